// Stand-in for the host platform: JarFileSystem (com.intellij.openapi.vfs).
package com.intellij.openapi.vfs;

public abstract class JarFileSystem extends com.intellij.openapi.vfs.VirtualFileSystem {
}
