/*
 * Loads a module whose web facet has only a web.xml descriptor under site/WEB-INF and no web
 * roots, then opens the facet's first editor tab in a context that reports a new facet. Building
 * the tab's component already fills in the suggested root, and the tab reports it as unsaved.
 * apply must keep that root and create its folder on disk.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.*;

/**
 * Web facet settings: a new web facet without web resource directories gets the directory above its
 * descriptor's WEB-INF, deployed to "/", and saving the tab keeps it and creates the directory.
 */
public class WebFacetEditorTest {
  @Test
  public void newFacetGetsTheDirectoryAboveWebInfAsWebRoot() throws Exception {
    // The descriptor URL points into site/WEB-INF, but no file under site is written, so the
    // directory check at the end depends on apply.
    JavaeeTestProject p = new JavaeeTestProject().write("javaee.iml",
      "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"web\" name=\"Web\"><configuration><descriptors>" +
      "<deploymentDescriptor name=\"web.xml\" url=\"file://$MODULE_DIR$/site/WEB-INF/web.xml\"/></descriptors></configuration></facet>" +
      "</component></module>");
    WebFacetImpl facet = (WebFacetImpl)WebFacet.getInstances(p.getModule()).iterator().next();
    assertTrue(facet.getWebRoots().isEmpty());
    FacetEditorContextBase context = new FacetEditorContextBase() {
      @NotNull public Project getProject() { return facet.getModule().getProject(); }
      @NotNull public Facet getFacet() { return facet; }
      @NotNull public Module getModule() { return facet.getModule(); }
      // The context reports a new facet; the root suggestion in this test is made for new facets.
      public boolean isNewFacet() { return true; }
    };
    FacetEditorTab tab = facet.getConfiguration().createEditorTabs(context, null)[0];
    // Creating the component is enough to set the facet's web roots, before any apply.
    tab.createComponent();
    String site = "file://" + p.getProject().getBasePath() + "/site";
    assertEquals(Collections.singletonList(new WebRoot(site, "/")), facet.getWebRoots());
    assertTrue("suggested roots are to be saved", tab.isModified());

    tab.apply();
    assertEquals(Collections.singletonList(new WebRoot(site, "/")), facet.getWebRoots());
    assertTrue(new File(p.getProject().getBasePath(), "site").isDirectory());
  }
}
