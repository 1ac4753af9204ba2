// Stand-in for the host platform: VirtualFilePathWrapper (com.intellij.openapi.vfs).
package com.intellij.openapi.vfs;

public interface VirtualFilePathWrapper {
}
