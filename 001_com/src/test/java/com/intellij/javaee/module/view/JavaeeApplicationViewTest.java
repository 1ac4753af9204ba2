/*
 * Tests of the Java EE application tool window and of a facet opened as a file. Both tests load
 * the same module file, IML, which declares one application facet named EAR. The first test reads
 * the window's tree to find the facet node and its descriptor child. The second turns the facet
 * into a virtual file and checks the name and file type the registry gives it.
 */
package com.intellij.javaee.module.view;

import com.intellij.javaee.module.view.app.JavaeeApplicationToolWindowFactory;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.ui.treeStructure.SimpleTreeBuilder;
import com.intellij.javaee.ui.FrameworkToolWindowViewBase;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFileImpl;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import org.junit.Test;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import static org.junit.Assert.*;

/** The Java EE application tool window, registered in plugin.xml, lists the application facets and their descriptors. */
public class JavaeeApplicationViewTest {
  /**
   * Module file with one facet of type javaeeApplication named EAR. Its single deployment
   * descriptor is at META-INF/application.xml, relative to $MODULE_DIR$.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\">" +
    "<facet type=\"javaeeApplication\" name=\"EAR\"><configuration><descriptors>" +
    "<deploymentDescriptor name=\"application.xml\" url=\"file://$MODULE_DIR$/META-INF/application.xml\"/>" +
    "</descriptors></configuration></facet></component></module>";

  @Test
  public void toolWindowShowsTheFacetAndItsDescriptor() throws Exception {
    // The descriptor is written at the path the IML names, so the facet's descriptor node can be
    // checked below.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("javaee.iml", IML)
      .write("META-INF/application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"5\"/>");
    ToolWindow toolWindow = ToolWindowManager.getInstance(p.getProject()).getToolWindow(JavaeeApplicationToolWindowFactory.TOOL_WINDOW_ID);
    assertNotNull("registered in plugin.xml", toolWindow);
    Content content = toolWindow.getContentManager().getContent(0);
    // The view is reached through the content's disposer, the same way as in the EJB tool window
    // tests.
    SimpleTreeBuilder builder = ((FrameworkToolWindowViewBase)content.getDisposer()).getBuilder();
    TreeNode root = (TreeNode)builder.getTree().getModel().getRoot();
    // Exactly one child of the root is expected, the only facet declared in IML.
    assertEquals(1, root.getChildCount());
    DefaultMutableTreeNode facet = (DefaultMutableTreeNode)root.getChildAt(0);
    // the facet with its module's name
    assertEquals("EAR (" + p.getModule().getName() + ")", facet.toString());
    // The descriptor is the facet's first child. Its user object is a SimpleNode whose getName is
    // the file name alone.
    assertEquals("application.xml", ((SimpleNode)((DefaultMutableTreeNode)facet.getChildAt(0)).getUserObject()).getName());
  }

  /** A facet opened as a file (for its editor) gets the fake file type registered for it, whatever its name. */
  @Test
  public void facetFileHasTheFacetFileType() throws Exception {
    // Only the module file is written here; the test does not need the descriptor.
    JavaeeTestProject p = new JavaeeTestProject().write("javaee.iml", IML);
    // The first application facet of the module is opened as a virtual file through fileByPath.
    FacetAsVirtualFileImpl file = FacetAsVirtualFileImpl.fileByPath(JavaeeApplicationFacet.getInstances(p.getModule()).iterator().next());
    // The file is named after the facet, EAR, not after the module.
    assertEquals("EAR", file.getName());
    assertTrue(file.isValid());
    // The registry maps this file to the J2EEModule type even though the name EAR has no
    // extension.
    assertEquals("J2EEModule", FileTypeRegistry.getInstance().getFileTypeByFile(file).getName());
  }
}
