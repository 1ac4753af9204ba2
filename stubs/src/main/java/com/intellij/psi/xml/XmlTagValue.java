// Stand-in for the host platform: the content between a tag's start and end.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public interface XmlTagValue {
  /** The raw text (entities not decoded, subtags included). */
  @NotNull
  String getText();

  @NotNull
  TextRange getTextRange();

  /** The text with entities and CDATA decoded, subtags left out. */
  @NotNull
  String getTrimmedText();

  @NotNull
  XmlText[] getTextElements();

  /** The children of the tag's content: texts and subtags. The default gives the text elements. */
  default XmlTagChild[] getChildren() {
    return getTextElements();
  }
}
