// Stand-in for the host platform: an object that reads and writes its state as children of an XML element.
package com.intellij.openapi.util;

import org.jdom.Element;

public interface JDOMExternalizable {
  void readExternal(Element element) throws InvalidDataException;

  void writeExternal(Element element) throws WriteExternalException;
}
