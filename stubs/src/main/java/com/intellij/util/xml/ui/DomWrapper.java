// Stand-in for the host platform: DomWrapper, where a DOM control reads and writes its value.
package com.intellij.util.xml.ui;

import org.jetbrains.annotations.Nullable;

public abstract class DomWrapper<T> {
  @Nullable
  public abstract String getStringValue();

  public abstract void setStringValue(String value);
}
