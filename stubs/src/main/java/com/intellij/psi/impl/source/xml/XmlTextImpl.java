// Stand-in for the host platform: a run of text (with entity references and CDATA) inside a tag; other languages may be
// injected into it (its text is taken as it stands; a change of its content is written into the file, see
// XmlTextManipulator).
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlText;
import com.intellij.psi.xml.XmlTokenType;
import org.jetbrains.annotations.NotNull;

public class XmlTextImpl extends XmlElementImpl implements XmlText, com.intellij.psi.PsiLanguageInjectionHost {
  public XmlTextImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String getValue() {
    StringBuilder result = new StringBuilder();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      String text = child.getText();
      if (child.getElementType() == XmlTokenType.XML_CDATA) {
        result.append(text, Math.min(9, text.length()), Math.max(Math.min(9, text.length()), text.endsWith("]]>") ? text.length() - 3 : text.length()));
      }
      else {
        result.append(decodeEntities(text));
      }
    }
    return result.toString();
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public com.intellij.psi.PsiLanguageInjectionHost updateText(@NotNull String text) {
    return com.intellij.psi.ElementManipulators.handleContentChange(this, text);
  }

  @NotNull
  @Override
  public com.intellij.psi.LiteralTextEscaper<XmlTextImpl> createLiteralTextEscaper() {
    return plainEscaper(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlText(this);
    else visitor.visitElement(this);
  }
}
