/*
 * Keeps sample bytes in a chain of allocation spans addressed by absolute stream position.
 * Allocations come from allocator as writing advances and go back to it as data is discarded.
 * Writers call preAppend, write into writeSpan's allocation, then call postAppend. readSample uses
 * readToArray and readToBuffer to walk spans from a position, unpacking an optional encryption
 * header and size prefix. firstSpan is the oldest kept span, readSpan the read cursor and
 * writeSpan the span being filled.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaao;
import com.google.android.gms.internal.ads.zzef;
import com.google.android.gms.internal.ads.zzen;
import com.google.android.gms.internal.ads.zzgf;
import com.google.android.gms.internal.ads.zzgi;
import com.google.android.gms.internal.ads.zzwb;
import com.google.android.gms.internal.ads.zzwi;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class ByteSegmentQueue {

    public final zzwi allocator;
    public final zzef scratch;
    public AllocationSpan firstSpan;
    public AllocationSpan writeSpan;
    public AllocationSpan readSpan;
    /**
     * Absolute position of the next byte to write; only postAppend advances it.
     */
    public long totalBytesWritten;

    // Releases every span that ends at or before the given position
    public final void discardTo(long j) {
        if (j == -1) {
            return;
        }
        while (true) {
            AllocationSpan _iteratedList = this.firstSpan;
            if (j >= _iteratedList.end) {
                // The span's allocation goes back through zzc, and its links are cleared before
                // firstSpan moves on.
                this.allocator.zzc(_iteratedList.allocation);
                AllocationSpan _iteratedList1 = this.firstSpan;
                _iteratedList1.allocation = null;
                AllocationSpan _next = _iteratedList1.next;
                _iteratedList1.next = null;
                this.firstSpan = _next;
            } else {
                AllocationSpan _iteratedList2 = this.readSpan;
                // If discarding passed the read cursor, readSpan moves up to the new first span so
                // it never points at a released span.
                if (_iteratedList2.start >= _iteratedList.start) {
                    return;
                }
                this.readSpan = _iteratedList;
                return;
            }
        }
    }

    public ByteSegmentQueue(zzwi zzwiVar) {
        this.allocator = zzwiVar;
        this.scratch = new zzef(32);
        AllocationSpan _s = new AllocationSpan(0L);
        this.firstSpan = _s;
        this.readSpan = _s;
        this.writeSpan = _s;
    }

    public final int preAppend(int i) {
        // A span gets its allocation lazily on the first write, and a successor starting at this
        // span's end is linked at the same time, so postAppend always has a next span to move to.
        if (this.writeSpan.allocation == null) {
            zzwb _sample = this.allocator.zzb();
            AllocationSpan _iteratedList = new AllocationSpan(this.writeSpan.end);
            this.writeSpan.allocation = _sample;
            this.writeSpan.next = _iteratedList;
        }
        // Returns how many bytes fit before the span ends. For example, 1000 requested with 300
        // left returns 300; the caller writes that many and passes the count to postAppend.
        return Math.min(i, (int) (this.writeSpan.end - this.totalBytesWritten));
    }

    public final void postAppend(int i) {
        long _index = this.totalBytesWritten + (long) i;
        this.totalBytesWritten = _index;
        AllocationSpan _iteratedList = this.writeSpan;
        if (_index == _iteratedList.end) {
            this.writeSpan = _iteratedList.next;
        }
    }

    public static AllocationSpan readToBuffer(AllocationSpan _iteratedList, long j, ByteBuffer byteBuffer, int i) {
        long j2 = j;
        // Skips spans that end at or before the start position, so any earlier span in the chain
        // may be passed in.
        while (j2 >= _iteratedList.end) {
            _iteratedList = _iteratedList.next;
        }
        while (i > 0) {
            int min = Math.min(i, (int) (_iteratedList.end - j2));
            byteBuffer.put(_iteratedList.allocation.zza, _iteratedList.offsetOf(j2), min);
            i -= min;
            j2 += (long) min;
            // Moving on when a span is used up lets copies cross span boundaries. For example, 30
            // bytes from position 90, over spans ending at 100 and 200, take 10 from the first and
            // 20 from the second. The returned span holds the next unread position, so callers can
            // chain reads.
            if (j2 == _iteratedList.end) {
                _iteratedList = _iteratedList.next;
            }
        }
        return _iteratedList;
    }

    // Reads the optional encryption header and size prefix, then the sample data
    public static AllocationSpan readSample(AllocationSpan _iteratedList, zzgi zzgiVar, SampleExtras extras, zzef zzefVar) {
        AllocationSpan segment;
        AllocationSpan segment2;
        if (zzgiVar.zzk()) {
            long _start = extras.offset;
            zzefVar.zzC(1);
            AllocationSpan segment3 = readToArray(_iteratedList, _start, zzefVar.zzH(), 1);
            long _pos = _start + 1;
            // Bit 0x80 selects the per-subsample layout below, and the low seven bits give how
            // many IV bytes follow.
            byte b = zzefVar.zzH()[0];
            boolean _subsampleEncryption = (b & 0x80) != 0;
            int _ivSize = b & 0x7f;
            zzgf _cryptoInfo = zzgiVar.zza;
            byte[] _iv = _cryptoInfo.zza;
            // The IV array is reused and zeroed, or created with 16 bytes, so an IV shorter than
            // the array leaves trailing zeros.
            if (_iv == null) {
                _cryptoInfo.zza = new byte[16];
            } else {
                Arrays.fill(_iv, (byte) 0);
            }
            AllocationSpan segment4 = readToArray(segment3, _pos, _cryptoInfo.zza, _ivSize);
            long _pos2 = _pos + _ivSize;
            int subsampleCount;
            if (_subsampleEncryption) {
                zzefVar.zzC(2);
                segment = segment4;
                segment2 = readToArray(segment, _pos2, zzefVar.zzH(), 2);
                _pos2 += 2L;
                subsampleCount = zzefVar.zzo();
            } else {
                segment2 = segment4;
                subsampleCount = 1;
            }
            int[] _clearDataSizes = _cryptoInfo.zzd;
            if (_clearDataSizes == null || _clearDataSizes.length < subsampleCount) {
                _clearDataSizes = new int[subsampleCount];
            }
            int[] _encryptedDataSizes = _cryptoInfo.zze;
            if (_encryptedDataSizes == null || _encryptedDataSizes.length < subsampleCount) {
                _encryptedDataSizes = new int[subsampleCount];
            }
            if (_subsampleEncryption) {
                // Each subsample entry takes 6 bytes and is read as a clear size through zzo and
                // an encrypted size through zzn.
                int _subsampleDataLength = subsampleCount * 6;
                zzefVar.zzC(_subsampleDataLength);
                segment = segment2;
                segment2 = readToArray(segment, _pos2, zzefVar.zzH(), _subsampleDataLength);
                _pos2 += (long) _subsampleDataLength;
                zzefVar.zzF(0);
                for (int i = 0; i < subsampleCount; i++) {
                    _clearDataSizes[i] = zzefVar.zzo();
                    _encryptedDataSizes[i] = zzefVar.zzn();
                }
            } else {
                _clearDataSizes[0] = 0;
                // Without subsamples, everything after the header counts as encrypted. With offset
                // 1000, size 500 and an 8-byte IV, the header is 9 bytes, which gives 491.
                _encryptedDataSizes[0] = extras.size - ((int) (_pos2 - extras.offset));
            }
            zzaao _info = extras.cryptoData;
            int sdkInt = zzen.zza;
            _cryptoInfo.zzc(subsampleCount, _clearDataSizes, _encryptedDataSizes, _info.zzb, _cryptoInfo.zza, _info.zza, _info.zzc, _info.zzd);
            long _start2 = extras.offset;
            int _bytesRead = (int) (_pos2 - _start2);
            // Offset and size move past the header so the code below starts at the sample data; in
            // the example, offset becomes 1009 and size 491.
            extras.offset = _start2 + ((long) _bytesRead);
            extras.size -= _bytesRead;
            _iteratedList = segment2;
        }
        if (zzgiVar.zze()) {
            zzefVar.zzC(4);
            _iteratedList = readToArray(_iteratedList, extras.offset, zzefVar.zzH(), 4);
            // The 4-byte prefix gives the length of the first part, which goes into zzb while the
            // rest goes into zze. For example, size 100 with prefix 60 leaves 96 after the prefix,
            // then 60 for zzb and 36 for zze.
            int _dataSize = zzefVar.zzn();
            extras.offset += 4;
            extras.size -= 4;
            zzgiVar.zzi(_dataSize);
            _iteratedList = readToBuffer(_iteratedList, extras.offset, zzgiVar.zzb, _dataSize);
            extras.offset += (long) _dataSize;
            int _remaining = extras.size - _dataSize;
            extras.size = _remaining;
            ByteBuffer _encryptedBlock = zzgiVar.zze;
            // zze is reallocated only when it is missing or too small; otherwise it is cleared and
            // reused.
            if (_encryptedBlock == null || _encryptedBlock.capacity() < _remaining) {
                zzgiVar.zze = ByteBuffer.allocate(_remaining);
            } else {
                ((Buffer) zzgiVar.zze).clear();
            }
            _iteratedList = readToBuffer(_iteratedList, extras.offset, zzgiVar.zze, extras.size);
        } else {
            zzgiVar.zzi(extras.size);
            _iteratedList = readToBuffer(_iteratedList, extras.offset, zzgiVar.zzb, extras.size);
        }
        return _iteratedList;
    }

    public static AllocationSpan readToArray(AllocationSpan _iteratedList, long j, byte[] bArr, int i) {
        long j2 = j;
        while (j2 >= _iteratedList.end) {
            _iteratedList = _iteratedList.next;
        }
        int _remaining = i;
        while (_remaining > 0) {
            int min = Math.min(_remaining, (int) (_iteratedList.end - j2));
            // The destination index i - _remaining fills bArr from index 0 in order across spans.
            System.arraycopy(_iteratedList.allocation.zza, _iteratedList.offsetOf(j2), bArr, i - _remaining, min);
            _remaining -= min;
            j2 += (long) min;
            if (j2 == _iteratedList.end) {
                _iteratedList = _iteratedList.next;
            }
        }
        return _iteratedList;
    }
}
