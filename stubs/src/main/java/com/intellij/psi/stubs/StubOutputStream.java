// Stand-in for the host platform: the stream stubs are written to (names, strings, variable-length ints).
package com.intellij.psi.stubs;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.Nullable;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(OutputStream out) {
    super(out);
  }

  public void writeName(@Nullable String name) throws IOException {
    writeBoolean(name != null);
    if (name != null) writeUTF(name);
  }

  public void writeUTFFast(String text) throws IOException {
    writeUTF(text);
  }

  /**
   * 300 writes AC 02; the platform's encoding differs.
   */
  public void writeVarInt(int value) throws IOException {
    while ((value & ~0x7F) != 0) {
      writeByte((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    writeByte(value);
  }
}
