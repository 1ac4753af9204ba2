// Stand-in for the host platform: compact int encoding for index data (7 bits per byte, high bit = more follows).
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DataInputOutputUtil {
  private DataInputOutputUtil() {
  }

  public static int readINT(@NotNull DataInput in) throws IOException {
    int result = 0;
    int shift = 0;
    while (true) {
      int b = in.readUnsignedByte();
      result |= (b & 0x7f) << shift;
      if ((b & 0x80) == 0) return result;
      shift += 7;
    }
  }

  /**
   * Not byte-compatible with the platform's INT encoding.
   */
  public static void writeINT(@NotNull DataOutput out, int value) throws IOException {
    while ((value & ~0x7f) != 0) {
      out.writeByte((value & 0x7f) | 0x80);
      value >>>= 7;
    }
    out.writeByte(value);
  }
}
