// Stand-in for the host platform: UserActivityProviderComponent (com.intellij.ui).
package com.intellij.ui;

public interface UserActivityProviderComponent {
  void addChangeListener(javax.swing.event.ChangeListener changeListener);

  void removeChangeListener(javax.swing.event.ChangeListener changeListener);
}
