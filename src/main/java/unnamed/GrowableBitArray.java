/*
 * One class with three layouts chosen by the constructor, where data, size and capacity mean
 * different things in each mode. Grid mode stores bytes as data[y][x], with size as the width and
 * capacity as the height. The payload mode reads size and capacity from a zzbak. Each accessor
 * casts data to its own mode's type, so calling it in another mode throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbak;

import kotlin.collections.ArraysKt;

// mode 0: 读取 zzbak 数据; mode 1: 二维字节矩阵; mode 2: 可增长的对象数组
public class GrowableBitArray implements BoundedSource {

    public final int mode;

    public Object data;
    public int size;
    public int capacity;

    public GrowableBitArray() {
        mode = 2;
        data = new Object[16];
    }

    @Override
    public String toString() {
        switch (mode) {
            case 1: {
                // Each cell prints as two characters, so a 3 by 2 grid gives two rows of six
                // characters, each ending in a newline.
                StringBuilder builder = new StringBuilder(size * 2 * capacity + 2);
                for (int y = 0; y < capacity; y++) {
                    byte[] row = ((byte[][]) data)[y];
                    for (int x = 0; x < size; x++) {
                        byte value = row[x];
                        // 0 prints " 0", 1 prints " 1", and any other value prints two spaces.
                        builder.append(value != 0 ? value != 1 ? "  " : " 1" : " 0");
                    }
                    builder.append('\n');
                }
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    public GrowableBitArray(int gridWidth, int gridHeight) {
        mode = 1;
        data = new byte[gridHeight][gridWidth];
        size = gridWidth;
        capacity = gridHeight;
    }

    public void set(int x, int y, int value) {
        ((byte[][]) data)[y][x] = (byte) value;
    }

    public void setBit(int x, int y, boolean value) {
        ((byte[][]) data)[y][x] = (byte) (value ? 1 : 0);
    }

    public GrowableBitArray(IndexedPayloadTask indexedPayloadTask) {
        mode = 0;
        zzbak payload = indexedPayloadTask.payload;
        data = payload;
        // Moves the payload on with zzv(12), then reads two values with zzi: size first, then
        // capacity.
        payload.zzv(12);
        size = ((zzbak) data).zzi();
        capacity = ((zzbak) data).zzi();
    }

    @Override
    public int getStart() {
        return capacity;
    }

    @Override
    public int getEnd() {
        // With size 0, the end comes from a further zzi read on the payload at each call.
        return size == 0 ? ((zzbak) data).zzi() : size;
    }

    @Override
    public boolean isInclusive() {
        // Inclusive exactly when size is nonzero.
        return size != 0;
    }

    public void grow() {
        Object[] oldData = (Object[]) data;
        int oldCapacity = oldData.length;
        int newCapacity = oldCapacity << 1;

        Object[] newData = new Object[newCapacity];

        // 把从 size 开始的元素移到新数组开头
        ArraysKt.copyInto(oldData, newData, 0, size, oldCapacity);

        // 把 size 之前的元素接在其后
        ArraysKt.copyInto(oldData, newData, oldCapacity - size, 0, size);

        // After growth, size resets to 0 and capacity keeps the old length; for example, 16 slots
        // become 32 with capacity 16.
        data = newData;
        size = 0;

        capacity = oldCapacity;
    }

    public byte get(int col, int row) {
        return ((byte[][]) data)[row][col];
    }
}
