// Stand-in for the host platform: registers the Java file type for .java files.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import org.jetbrains.annotations.NotNull;

public class JavaFileTypeFactory extends FileTypeFactory {
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(JavaFileType.INSTANCE, JavaFileType.DEFAULT_EXTENSION);
  }
}
