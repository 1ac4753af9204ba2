// Stand-in for the host platform: PerformInBackgroundOption, whether a task starts in the background.
package com.intellij.openapi.progress;

public interface PerformInBackgroundOption {
  PerformInBackgroundOption DEAF = new PerformInBackgroundOption() {
    @Override public boolean shouldStartInBackground() { return false; }
  };
  PerformInBackgroundOption ALWAYS_BACKGROUND = new PerformInBackgroundOption() {
    @Override public boolean shouldStartInBackground() { return true; }
  };

  boolean shouldStartInBackground();
}
