package com.intellij.javaee.process.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.List;

/**
 * Builds a request or response document: a root element holding named top elements with text, and the call's
 * parameters as "param" elements in order (a null one marked by the attribute null="true").
 */
public class DocumentWriter {
  public static final String PARAM = "param";
  public static final String NULL_ATTRIBUTE = "null";

  private final Document myDocument;
  private final Element myRoot;

  public DocumentWriter(Document document, String rootName) {
    myDocument = document;
    myRoot = document.createElement(rootName);
    // The root is appended at once, and a document holds only one root element, so a document
    // takes only one writer.
    document.appendChild(myRoot);
  }

  public Document getDocument() {
    return myDocument;
  }

  public void createTopElement(String name, String value) {
    final Element element = myDocument.createElement(name);
    // A null value leaves the element empty, which reads back as an empty string, not null.
    if (value != null) {
      element.setTextContent(value);
    }
    myRoot.appendChild(element);
  }

  public void addParams(List<String> values) {
    for (String value : values) {
      final Element element = myDocument.createElement(PARAM);
      // Null needs the attribute, since empty text would read back as an empty string.
      if (value == null) {
        element.setAttribute(NULL_ATTRIBUTE, "true");
      }
      else {
        element.setTextContent(value);
      }
      myRoot.appendChild(element);
    }
  }
}
