package com.intellij.javaee.web;

import com.intellij.javaee.deployment.JspDeploymentManager;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiFile;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The registered JSP deployment manager maps a deployed path to its source under the web root and back; a file that
 * is not a JSP has no JSP deployment path.
 */
public class JspDeploymentTest {
  @Test
  public void deployedPathsAndSources() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject().webXml("").write("web/pages/a.xml", "<p/>");
    WebFacet facet = WebFacet.getInstances(p.getModule()).iterator().next();
    PsiFile page = p.file("web/pages/a.xml");
    JspDeploymentManager manager = JspDeploymentManager.getInstance();
    // The deployed path is taken relative to the web root, so web/pages/a.xml is found as
    // "/pages/a.xml"; a path with no file behind it gives null.
    assertEquals(page, manager.getDeployedJspSource("/pages/a.xml", p.getProject()));
    assertNull(manager.getDeployedJspSource("/pages/b.xml", p.getProject()));
    assertEquals("/pages/a.xml", manager.computeRelativeTargetPath(page, facet));
    // The target path is computed for a.xml above, but it is not a JSP, so it has no source JSP
    // deployment.
    assertNull(manager.getSourceJspDeployment(page));
  }
}
