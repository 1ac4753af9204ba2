/*
 * Parses one framed document into a DOM, checks the root tag and collects the root's direct
 * "param" children in document order. That order is the index given to getParamValue, so it
 * matches the order DocumentWriter.addParams wrote them in. Top elements are found by scanning the
 * root's direct children on each call, so nested elements with the same name are not seen.
 */
package com.intellij.javaee.process.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a document {@link DocumentWriter} wrote; the root must have the expected name. It also gives the
 * call's parameters.
 */
public class DocumentReader implements MethodParamProvider {
  private final Element myRoot;
  private final List<Element> myParams = new ArrayList<Element>();

  public DocumentReader(InputSource source, String rootName) throws JavaeeProcessUtilException {
    final Document document;
    try {
      final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      document = factory.newDocumentBuilder().parse(source);
    }
    catch (ParserConfigurationException e) {
      throw new JavaeeProcessUtilException(e);
    }
    catch (SAXException e) {
      throw new JavaeeProcessUtilException(e);
    }
    catch (IOException e) {
      throw new JavaeeProcessUtilException(e);
    }
    myRoot = document.getDocumentElement();
    // A document with no root, or with another root name such as a response read where a request
    // is expected, fails here before any parameter is collected.
    if (myRoot == null || !rootName.equals(myRoot.getTagName())) {
      throw new JavaeeProcessUtilException("Expected <" + rootName + "> document, got " +
                                           (myRoot == null ? "an empty one" : "<" + myRoot.getTagName() + ">"));
    }
    // Only direct children named param count, and their order here is the parameter order; other
    // top elements between them are skipped.
    for (Node child = myRoot.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && DocumentWriter.PARAM.equals(((Element)child).getTagName())) {
        myParams.add((Element)child);
      }
    }
  }

  /**
   * The text of the first top element with this name, or null when there is none.
   */
  public String getTopElement(String name) {
    for (Node child = myRoot.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element && name.equals(((Element)child).getTagName())) {
        // getTextContent joins the text of all descendants, so an element written with no value
        // gives an empty string, while a missing element gives null.
        return child.getTextContent();
      }
    }
    return null;
  }

  public int getParamCount() {
    return myParams.size();
  }

  public String getParamValue(int index) {
    // A param marked null="true" reads back as null, so an empty string and a null parameter stay
    // distinct; an index outside 0..getParamCount()-1 makes the list throw
    // IndexOutOfBoundsException.
    final Element param = myParams.get(index);
    return "true".equals(param.getAttribute(DocumentWriter.NULL_ATTRIBUTE)) ? null : param.getTextContent();
  }
}
