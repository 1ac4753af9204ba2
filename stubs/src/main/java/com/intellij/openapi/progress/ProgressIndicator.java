// Stand-in for the host platform: the progress of a running process: texts, fraction and cancellation.
package com.intellij.openapi.progress;

public class ProgressIndicator {
  private volatile String myText;
  private volatile String myText2;
  private volatile double myFraction;
  private volatile boolean myCanceled;

  public void setText(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  public void setText2(String text) {
    myText2 = text;
  }

  public String getText2() {
    return myText2;
  }

  public void setFraction(double fraction) {
    myFraction = fraction;
  }

  public double getFraction() {
    return myFraction;
  }

  public void setIndeterminate(boolean indeterminate) {
    myIndeterminate = indeterminate;
  }

  private boolean myIndeterminate;

  public boolean isIndeterminate() {
    return myIndeterminate;
  }

  public void cancel() {
    myCanceled = true;
  }

  private volatile boolean myRunning;

  public void start() {
    myRunning = true;
    myCanceled = false;
  }

  public void stop() {
    myRunning = false;
  }

  /** Whether the process was started and not yet stopped. */
  public boolean isRunning() {
    return myRunning;
  }

  public boolean isCanceled() {
    return myCanceled;
  }

  public void checkCanceled() {
    if (myCanceled) throw new ProcessCanceledException();
  }

  /** Whether the process shows a modal dialog; never here. */
  public boolean isModal() {
    return false;
  }
}
