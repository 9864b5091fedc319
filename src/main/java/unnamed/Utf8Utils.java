/*
 * Keeps one shared helper for range validation, plus a routine packing up to three bytes into an
 * int.
 */
package unnamed;

public final class Utf8Utils {
  public static final AbstractHelper processor;

  static {
    if (com.google.android.gms.internal.auth.c0.e && com.google.android.gms.internal.auth.c0.d) {
        int ignored = com.google.android.gms.internal.auth.s.a;
    }
    processor = new DefaultHelper();
  }

  /**
   * Reads bytes[index - 1] and the limit - index bytes after it, so index must be at least 1 and
   * limit - index from 0 to 2, else AssertionError; gives -1 if the first byte exceeds -12 or a
   * later one exceeds -65, otherwise XORs them with shifts 0, 8 and 16.
   */
  public static int partialCodePoint(final byte[] bytes, final int index, final int limit) {
      int prevByte = bytes[index - 1];
      switch (limit - index) {
          case 0: // Just the previous byte was encoded.
              return prevByte > -12 ? -1 : prevByte;

          case 1:
              return (prevByte > -12 || bytes[index] > -65) ? -1 : prevByte ^ (bytes[index] << 8);

          case 2:
              byte thirdByte = bytes[index];
              byte fourthByte = bytes[index + 1];
              return ((prevByte > -12 || thirdByte > -65 || fourthByte > -65))
                      ? -1
                      : prevByte ^ ((thirdByte << 8)) ^ (fourthByte << 16);

          default:
              throw new AssertionError();
      }
  }

  public static boolean isValidUtf8Range(final byte[] bytes, final int index, final int limit) {
      return processor.isValidUtf8(bytes, index, limit);
  }
}
