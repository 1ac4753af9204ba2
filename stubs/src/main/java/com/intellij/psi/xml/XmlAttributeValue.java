// Stand-in for the host platform: the quoted value of an attribute.
package com.intellij.psi.xml;

import com.intellij.openapi.util.TextRange;

public interface XmlAttributeValue extends XmlElement {
  /** The value without quotes, entities decoded. */
  String getValue();

  /** The range of the value without its quotes. */
  TextRange getValueTextRange();
}
