// Stand-in for the host platform: told when the user changes something in the watched components.
package com.intellij.ui;

import java.util.EventListener;

public interface UserActivityListener extends EventListener {
  void stateChanged();
}
