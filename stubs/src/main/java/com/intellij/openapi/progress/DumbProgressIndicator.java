// Stand-in for the host platform: a progress indicator that shows nothing and is never cancelled.
package com.intellij.openapi.progress;

public class DumbProgressIndicator extends ProgressIndicator {
  public static final DumbProgressIndicator INSTANCE = new DumbProgressIndicator();

  @Override
  public void setText(String text) {
  }

  @Override
  public void setText2(String text) {
  }

  @Override
  public void setFraction(double fraction) {
  }

  @Override
  public void cancel() {
  }
}
