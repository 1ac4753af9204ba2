// Stand-in for the host platform: writes, reads and compares the keys of an index.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
  default int getHashCode(T value) {
    return value == null ? 0 : value.hashCode();
  }

  default boolean isEqual(T val1, T val2) {
    return val1 == null ? val2 == null : val1.equals(val2);
  }
}
