// Stand-in for the host platform: a version of a framework the wizard offers.
package com.intellij.framework;

import org.jetbrains.annotations.NotNull;

public class FrameworkVersion {
  private final String myPresentableName;
  private final String myVersionNumber;

  public FrameworkVersion(@NotNull String versionNumber) {
    this(versionNumber, versionNumber);
  }

  public FrameworkVersion(@NotNull String presentableName, @NotNull String versionNumber) {
    myPresentableName = presentableName;
    myVersionNumber = versionNumber;
  }

  @NotNull
  public String getPresentableName() {
    return myPresentableName;
  }

  @NotNull
  public String getVersionNumber() {
    return myVersionNumber;
  }

  @Override
  public String toString() {
    return myPresentableName;
  }
}
