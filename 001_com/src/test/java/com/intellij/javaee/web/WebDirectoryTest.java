package com.intellij.javaee.web;

import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.WebDirectoryElement;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Through the registered services, a web file is deployed at its path under the web root (the registered
 * deployed-file converter), paths of the application list their children, and a file's context folder is the web
 * directory it was mapped to, while an unmapped file has none.
 */
public class WebDirectoryTest {
  @Test
  public void pathsUnderTheWebRootAndContextFolders() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .webXml("")
      .write("web/index.xml", "<a/>")
      .write("web/css/site.xml", "<b/>")
      .write("web/pages/a.xml", "<a/>");
    WebFacet facet = WebFacet.getInstances(p.getModule()).iterator().next();
    PsiFile css = p.file("web/css/site.xml");

    List<String> paths = new ArrayList<>();
    // Every registered converter is asked, so the single expected path also shows that no other
    // converter adds a path for this file.
    for (DeployedFileUrlConverter converter : DeployedFileUrlConverter.EP_NAME.getExtensions()) {
      paths.addAll(converter.getTargetPaths(css, facet));
    }
    assertEquals("[/css/site.xml]", paths.toString());

    List<String> children = new ArrayList<>();
    WebDirectoryElement root = WebUtil.getWebUtil().findWebDirectoryElement("/", facet);
    // Children come in no set order, hence the sort. Directories get a trailing slash to tell them
    // from files. Natural order puts upper case first, so "WEB-INF/" leads.
    root.processChildren((name, isDirectory) -> children.add(name + (isDirectory ? "/" : "")));
    children.sort(null);
    assertEquals("[WEB-INF/, css/, index.xml, pages/]", children.toString());
    // A path with nothing under the web root yields null.
    assertNull(WebUtil.getWebUtil().findWebDirectoryElement("/nothing", facet));

    WebContextManager contexts = WebContextManager.getInstance(p.getProject());
    PsiFile page = p.file("web/pages/a.xml");
    // With no mapping set yet, the page has no context folder.
    assertNull(contexts.getContextFolder(page));
    // The mapping is set on the page's folder, not the page, and the page picks it up. The target
    // is the web directory found for the root's real file.
    contexts.setContextFolder(page.getParent(), WebUtil.findWebDirectoryByFile(root.getOriginalVirtualFile(), p.getProject()));
    PsiFileSystemItem context = contexts.getContextFolder(page);
    assertEquals("/", ((WebDirectoryElement)context).getPath());
  }
}
