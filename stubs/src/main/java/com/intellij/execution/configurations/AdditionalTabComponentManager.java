// Stand-in for the host platform: AdditionalTabComponentManager, where extra console tabs are added.
package com.intellij.execution.configurations;

import javax.swing.JComponent;

public interface AdditionalTabComponentManager {
  void addAdditionalTabComponent(JComponent component, String id);
}
