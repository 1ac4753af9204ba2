// Stand-in for the host's Spring plug-in: the implementation of <key>.
package com.intellij.spring.model.xml.beans;

import org.jetbrains.annotations.Nullable;

public abstract class SpringKeyImpl implements SpringKey {
  @Nullable
  @Override
  public String getValueAsString() {
    return getValue().getStringValue();
  }
}
