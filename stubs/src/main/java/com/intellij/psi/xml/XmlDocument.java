// Stand-in for the host platform: the document of an XML/HTML file.
package com.intellij.psi.xml;

import org.jetbrains.annotations.Nullable;

public interface XmlDocument extends XmlElement {
  @Nullable
  XmlTag getRootTag();

  @Nullable
  XmlProlog getProlog();
}
