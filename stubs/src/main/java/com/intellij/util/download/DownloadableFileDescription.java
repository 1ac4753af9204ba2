// Stand-in for the host platform: DownloadableFileDescription (com.intellij.util.download).
package com.intellij.util.download;

public interface DownloadableFileDescription {
}
