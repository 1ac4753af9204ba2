// Stand-in for the host platform: VfsImplUtil (com.intellij.openapi.vfs.newvfs).
package com.intellij.openapi.vfs.newvfs;

public class VfsImplUtil {
}
