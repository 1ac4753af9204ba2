// Stand-in for the host platform: the key descriptor of an enum, by ordinal.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EnumDataDescriptor<T extends Enum<T>> implements KeyDescriptor<T> {
  private final Class<T> myEnumClass;

  public EnumDataDescriptor(@NotNull Class<T> enumClass) {
    myEnumClass = enumClass;
  }

  @Override
  public void save(@NotNull DataOutput out, T value) throws IOException {
    out.writeInt(value.ordinal());
  }

  @Override
  public T read(@NotNull DataInput in) throws IOException {
    return myEnumClass.getEnumConstants()[in.readInt()];
  }
}
