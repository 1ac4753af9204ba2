package com.intellij.dupLocator.resultUI;

/**
 * Thrown when a result node's code is gone (its file deleted or changed so the range no longer exists).
 */
public class InvalidatedException extends Exception {
  /**
   * Checked, so every caller must handle code that has gone.
   */
  public InvalidatedException() {
    super("The duplicate is no longer valid");
  }
}
