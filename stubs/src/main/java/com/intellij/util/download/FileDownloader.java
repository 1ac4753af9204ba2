// Stand-in for the host platform: FileDownloader (com.intellij.util.download).
package com.intellij.util.download;

public interface FileDownloader {
}
