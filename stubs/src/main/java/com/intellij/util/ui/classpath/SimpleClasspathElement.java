// Stand-in for the host platform: SimpleClasspathElement, one entry of a driver class path (its root URLs).
package com.intellij.util.ui.classpath;

import java.io.IOException;
import java.util.List;
import org.jdom.Element;

public interface SimpleClasspathElement {
  String getPresentableName();

  List<String> getClassesRootUrls();

  void serialize(Element element) throws IOException;
}
