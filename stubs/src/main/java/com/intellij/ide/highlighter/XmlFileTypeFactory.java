// Stand-in for the host platform: registers the XML file type.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import org.jetbrains.annotations.NotNull;

public class XmlFileTypeFactory extends FileTypeFactory {
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(XmlFileType.INSTANCE, "xml;xsd;tld;wsdl;xsl;xslt");
  }
}
