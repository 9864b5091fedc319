/*
 * Callback that receives a single int through accept.
 */
package unnamed;

public interface IntCallback2 {
  void accept(int n);
}
