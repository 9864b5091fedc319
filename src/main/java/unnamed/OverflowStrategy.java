/*
 * Three strategy constants with no behavior attached here.
 */
package unnamed;

public enum OverflowStrategy {
  SUSPEND,
  DROP_OLDEST,
  DROP_LATEST
}
