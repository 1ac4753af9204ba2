// Stand-in for the host platform: VirtualFileWithId (com.intellij.openapi.vfs).
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
}
