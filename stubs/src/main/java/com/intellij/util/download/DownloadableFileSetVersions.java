// Stand-in for the host platform: DownloadableFileSetVersions (com.intellij.util.download).
package com.intellij.util.download;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface DownloadableFileSetVersions<F extends com.intellij.util.download.DownloadableFileSetVersions.FileSetVersion> {
  interface FileSetVersion { String getVersionString(); }

  /** Reads the versions at once; an unreadable list gives an empty result. */
  @NotNull
  List<F> fetchVersions();
}
