// Stand-in for the host platform: reading and writing strings in index streams.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class IOUtil {
  private IOUtil() {
  }

  /**
   * Plain DataOutput.writeUTF, which throws past 65535 encoded bytes; the platform's own encoding
   * takes longer strings.
   */
  public static void writeUTF(@NotNull DataOutput out, @NotNull String s) throws IOException {
    out.writeUTF(s);
  }

  public static String readUTF(@NotNull DataInput in) throws IOException {
    return in.readUTF();
  }

  public static void writeStringList(@NotNull DataOutput out, @NotNull Collection<String> list) throws IOException {
    out.writeInt(list.size());
    for (String s : list) out.writeUTF(s);
  }

  @NotNull
  public static List<String> readStringList(@NotNull DataInput in) throws IOException {
    int size = in.readInt();
    List<String> result = new ArrayList<>(size);
    for (int i = 0; i < size; i++) result.add(in.readUTF());
    return result;
  }
}
