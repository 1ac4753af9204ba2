// Stand-in for the host platform: Committable, a part of a form that writes its values back on commit().
package com.intellij.util.xml.ui;

import com.intellij.openapi.Disposable;

public interface Committable extends Disposable {
  void commit();

  void reset();

  @Override
  default void dispose() {
  }
}
