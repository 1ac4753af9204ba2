// Stand-in for the host platform: numbers for values stored in VFS attributes (1, 2, ... in order of first use).
package com.intellij.openapi.vfs.newvfs.persistent;

import com.intellij.util.io.KeyDescriptor;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class VfsDependentEnum<T> {
  private final String myName;
  private final List<T> myValues = new ArrayList<>();

  /**
   * Descriptor and version are ignored; unlike the platform, ids are not persisted.
   */
  public VfsDependentEnum(@NotNull String name, @NotNull KeyDescriptor<T> descriptor, int version) {
    myName = name;
  }

  public synchronized int getId(@NotNull T value) {
    int index = myValues.indexOf(value);
    if (index < 0) {
      myValues.add(value);
      index = myValues.size() - 1;
    }
    return index + 1;
  }

  public synchronized T getById(int id) {
    return id >= 1 && id <= myValues.size() ? myValues.get(id - 1) : null;
  }
}
