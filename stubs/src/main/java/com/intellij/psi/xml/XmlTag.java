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

  /** A new tag for adding under this one (not yet added). Editing markup is not supported by the stand-in's tags. */
  default XmlTag createChildTag(String localName, String namespace, @Nullable String bodyText, boolean enforceNamespacesDeep) {
    throw new UnsupportedOperationException("markup editing");
  }

  /** Adds the tag as a subtag (first or last) and returns the added copy. */
  default XmlTag addSubTag(XmlTag subTag, boolean first) {
    throw new UnsupportedOperationException("markup editing");
  }

  /** Sets (adds or replaces) an attribute. */
  default XmlAttribute setAttribute(String name, String value) {
    throw new UnsupportedOperationException("markup editing");
  }

  /** The attribute with this name in the given namespace (null: any namespace). */
  default XmlAttribute getAttribute(String name, @Nullable String namespace) {
    // The namespace is ignored here, unlike the platform, which matches it.
    return getAttribute(name);
  }

  @Nullable
  String getAttributeValue(String name);

  /** The value of the attribute with this name in the given namespace (null: any namespace). */
  default String getAttributeValue(String name, @Nullable String namespace) {
    return getAttributeValue(name);
  }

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
    // Throws unless overridden; platform tags always return their value.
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
