/*
 * Registers the SQL file type for the extensions sql and ddl, passed to the consumer as one
 * semicolon-separated string.
 */
package com.intellij.sql;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class SqlFileTypeFactoryBase extends FileTypeFactory {
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(SqlFileType.INSTANCE, "sql;ddl");
  }
}
