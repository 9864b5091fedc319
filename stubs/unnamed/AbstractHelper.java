// Stands in for protobuf's Utf8.Processor (DefaultHelper, Utf8Utils): checks that a byte range is well-formed UTF-8.
package unnamed;

public abstract class AbstractHelper {
    public boolean isValidUtf8(byte[] bytes, int index, int limit) {
        int i = index;
        while (i < limit) {
            int b = bytes[i] & 0xFF;
            int n = b < 0x80 ? 0 : b >= 0xC2 && b < 0xE0 ? 1 : b >= 0xE0 && b < 0xF0 ? 2 : b >= 0xF0 && b < 0xF5 ? 3 : -1;
            if (n < 0 || i + n >= limit) {
                return false;
            }
            for (int k = 1; k <= n; k++) {
                if ((bytes[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += n + 1;
        }
        return true;
    }
}
