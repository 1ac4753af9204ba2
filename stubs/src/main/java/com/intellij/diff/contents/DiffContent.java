// Stand-in for the host platform: one side of a diff.
package com.intellij.diff.contents;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.Nullable;

public interface DiffContent extends UserDataHolder {
  @Nullable
  FileType getContentType();

  /** Called when the content is given to a viewer (true) and taken back (false). */
  default void onAssigned(boolean isAssigned) {
  }
}
