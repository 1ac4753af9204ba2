// Stand-in for the host platform: the quoted value of an attribute; other languages may be injected into it (its text
// is taken as it stands; markup editing is not supported by the stand-in's XML).
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;

public class XmlAttributeValueImpl extends XmlElementImpl implements XmlAttributeValue, PsiLanguageInjectionHost {
  public XmlAttributeValueImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The references the registered reference contributors give the value. */
  @NotNull
  @Override
  public com.intellij.psi.PsiReference[] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public String getValue() {
    return decodeEntities(getValueTextRange().shiftRight(-getTextRange().getStartOffset()).substring(getText()));
  }

  @Override
  public TextRange getValueTextRange() {
    TextRange range = getTextRange();
    String text = getText();
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    if (!text.isEmpty() && (text.charAt(0) == '"' || text.charAt(0) == '\'')) {
      start++;
      if (text.length() > 1 && text.charAt(text.length() - 1) == text.charAt(0)) end--;
    }
    return new TextRange(start, Math.max(start, end));
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    throw new IncorrectOperationException("markup editing");
  }

  @NotNull
  @Override
  public LiteralTextEscaper<XmlAttributeValueImpl> createLiteralTextEscaper() {
    return plainEscaper(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlAttributeValue(this);
    else visitor.visitElement(this);
  }
}
