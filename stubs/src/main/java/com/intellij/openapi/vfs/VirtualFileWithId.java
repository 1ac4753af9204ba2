// Stand-in for the host platform: VirtualFileWithId, a file with a session-wide numeric id.
package com.intellij.openapi.vfs;

public interface VirtualFileWithId {
  int getId();
}
