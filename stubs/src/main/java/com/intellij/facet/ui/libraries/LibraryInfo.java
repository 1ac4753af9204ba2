// Stand-in for the host platform: a library a framework needs (name, version, where to download it, classes it holds).
package com.intellij.facet.ui.libraries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LibraryInfo {
  public static final LibraryInfo[] EMPTY_ARRAY = new LibraryInfo[0];
  private final String myName;
  private final String myVersion;
  private final String myDownloadingUrl;
  private final String[] myRequiredClasses;

  public LibraryInfo(@NotNull String name, @Nullable String version, @Nullable String downloadingUrl, @NotNull String... requiredClasses) {
    myName = name;
    myVersion = version;
    myDownloadingUrl = downloadingUrl;
    myRequiredClasses = requiredClasses;
  }

  public String getName() {
    return myName;
  }

  public String getVersion() {
    return myVersion;
  }

  public String getDownloadingUrl() {
    return myDownloadingUrl;
  }

  public String[] getRequiredClasses() {
    return myRequiredClasses;
  }

  public String toString() {
    return myVersion == null ? myName : myName + " " + myVersion;
  }
}
