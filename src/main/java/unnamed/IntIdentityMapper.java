/*
 * Stateless singleton whose apply returns its int argument unchanged and does not look at the
 * string.
 */
package unnamed;

public final class IntIdentityMapper implements IntStringMapper {
  public static final IntIdentityMapper INSTANCE = new IntIdentityMapper();

  @Override
  public final int apply(int n, String s) {
    return n;
  }
}
