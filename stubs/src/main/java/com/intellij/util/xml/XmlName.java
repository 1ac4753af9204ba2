// Stand-in for the host platform: the name of an XML element for the DOM: its local name and the namespace it is in (here
// the namespace itself stands as its key; null for any namespace).
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compares by identity here; the platform's XmlName defines equals and hashCode.
 */
public class XmlName {
  private final String myLocalName;
  private final String myNamespaceKey;

  public XmlName(@NotNull String localName, @Nullable String namespaceKey) {
    myLocalName = localName;
    myNamespaceKey = namespaceKey;
  }

  @NotNull
  public String getLocalName() {
    return myLocalName;
  }

  @Nullable
  public String getNamespaceKey() {
    return myNamespaceKey;
  }
}
