/*
 * Registers the four query-language file types by passing each singleton from QlFileType to the
 * consumer that the platform supplies.
 */
package com.intellij.jpa.ql;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class QlFileTypeFactory extends FileTypeFactory {
  public void createFileTypes(@NotNull final FileTypeConsumer consumer) {
    // Three of these types report the same default extension, "ql"; only HQL differs.
    consumer.consume(QlFileType.JPQL_FILE_TYPE);
    consumer.consume(QlFileType.HQL_FILE_TYPE);
    consumer.consume(QlFileType.EJBQL_FILE_TYPE);
    consumer.consume(QlFileType.EQL_FILE_TYPE);
  }
}
