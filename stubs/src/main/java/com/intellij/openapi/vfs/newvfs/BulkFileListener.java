// Stand-in for the host platform: BulkFileListener (com.intellij.openapi.vfs.newvfs).
package com.intellij.openapi.vfs.newvfs;

public interface BulkFileListener {
}
