// Stand-in for the host platform: ByteSequence (com.intellij.openapi.util.io), a slice of a byte array.
package com.intellij.openapi.util.io;

import org.jetbrains.annotations.NotNull;

public class ByteSequence {
  private final byte[] myBytes;
  private final int myOffset;
  private final int myLen;

  public ByteSequence(@NotNull byte[] bytes) {
    this(bytes, 0, bytes.length);
  }

  public ByteSequence(@NotNull byte[] bytes, int offset, int len) {
    myBytes = bytes;
    myOffset = offset;
    myLen = len;
  }

  public int getLength() {
    return myLen;
  }

  public byte byteAt(int index) {
    return myBytes[myOffset + index];
  }

  /** The bytes of the slice, from its start. */
  @NotNull
  public byte[] getBytes() {
    byte[] result = new byte[myLen];
    System.arraycopy(myBytes, myOffset, result, 0, myLen);
    return result;
  }
}
