/*
 * Registers the Spring Data QL file type defined by SpringDataQlParserDefinition, giving the
 * injected query language a file type.
 */
package com.intellij.spring.data.commons.ql;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.spring.data.commons.ql.language.SpringDataQlParserDefinition;

import org.jetbrains.annotations.NotNull;

public class SpringDataQlFileTypeFactory extends FileTypeFactory {

  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(SpringDataQlParserDefinition.SPRING_DATA_QL_FILE_TYPE);
  }

}
