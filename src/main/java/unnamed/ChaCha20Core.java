/*
 * Core of the ChaCha20 block function. initState puts the four constant words at indices 0 to 3
 * and eight key words at 4 to 11. Indices 12 to 15 are left for the caller to fill. rounds then
 * permutes all sixteen words in place and does not add the input state back.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class ChaCha20Core {

    /**
     * The 16 ASCII bytes read as four little-endian words; their length of 4 is why the key starts
     * at index 4.
     */
    public static final int[] CONSTANTS =
            toIntArrayLE(new byte[] {
                    'e', 'x', 'p', 'a', 'n', 'd', ' ', '3', '2', '-', 'b', 'y', 't', 'e', ' ', 'k'
            });

    public static void quarterRound(int[] x, int a, int b, int c, int d) {
        x[a] += x[b];
        x[d] = (x[d] ^ x[a]);
        // Java masks shift distances to five bits, so >>> -16 is >>> 16 and the pair is a left
        // rotation by 16.
        x[d] = (x[d] << 16) | (x[d] >>> -16);

        x[c] += x[d];
        x[b] = (x[b] ^ x[c]);
        x[b] = (x[b] << 12) | (x[b] >>> -12);

        x[a] += x[b];
        x[d] = (x[d] ^ x[a]);
        x[d] = (x[d] << 8) | (x[d] >>> -8);

        x[c] += x[d];
        x[b] = (x[b] ^ x[c]);
        x[b] = (x[b] << 7) | (x[b] >>> -7);
    }

    public static void initState(int[] state, int[] keyWords) {
        int[] constants = CONSTANTS;
        System.arraycopy(constants, 0, state, 0, constants.length);
        // keyWords needs at least 8 entries and state at least 12.
        System.arraycopy(keyWords, 0, state, constants.length, 8);
    }

    // Applies 10 double rounds (column rounds then diagonal rounds) to the state in place
    public static void rounds(int[] state) {
        // Ten iterations of four column and four diagonal quarter rounds give the twenty rounds.
        for (int i = 0; i < 10; ++i) {
            quarterRound(state, 0, 4, 8, 12);
            quarterRound(state, 1, 5, 9, 13);
            quarterRound(state, 2, 6, 10, 14);
            quarterRound(state, 3, 7, 11, 15);

            quarterRound(state, 0, 5, 10, 15);
            quarterRound(state, 1, 6, 11, 12);
            quarterRound(state, 2, 7, 8, 13);
            quarterRound(state, 3, 4, 9, 14);
        }
    }

    public static int[] toIntArrayLE(byte[] bytes) {
        IntBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
        // Trailing bytes beyond a multiple of four are dropped; for example, 18 bytes give 4 ints.
        int[] ints = new int[buffer.remaining()];
        buffer.get(ints);
        return ints;
    }
}
