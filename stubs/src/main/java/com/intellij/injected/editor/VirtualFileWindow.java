// Stand-in for the host platform: VirtualFileWindow (com.intellij.injected.editor).
package com.intellij.injected.editor;

public interface VirtualFileWindow {
  /** The file the injected fragment lives in. */
  com.intellij.openapi.vfs.VirtualFile getDelegate();
}
