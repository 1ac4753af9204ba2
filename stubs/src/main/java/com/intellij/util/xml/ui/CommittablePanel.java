// Stand-in for the host platform: CommittablePanel, a form that writes its values back on commit().
package com.intellij.util.xml.ui;

import javax.swing.JComponent;

public interface CommittablePanel extends Committable {
  JComponent getComponent();
}
