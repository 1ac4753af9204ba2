// Stand-in for the host platform: the root tag and doctype ids of an XML document.
package com.intellij.util.xml;

import org.jetbrains.annotations.Nullable;

public class XmlFileHeader {
  private final String myRootTagLocalName;
  private final String myPublicId;
  private final String mySystemId;
  private final String myRootTagNamespace;

  public XmlFileHeader(@Nullable String rootTagLocalName, @Nullable String publicId, @Nullable String systemId, @Nullable String rootTagNamespace) {
    myRootTagLocalName = rootTagLocalName;
    myPublicId = publicId;
    mySystemId = systemId;
    myRootTagNamespace = rootTagNamespace;
  }

  @Nullable
  public String getRootTagLocalName() {
    return myRootTagLocalName;
  }

  @Nullable
  public String getPublicId() {
    return myPublicId;
  }

  @Nullable
  public String getSystemId() {
    return mySystemId;
  }

  @Nullable
  public String getRootTagNamespace() {
    return myRootTagNamespace;
  }
}
