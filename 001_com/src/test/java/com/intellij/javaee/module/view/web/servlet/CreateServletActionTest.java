/*
 * Runs the registered create-servlet action against a test project's web facet and checks what it
 * writes. perform looks the action up and supplies a data context holding only the facet, under
 * the facet node key, and the project. It then asserts that the action is enabled and runs it. One
 * test starts from a web.xml that already has a servlet named Servlet. The other starts from an
 * empty 3.0 web.xml and reads the generated class from disk through text.
 */
package com.intellij.javaee.module.view.web.servlet;

import com.intellij.javaee.module.view.nodes.JavaeeFacetNodeDescriptor;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * The registered "new servlet" action, on a web facet node, adds a servlet (named uniquely) to a 2.5 web.xml, and
 * from web.xml 3.0 on makes an annotated servlet class instead (the dialog accepted as it is offered).
 */
public class CreateServletActionTest {
  @Test
  public void servletEntryInWebXml() throws Exception {
    // The existing name Servlet pushes the new entry to Servlet1, which is used as both its name
    // and its class.
    JavaeeTestProject p = new JavaeeTestProject().webXml("<servlet><servlet-name>Servlet</servlet-name><servlet-class>a.B</servlet-class></servlet>");
    perform(p);
    String webXml = p.file("web/WEB-INF/web.xml").getText();
    assertTrue(webXml, webXml.contains("<servlet-name>Servlet1</servlet-name>"));
    assertTrue(webXml, webXml.contains("<servlet-class>Servlet1</servlet-class>"));
  }

  @Test
  public void annotatedServletClassFromVersion30() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("web/WEB-INF/web.xml", "<web-app xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"></web-app>");
    perform(p);
    // For a 3.0 web.xml no servlet element is added at all.
    assertFalse(p.file("web/WEB-INF/web.xml").getText().contains("<servlet>"));
    // Servlet.java is read from the project base path, not from under src.
    assertTrue(text(p, "Servlet.java").contains("@javax.servlet.annotation.WebServlet(name = \"Servlet\")"));
  }

  private static void perform(JavaeeTestProject p) {
    WebFacet facet = WebFacet.getInstances(p.getModule()).iterator().next();
    AnAction action = ActionManager.getInstance().getAction("J2EEView.CreateServlet");
    assertNotNull("registered in plugin.xml", action);
    // Any key other than these two answers null.
    DataContext context = dataId -> JavaeeFacetNodeDescriptor.FACET_NODE_KEY.is(dataId) ? facet
                                    : CommonDataKeys.PROJECT.is(dataId) ? p.getProject() : null;
    // The presentation is a clone of the template, so enabling it in update leaves the shared
    // template presentation unchanged.
    AnActionEvent event = new AnActionEvent(null, context, "test", action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
    action.update(event);
    assertTrue(event.getPresentation().isEnabled());
    action.actionPerformed(event);
  }

  private static String text(JavaeeTestProject p, String path) throws Exception {
    // Reads the file as UTF-8, relative to the project base path; a missing file makes this throw.
    return new String(Files.readAllBytes(new File(p.getProject().getBasePath(), path).toPath()), StandardCharsets.UTF_8);
  }
}
