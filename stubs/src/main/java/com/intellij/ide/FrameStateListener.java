// Stand-in for the host platform: FrameStateListener, told when the IDE window loses or gains focus.
package com.intellij.ide;

public interface FrameStateListener {
  default void onFrameDeactivated() {
  }

  default void onFrameActivated() {
  }

  abstract class Adapter implements FrameStateListener {
  }
}
