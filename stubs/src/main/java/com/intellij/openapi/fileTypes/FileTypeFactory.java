// Stand-in for the host platform: registers file types (extension point com.intellij.fileTypeFactory).
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;

public abstract class FileTypeFactory {
  public static final String EP_NAME_STRING = "com.intellij.fileTypeFactory";

  public abstract void createFileTypes(@NotNull FileTypeConsumer consumer);
}
