// Stand-in for the host platform: DownloadableFileSetVersions (com.intellij.util.download).
package com.intellij.util.download;

public interface DownloadableFileSetVersions<F extends com.intellij.util.download.DownloadableFileSetVersions.FileSetVersion> {
  interface FileSetVersion { String getVersionString(); }
}
