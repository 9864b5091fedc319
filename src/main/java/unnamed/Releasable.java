package unnamed;

public abstract class Releasable {
  // Prevent external construction.
  private Releasable() {}
  /**
   * The private constructor means only nested classes can extend this.
   */
  public abstract void release();

  // An object that indicates if the resource is unusable or not.
  public static class ReleaseGuard extends Releasable {
    public volatile boolean released;

    public ReleaseGuard() {
      super();
    }

    @Override
    public void release() {
      // Throws once released is true. This method never sets the flag itself, so release cannot
      // flip it.
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
