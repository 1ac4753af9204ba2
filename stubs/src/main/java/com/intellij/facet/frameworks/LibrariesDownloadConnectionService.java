// Stand-in for the host platform: LibrariesDownloadConnectionService (com.intellij.facet.frameworks).
package com.intellij.facet.frameworks;

public class LibrariesDownloadConnectionService {

  private static final LibrariesDownloadConnectionService INSTANCE = new LibrariesDownloadConnectionService();

  public static LibrariesDownloadConnectionService getInstance() {
    return INSTANCE;
  }

  /** The base URL of the download service; none is configured here. */
  @org.jetbrains.annotations.Nullable
  public String getServiceUrl() {
    return null;
  }
}
