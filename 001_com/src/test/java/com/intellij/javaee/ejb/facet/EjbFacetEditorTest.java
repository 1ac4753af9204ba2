/*
 * Loads a module whose EJB facet configuration names the module directory as its only EJB root,
 * then opens the facet's single editor tab. The test finds the tab's check boxes by walking its
 * Swing tree, checks the box's initial state, and unticks it. After apply, the configuration's
 * source roots are expected to be empty.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.impl.ui.FacetEditorContextBase;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import javax.swing.JCheckBox;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** EJB facet settings: the facet's tab lists the module's source roots, checked where they are the facet's EJB roots. */
public class EjbFacetEditorTest {
  @Test
  public void settingsTabEditsTheEjbSourceRoots() throws Exception {
    // The written javaee.iml holds the facet configuration, whose ejbRoots lists $MODULE_DIR$.
    JavaeeTestProject p = new JavaeeTestProject().write("javaee.iml",
      "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\"><facet type=\"ejb\" name=\"EJB\"><configuration>" +
      "<ejbRoots><root url=\"file://$MODULE_DIR$\"/></ejbRoots></configuration></facet></component></module>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    EjbFacetConfigurationImpl configuration = (EjbFacetConfigurationImpl)facet.getConfiguration();
    // The context is for an existing facet (isNew false), and the second argument is null.
    FacetEditorTab[] tabs = configuration.createEditorTabs(context(facet, false), null);
    assertEquals(1, tabs.length);
    List<JCheckBox> boxes = new ArrayList<>();
    collect(tabs[0].createComponent(), boxes);
    assertEquals(1, boxes.size());
    // the module's one source root (its directory), the facet's EJB root
    JCheckBox root = boxes.get(0);
    // The box is labelled with the root's path, which here equals the project base path.
    assertEquals(p.getProject().getBasePath(), root.getText());
    assertTrue(root.isSelected());
    // A freshly created tab reports no changes.
    assertFalse(tabs[0].isModified());

    // doClick toggles the box as a user click would, firing its listeners, and that makes
    // isModified true.
    root.doClick();
    assertTrue(tabs[0].isModified());
    tabs[0].apply();
    // apply writes the unticked state back, so no EJB roots remain.
    assertEquals(Collections.emptyList(), configuration.getSourceRoots());
  }

  /**
   * A minimal editor context that supplies only the project, facet, module and new-facet flag.
   */
  private static FacetEditorContextBase context(EjbFacet facet, boolean isNew) {
    return new FacetEditorContextBase() {
      @NotNull public Project getProject() { return facet.getModule().getProject(); }
      @NotNull public Facet getFacet() { return facet; }
      @NotNull public Module getModule() { return facet.getModule(); }
      public boolean isNewFacet() { return isNew; }
    };
  }

  /**
   * Depth-first search; a JCheckBox is itself a Container, so its children are searched as well.
   */
  private static void collect(Component component, List<JCheckBox> boxes) {
    if (component instanceof JCheckBox) boxes.add((JCheckBox)component);
    if (component instanceof Container) for (Component child : ((Container)component).getComponents()) collect(child, boxes);
  }
}
