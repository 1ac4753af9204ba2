// Stand-in for the host platform: what may stand inside an XML tag.
package com.intellij.psi.xml;

public interface XmlTagChild extends XmlElement {
  XmlTag getParentTag();

  XmlTagChild getNextSiblingInTag();

  XmlTagChild getPrevSiblingInTag();
}
