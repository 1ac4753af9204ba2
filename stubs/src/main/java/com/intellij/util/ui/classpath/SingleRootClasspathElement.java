// Stand-in for the host platform: SingleRootClasspathElement, a class path entry with one root URL.
package com.intellij.util.ui.classpath;

import com.intellij.openapi.vfs.VirtualFileManager;
import java.util.Collections;
import java.util.List;
import org.jdom.Element;

public class SingleRootClasspathElement implements SimpleClasspathElement {
  static final String URL_ELEMENT = "url";
  private final String myUrl;

  public SingleRootClasspathElement(String url) {
    myUrl = url;
  }

  @Override
  public String getPresentableName() {
    String path = VirtualFileManager.extractPath(myUrl);
    if (path.endsWith("!/")) path = path.substring(0, path.length() - 2);
    int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    return slash >= 0 && slash < path.length() - 1 ? path.substring(slash + 1) : path;
  }

  @Override
  public List<String> getClassesRootUrls() {
    return Collections.singletonList(myUrl);
  }

  @Override
  public void serialize(Element element) {
    element.addContent(new Element(URL_ELEMENT).setText(myUrl));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof SingleRootClasspathElement && myUrl.equals(((SingleRootClasspathElement)o).myUrl);
  }

  @Override
  public int hashCode() { return myUrl.hashCode(); }

  @Override
  public String toString() { return myUrl; }
}
