// Stand-in for the host platform: registers the .properties file type (properties plug-in).
package com.intellij.lang.properties;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import org.jetbrains.annotations.NotNull;

public class PropertiesFileTypeFactory extends FileTypeFactory {
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(PropertiesFileType.INSTANCE, "properties");
  }
}
