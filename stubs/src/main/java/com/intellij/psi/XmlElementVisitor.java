// Stand-in for the host platform: the visitor of XML elements; each visit method falls back to a more general one.
package com.intellij.psi;

import com.intellij.psi.xml.*;
import org.jetbrains.annotations.NotNull;

public abstract class XmlElementVisitor extends PsiElementVisitor {
  public void visitXmlElement(@NotNull XmlElement element) {
    visitElement(element);
  }

  public void visitXmlFile(@NotNull XmlFile file) {
    visitFile(file);
  }

  public void visitXmlTag(@NotNull XmlTag tag) {
    visitXmlElement(tag);
  }

  public void visitXmlAttribute(@NotNull XmlAttribute attribute) {
    visitXmlElement(attribute);
  }

  public void visitXmlAttributeValue(@NotNull XmlAttributeValue value) {
    visitXmlElement(value);
  }

  public void visitXmlText(@NotNull XmlText text) {
    visitXmlElement(text);
  }
}
