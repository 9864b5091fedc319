/*
 * Builds a 22-character URL-safe identifier from a random UUID.
 */
package unnamed;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class UniqueIdGenerator {

    public static final byte versionMask = Byte.parseByte("00001111", 2);

    public static final byte versionBits = Byte.parseByte("01110000", 2);

    @NonNull
    public String generateId() {
        final UUID uuid = UUID.randomUUID();
        // Holds 17 bytes: the 16 UUID bytes plus a copy of byte 0, which is saved before byte 0 is
        // overwritten.
        final ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[17]);
        byteBuffer.putLong(uuid.getMostSignificantBits());
        byteBuffer.putLong(uuid.getLeastSignificantBits());
        final byte[] bytes = byteBuffer.array();
        bytes[16] = bytes[0];
        // 保留首字节低四位，高位替换为固定的版本位
        bytes[0] = (byte) ((bytes[0] & versionMask) | versionBits);
        // Seventeen bytes encode to 23 characters without padding; keeping 22 keeps 132 of the 136
        // bits.
        return new String(Base64.encode(bytes, 11 /*Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE*/),
                Charset.defaultCharset()
        ).substring(0, 22);
    }

}
