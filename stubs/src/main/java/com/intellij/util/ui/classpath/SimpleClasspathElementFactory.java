// Stand-in for the host platform: SimpleClasspathElementFactory, builds class path entries from URLs or saved XML.
package com.intellij.util.ui.classpath;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import java.util.ArrayList;
import java.util.List;
import org.jdom.Element;

public final class SimpleClasspathElementFactory {
  private SimpleClasspathElementFactory() { }

  /** Reads the entries that {@link SimpleClasspathElement#serialize} wrote into the element. */
  public static List<SimpleClasspathElement> createElements(Project project, Element element) {
    List<SimpleClasspathElement> result = new ArrayList<>();
    for (Object child : element.getChildren(SingleRootClasspathElement.URL_ELEMENT)) {
      String url = ((Element)child).getTextTrim();
      if (!url.isEmpty()) result.add(new SingleRootClasspathElement(url));
    }
    return result;
  }

  public static List<SimpleClasspathElement> createElements(String... urls) {
    List<SimpleClasspathElement> result = new ArrayList<>();
    for (String url : urls) result.add(new SingleRootClasspathElement(url));
    return result;
  }

  /** The files of all root URLs that exist. */
  public static List<VirtualFile> convertToFiles(List<? extends SimpleClasspathElement> elements) {
    List<VirtualFile> result = new ArrayList<>();
    for (SimpleClasspathElement element : elements) {
      for (String url : element.getClassesRootUrls()) {
        VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
        if (file != null) result.add(file);
      }
    }
    return result;
  }
}
