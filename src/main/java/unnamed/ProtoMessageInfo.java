/*
 * Keeps a default message instance and an object array, and decodes an integer flags value from
 * the start of an info string; the lowest bit of flags picks proto2 and syntax 1, otherwise syntax
 * 2.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzfw;

public final class ProtoMessageInfo implements ProtoMessage {
  public final int flags;
  public final Object[] objects;
  public final zzfw messageInfo;

  public ProtoMessageInfo(zzfw defaultInstance, String info, Object[] objects) {
    this.messageInfo = defaultInstance;
    this.objects = objects;
    char c = info.charAt(0);
    // A first char below 0xD800 is the whole value; for example 'A' (65) gives flags 65.
    if (c < '\ud800') {
      this.flags = c;
    } else {
      // The flags value continues over several chars, 13 bits each
      int result = c & 0x1fff;
      int i = 1;
      for (int shift = 13; ; shift += 13) {
        int next = info.charAt(i++);
        if (next < 0xd800) {
          // Example: a first char 0xE001 keeps 1, then 0x0002 ends the value and adds 2 << 13 =
          // 16384, giving 16385.
          result |= next << shift;
          flags = result;
          return;
        }
        result |= (next & 0x1fff) << shift;
      }
    }
  }

  @Override
  public final zzfw getMessageInfo() {
    return messageInfo;
  }

  @Override
  public final boolean isProto2() {
    return (flags & 0x1) == 0x1;
  }

  @Override
  public final int getSyntax() {
    if ((flags & 0x1) == 1) {
      return 1;
    }
    return 2;
  }
}
