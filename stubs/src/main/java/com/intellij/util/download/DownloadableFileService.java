// Stand-in for the host platform: DownloadableFileService (com.intellij.util.download).
package com.intellij.util.download;

public abstract class DownloadableFileService {
}
