// Stand-in for the host platform: registers the JavaScript (.js) and TypeScript (.ts) file types.
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import org.jetbrains.annotations.NotNull;

public class JavaScriptFileTypeFactory extends FileTypeFactory {
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(JavaScriptFileType.INSTANCE, "js");
    consumer.consume(TypeScriptFileType.INSTANCE, "ts");
  }
}
