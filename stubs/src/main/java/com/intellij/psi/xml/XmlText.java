// Stand-in for the host platform: a run of text inside a tag.
package com.intellij.psi.xml;

public interface XmlText extends XmlTagChild {
  /** The text with entities and CDATA decoded. */
  String getValue();
}
