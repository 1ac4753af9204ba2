// Stand-in for the host platform: RefreshQueue (com.intellij.openapi.vfs.newvfs).
package com.intellij.openapi.vfs.newvfs;

public class RefreshQueue {
}
