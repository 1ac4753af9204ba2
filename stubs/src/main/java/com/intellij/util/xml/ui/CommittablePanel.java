// Stand-in for the host platform: CommittablePanel, a form that writes its values back on commit().
package com.intellij.util.xml.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface CommittablePanel extends Disposable {
  JComponent getComponent();

  void commit();

  void reset();

  @Override
  default void dispose() {
  }
}
