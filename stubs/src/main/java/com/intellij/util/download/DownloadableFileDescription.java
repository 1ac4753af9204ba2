// Stand-in for the host platform: DownloadableFileDescription (com.intellij.util.download).
package com.intellij.util.download;

import org.jetbrains.annotations.NotNull;

public interface DownloadableFileDescription {
  @NotNull
  String getDownloadUrl();

  @NotNull
  String getPresentableFileName();

  @NotNull
  String getDefaultFileName();
}
