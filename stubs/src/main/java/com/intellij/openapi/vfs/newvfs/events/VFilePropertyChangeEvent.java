// Stand-in for the host platform: VFilePropertyChangeEvent (com.intellij.openapi.vfs.newvfs.events).
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores the file, property name, and old and new values exactly as they were passed in.
 */
public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile myFile;
  private final String myPropertyName;
  private final Object myOldValue;
  private final Object myNewValue;

  public VFilePropertyChangeEvent(@Nullable Object requestor, @NotNull VirtualFile file, @NotNull String propertyName,
                                  @Nullable Object oldValue, @Nullable Object newValue, boolean isFromRefresh) {
    super(requestor, isFromRefresh);
    myFile = file;
    myPropertyName = propertyName;
    myOldValue = oldValue;
    myNewValue = newValue;
  }

  @NotNull
  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  @NotNull
  public String getPropertyName() {
    return myPropertyName;
  }

  public Object getOldValue() {
    return myOldValue;
  }

  public Object getNewValue() {
    return myNewValue;
  }
}
