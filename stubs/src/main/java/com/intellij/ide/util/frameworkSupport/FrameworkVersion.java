// Stand-in for the host platform: a version of a framework offered when adding framework support, with its libraries.
package com.intellij.ide.util.frameworkSupport;

import com.intellij.facet.ui.libraries.LibraryInfo;
import org.jetbrains.annotations.NotNull;

public class FrameworkVersion {
  private final String myVersionName;
  private final String myPresentableName;
  private final LibraryInfo[] myLibraries;
  private final boolean myDefault;

  public FrameworkVersion(@NotNull String versionName, @NotNull String presentableName, @NotNull LibraryInfo[] libraries, boolean isDefault) {
    myVersionName = versionName;
    myPresentableName = presentableName;
    myLibraries = libraries;
    myDefault = isDefault;
  }

  @NotNull
  public String getVersionName() {
    return myVersionName;
  }

  @NotNull
  public String getPresentableName() {
    return myPresentableName;
  }

  @NotNull
  public LibraryInfo[] getLibraries() {
    return myLibraries;
  }

  public boolean isDefault() {
    return myDefault;
  }
}
