// Stand-in for the host platform: UnindexedFilesUpdater (com.intellij.util.indexing).
package com.intellij.util.indexing;

public class UnindexedFilesUpdater {
}
