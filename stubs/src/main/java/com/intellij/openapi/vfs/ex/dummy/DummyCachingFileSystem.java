// Stand-in for the host platform: DummyCachingFileSystem (com.intellij.openapi.vfs.ex.dummy).
package com.intellij.openapi.vfs.ex.dummy;

public abstract class DummyCachingFileSystem<T extends com.intellij.openapi.vfs.VirtualFile> extends com.intellij.openapi.vfs.VirtualFileSystem {
}
