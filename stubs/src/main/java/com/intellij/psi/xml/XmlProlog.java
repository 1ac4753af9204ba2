// Stand-in for the host platform: the prolog of an XML/HTML document (declaration and doctype).
package com.intellij.psi.xml;

import org.jetbrains.annotations.Nullable;

public interface XmlProlog extends XmlElement {
  @Nullable
  XmlDoctype getDoctype();
}
