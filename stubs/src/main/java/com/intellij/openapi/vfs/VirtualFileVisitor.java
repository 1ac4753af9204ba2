// Stand-in for the host platform: VirtualFileVisitor (com.intellij.openapi.vfs).
package com.intellij.openapi.vfs;

public abstract class VirtualFileVisitor<T> {
}
