// Stand-in for the host platform: JDOM helpers.
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JDOMUtil {
  private JDOMUtil() {
  }

  /** An element without attributes and children (null counts as empty). */
  public static boolean isEmpty(@Nullable Element element) {
    return element == null || element.getAttributes().isEmpty() && element.getContent().isEmpty();
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static java.util.List<Element> getChildren(@Nullable Element parent, @NotNull String name) {
    return parent == null ? java.util.Collections.emptyList() : (java.util.List<Element>)parent.getChildren(name);
  }

  @NotNull
  public static String writeElement(@NotNull Element element) {
    return new XMLOutputter(Format.getPrettyFormat().setLineSeparator("\n")).outputString(element);
  }

  @NotNull
  public static Element load(@NotNull String text) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(new java.io.StringReader(text)).getRootElement();
  }

  @NotNull
  public static org.jdom.Document loadDocument(@NotNull java.io.File file) throws org.jdom.JDOMException, java.io.IOException {
    return loadDocument(file.toURI().toURL());
  }

  public static org.jdom.Document loadDocument(@NotNull java.net.URL url) throws org.jdom.JDOMException, java.io.IOException {
    return new org.jdom.input.SAXBuilder().build(url);
  }
}
