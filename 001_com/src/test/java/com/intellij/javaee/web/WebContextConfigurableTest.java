package com.intellij.javaee.web;

import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.*;

/**
 * The Web Contexts settings page (registered) always lists the web roots, which can't be removed; a file of a web
 * facet is offered the web root's URL as context; applied mappings reach the web context manager.
 */
public class WebContextConfigurableTest {
  @Test
  public void webRootsAndContexts() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject().webXml("").write("web/pages/a.xml", "<a/>");
    WebContextConfigurable page = null;
    // The page is taken from the project's registered configurables rather than built here, so the
    // test also covers its plugin.xml registration.
    for (Object o : ExtensionInstances.get("com.intellij.projectConfigurable", (ComponentManagerImpl)p.getProject())) {
      if (o instanceof WebContextConfigurable) page = (WebContextConfigurable)o;
    }
    assertNotNull("registered in plugin.xml", page);
    // reset runs before any query so the page starts from the stored mappings; right after it,
    // nothing counts as modified.
    page.reset();
    VirtualFile webRoot = LocalFileSystem.getInstance().findFileByPath(p.getProject().getBasePath() + "/web");
    VirtualFile pages = webRoot.findChild("pages");
    assertFalse(page.isModified());
    // A web root can't be removed as a target, but a folder under it can.
    assertFalse(page.canRemoveTarget(webRoot));
    assertTrue(page.canRemoveTarget(pages));
    assertEquals(Collections.singletonList(webRoot.getUrl()), page.getValueVariants(pages.findChild("a.xml")));
    // Until apply, the change only marks the page as modified; the web context manager is checked
    // after apply, which hands the mapping over.
    page.setMapping(pages, webRoot.getUrl());
    assertTrue(page.isModified());
    page.apply();
    assertEquals(webRoot.getUrl(), WebContextManager.getInstance(p.getProject()).getMappings().get(pages));
  }
}
