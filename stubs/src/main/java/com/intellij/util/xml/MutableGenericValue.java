// Stand-in for the host platform: a generic value that can be set.
package com.intellij.util.xml;

public interface MutableGenericValue<T> extends GenericValue<T> {
  void setStringValue(String value);

  void setValue(T value);
}
