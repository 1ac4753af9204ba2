// Stand-in for the host platform: the result of a facet editor check (OK, or an error message).
package com.intellij.facet.ui;

import org.jetbrains.annotations.Nullable;

public class ValidationResult {
  public static final ValidationResult OK = new ValidationResult(null);
  private final String myErrorMessage;

  public ValidationResult(@Nullable String errorMessage) {
    myErrorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return myErrorMessage;
  }

  public boolean isOk() {
    return myErrorMessage == null;
  }
}
