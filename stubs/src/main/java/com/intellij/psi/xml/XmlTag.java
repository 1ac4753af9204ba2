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

  /** The tags named so (local name) in the given namespace. */
  @NotNull
  default XmlTag[] findSubTags(String localName, @Nullable String namespace) {
    java.util.List<XmlTag> result = new java.util.ArrayList<>();
    for (XmlTag tag : findSubTags(localName)) {
      if (namespace == null || namespace.equals(tag.getNamespace())) result.add(tag);
    }
    return result.toArray(EMPTY);
  }

  @NotNull
  default XmlTagValue getValue() {
    throw new UnsupportedOperationException();
  }

  /** The trimmed text of the first subtag so named, or null. */
  @Nullable
  default String getSubTagText(String localName) {
    XmlTag tag = findFirstSubTag(localName);
    return tag == null ? null : tag.getValue().getTrimmedText();
  }

  @NotNull
  default String getNamespacePrefix() {
    String name = getName();
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }

  @Nullable
  default XmlAttributeValue getAttributeValueElement(String name) {
    return null;
  }
}
