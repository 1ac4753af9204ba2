// Stand-in for the host platform: an XML/HTML tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlTag extends XmlTagChild, PsiNamedElement {
  XmlTag[] EMPTY = new XmlTag[0];

  @NotNull
  @Override
  String getName();

  @NotNull
  String getLocalName();

  @NotNull
  String getNamespace();

  @NotNull
  XmlAttribute[] getAttributes();

  @Nullable
  XmlAttribute getAttribute(String name);

  @Nullable
  String getAttributeValue(String name);

  @NotNull
  XmlTag[] getSubTags();

  @NotNull
  XmlTag[] findSubTags(String localName);

  @Nullable
  XmlTag findFirstSubTag(String localName);
}
