// Stand-in for the host platform: an externalizer that also stores null values.
package com.intellij.util.io;

import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class NullableDataExternalizer<T> implements DataExternalizer<T> {
  private final DataExternalizer<T> myNotNullExternalizer;

  public NullableDataExternalizer(@NotNull DataExternalizer<T> externalizer) {
    myNotNullExternalizer = externalizer;
  }

  @Override
  public void save(@NotNull DataOutput out, T value) throws IOException {
    out.writeBoolean(value != null);
    if (value != null) myNotNullExternalizer.save(out, value);
  }

  @Override
  public T read(@NotNull DataInput in) throws IOException {
    return in.readBoolean() ? myNotNullExternalizer.read(in) : null;
  }
}
