// Stand-in for the host's Spring plug-in: the base implementation of XML-declared beans; the name is the id attribute. The
// stand-in's XML is read-only, so renaming throws.
package com.intellij.spring.model.xml;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DomSpringBeanImpl implements DomSpringBean {
  @Nullable
  @Override
  public String getBeanName() {
    XmlTag tag = getXmlTag();
    return tag == null ? null : tag.getAttributeValue("id");
  }

  @Override
  public void setName(@NotNull String newName) {
    throw new IncorrectOperationException("XML is read-only here: cannot rename bean " + getBeanName() + " to " + newName);
  }

  @NotNull
  @Override
  public String[] getAliases() {
    return new String[0];
  }

  @Nullable
  @Override
  public PsiType getBeanType() {
    return null;
  }

  @Nullable
  @Override
  public PsiElement getIdentifyingPsiElement() {
    return getXmlTag();
  }

  @Override
  public boolean isAbstract() {
    return false;
  }
}
