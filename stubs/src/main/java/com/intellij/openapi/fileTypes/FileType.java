// Stand-in for the host platform: a kind of file (name, extension, icon, binary or text).
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface FileType {
  FileType[] EMPTY_ARRAY = new FileType[0];

  @NotNull
  String getName();

  @NotNull
  String getDescription();

  @NotNull
  String getDefaultExtension();

  @Nullable
  Icon getIcon();

  boolean isBinary();

  default boolean isReadOnly() {
    return false;
  }

  @Nullable
  default String getCharset(@NotNull VirtualFile file, @NotNull byte[] content) {
    return null;
  }
}
