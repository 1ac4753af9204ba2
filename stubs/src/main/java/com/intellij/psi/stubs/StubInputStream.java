// Stand-in for the host platform: the stream stubs are read from; the counterpart of StubOutputStream.
package com.intellij.psi.stubs;

import com.intellij.util.io.StringRef;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.Nullable;

public class StubInputStream extends DataInputStream {
  public StubInputStream(InputStream in) {
    super(in);
  }

  @Nullable
  public StringRef readName() throws IOException {
    return readBoolean() ? StringRef.fromString(readUTF()) : null;
  }

  public String readUTFFast() throws IOException {
    return readUTF();
  }

  /**
   * Low seven bits first, high bit marks more; the platform encodes ints differently.
   */
  public int readVarInt() throws IOException {
    int result = 0;
    int shift = 0;
    while (true) {
      int b = readUnsignedByte();
      result |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return result;
      shift += 7;
    }
  }
}
