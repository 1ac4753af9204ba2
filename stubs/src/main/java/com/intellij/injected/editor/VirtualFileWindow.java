// Stand-in for the host platform: VirtualFileWindow (com.intellij.injected.editor).
package com.intellij.injected.editor;

public interface VirtualFileWindow {
}
