// Stand-in for the host platform: takes the file types a factory offers, with their extensions ("sql;ddl").
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FileTypeConsumer {
  public static final String EXTENSION_DELIMITER = ";";

  public void consume(@NotNull FileType fileType) {
    consume(fileType, fileType.getDefaultExtension());
  }

  public abstract void consume(@NotNull FileType fileType, @Nullable String extensions);

  public abstract void consume(@NotNull FileType fileType, @NotNull FileNameMatcher... matchers);

  @Nullable
  public FileType getStandardFileTypeByName(@NotNull String name) {
    return FileTypeRegistry.getInstance().findFileTypeByName(name);
  }
}
