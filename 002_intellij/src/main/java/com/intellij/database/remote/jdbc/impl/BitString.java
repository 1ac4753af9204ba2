package com.intellij.database.remote.jdbc.impl;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

/**
 * A BIT / BIT VARYING value: {@code length} bits, most significant first, packed into bytes.
 */
public class BitString implements Serializable {
  private final byte[] myBytes;
  private final long myLength;

  /**
   * The array is kept as given, not copied, and getBytes hands out that same array.
   */
  public BitString(byte @NotNull [] bytes, long length) {
    myBytes = bytes;
    myLength = length;
  }

  public long getLength() {
    return myLength;
  }

  public byte @NotNull [] getBytes() {
    return myBytes;
  }
}
