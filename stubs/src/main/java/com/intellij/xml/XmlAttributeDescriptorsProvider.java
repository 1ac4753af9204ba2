// Stand-in for the host platform: an extension that adds attribute descriptors to XML/HTML tags.
package com.intellij.xml;

import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

public interface XmlAttributeDescriptorsProvider {
  XmlAttributeDescriptor[] getAttributeDescriptors(XmlTag context);

  @Nullable
  XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context);
}
