package com.intellij.javaee.appServerIntegrations;

import java.io.File;

/**
 * What an integration found out about a server installation: its libraries and the name a new server gets by default.
 */
public class ApplicationServerInfo {
  private final File[] myDefaultLibraries;
  private final String myDefaultName;

  /**
   * The array is kept as given, not copied, so the caller and getDefaultLibraries share it.
   */
  public ApplicationServerInfo(File[] defaultLibraries, String defaultName) {
    myDefaultLibraries = defaultLibraries;
    myDefaultName = defaultName;
  }

  public File[] getDefaultLibraries() {
    return myDefaultLibraries;
  }

  public String getDefaultName() {
    return myDefaultName;
  }
}
