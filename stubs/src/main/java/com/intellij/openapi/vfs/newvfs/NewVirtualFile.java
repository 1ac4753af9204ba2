// Stand-in for the host platform: NewVirtualFile (com.intellij.openapi.vfs.newvfs).
package com.intellij.openapi.vfs.newvfs;

public abstract class NewVirtualFile extends com.intellij.openapi.vfs.VirtualFile implements com.intellij.openapi.vfs.VirtualFileWithId {
}
