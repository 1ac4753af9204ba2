// Stand-in for the host platform: LibrariesDownloadConnectionService (com.intellij.facet.frameworks).
package com.intellij.facet.frameworks;

public class LibrariesDownloadConnectionService {
}
