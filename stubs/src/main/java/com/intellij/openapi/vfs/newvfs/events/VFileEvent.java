// Stand-in for the host platform: VFileEvent (com.intellij.openapi.vfs.newvfs.events).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.Nullable;

public abstract class VFileEvent {
  private final Object myRequestor;
  private final boolean myIsFromRefresh;

  protected VFileEvent() {
    this(null, false);
  }

  protected VFileEvent(@Nullable Object requestor, boolean isFromRefresh) {
    myRequestor = requestor;
    myIsFromRefresh = isFromRefresh;
  }

  @Nullable
  public Object getRequestor() {
    return myRequestor;
  }

  public boolean isFromRefresh() {
    return myIsFromRefresh;
  }

  /** The file the event is about (none for events of the bare stand-in). */
  @Nullable
  public VirtualFile getFile() {
    // Null here; the platform leaves this abstract for each event kind.
    return null;
  }

  /** The path of the event's file ("" when it has none). */
  @org.jetbrains.annotations.NotNull
  public String getPath() {
    VirtualFile file = getFile();
    return file == null ? "" : file.getPath();
  }

  /** The file system of the event's file. */
  @Nullable
  public com.intellij.openapi.vfs.VirtualFileSystem getFileSystem() {
    VirtualFile file = getFile();
    return file == null ? null : file.getFileSystem();
  }
}
