// Stand-in for the host platform: NewVirtualFileSystem (com.intellij.openapi.vfs.newvfs).
package com.intellij.openapi.vfs.newvfs;

public abstract class NewVirtualFileSystem extends com.intellij.openapi.vfs.VirtualFileSystem {
}
