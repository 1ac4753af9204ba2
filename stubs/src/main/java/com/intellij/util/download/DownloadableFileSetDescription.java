// Stand-in for the host platform: DownloadableFileSetDescription (com.intellij.util.download), a named version of a set of files.
package com.intellij.util.download;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface DownloadableFileSetDescription extends DownloadableFileSetVersions.FileSetVersion {
  @NotNull
  String getName();

  @NotNull
  List<DownloadableFileDescription> getFiles();
}
