// Stand-in for the host platform: an attribute of an XML/HTML tag.
package com.intellij.psi.xml;

import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XmlAttribute extends XmlElement, PsiNamedElement {
  XmlAttribute[] EMPTY_ARRAY = new XmlAttribute[0];

  @NotNull
  @Override
  String getName();

  @NotNull
  String getLocalName();

  @Nullable
  String getValue();

  XmlTag getParent();

  @Nullable
  default XmlAttributeValue getValueElement() {
    // Null unless overridden; platform attributes return their value element.
    return null;
  }

  /** The range of the value (without its quotes) inside the value element. */
  @NotNull
  default com.intellij.openapi.util.TextRange getValueTextRange() {
    XmlAttributeValue value = getValueElement();
    if (value == null) return new com.intellij.openapi.util.TextRange(0, 0);
    return value.getValueTextRange().shiftRight(-value.getTextRange().getStartOffset());
  }

  @NotNull
  default String getNamespacePrefix() {
    String name = getName();
    int colon = name.indexOf(':');
    return colon < 0 ? "" : name.substring(0, colon);
  }
}
