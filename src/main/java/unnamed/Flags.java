/*
 * A single global switch that starts false until some caller sets it.
 */
package unnamed;

public final class Flags {
  public static boolean enabled = false;

}
