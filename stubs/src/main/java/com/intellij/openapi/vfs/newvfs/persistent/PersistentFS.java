// Stand-in for the host platform: PersistentFS (com.intellij.openapi.vfs.newvfs.persistent).
package com.intellij.openapi.vfs.newvfs.persistent;

public class PersistentFS {
}
