// Stand-in for the host platform: an attribute of an XML tag.
package com.intellij.psi.impl.source.xml;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.XmlElementVisitor;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTokenType;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XmlAttributeImpl extends XmlElementImpl implements XmlAttribute {
  public XmlAttributeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    ASTNode name = getNode().findChildByType(XmlTokenType.XML_NAME);
    return name == null ? "" : name.getText();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // This stub always throws here, while the platform's attribute renames itself in the tree.
    throw new IncorrectOperationException("XML is read-only here");
  }

  @NotNull
  @Override
  public String getLocalName() {
    String name = getName();
    return name.substring(name.indexOf(':') + 1);
  }

  @Nullable
  @Override
  public String getValue() {
    XmlAttributeValue value = getValueElement();
    return value == null ? null : value.getValue();
  }

  @Nullable
  @Override
  public XmlAttributeValue getValueElement() {
    return findChildByClass(XmlAttributeValue.class);
  }

  @Override
  public XmlTag getParent() {
    return (XmlTag)super.getParent();
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof XmlElementVisitor) ((XmlElementVisitor)visitor).visitXmlAttribute(this);
    else visitor.visitElement(this);
  }

  @Override
  public String toString() {
    return "XmlAttribute:" + getName();
  }
}
