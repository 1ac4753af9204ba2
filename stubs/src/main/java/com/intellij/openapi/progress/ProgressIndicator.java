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
  }

  public void cancel() {
    myCanceled = true;
  }

  public boolean isCanceled() {
    return myCanceled;
  }

  public void checkCanceled() {
    if (myCanceled) throw new ProcessCanceledException();
  }
}
