// Stand-in for the host platform: FrameStateManager, tells its listeners when the IDE window loses or gains focus (here: when
// told so).
package com.intellij.ide;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameStateManager {
  private static final FrameStateManager INSTANCE = new FrameStateManager();
  private final List<FrameStateListener> myListeners = new CopyOnWriteArrayList<>();

  public static FrameStateManager getInstance() {
    return INSTANCE;
  }

  public void addListener(FrameStateListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(FrameStateListener listener) {
    myListeners.remove(listener);
  }

  public void fireDeactivationEvent() {
    for (FrameStateListener listener : myListeners) listener.onFrameDeactivated();
  }

  public void fireActivationEvent() {
    for (FrameStateListener listener : myListeners) listener.onFrameActivated();
  }
}
