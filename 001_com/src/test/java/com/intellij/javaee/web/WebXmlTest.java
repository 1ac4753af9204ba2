/*
 * Runs against a shared project whose web.xml seeds one case for each inspection, alongside a
 * servlet declared only by annotation. The tests check three things: that the facet's web model
 * joins descriptor and annotated servlets and filters, the messages each web.xml inspection
 * reports, and that the build validator reports the same problems.
 */
package com.intellij.javaee.web;

import com.intellij.j2ee.web.WebRolesUtil;
import com.intellij.j2ee.web.highlighting.MimeTypeInspection;
import com.intellij.j2ee.web.highlighting.ServletWithoutMappingInspection;
import com.intellij.j2ee.web.highlighting.WebWarningInspection;
import com.intellij.j2ee.web.highlighting.WebXmlInspection;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.j2ee.web.highlighting.WebXmlValidator;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.util.InspectionValidator;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.xml.GenericValue;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The web model of a web facet (web.xml + annotated servlets) and the web.xml inspections. */
public class WebXmlTest {
  private static JavaeeTestProject project() throws Exception {
    // The web.xml contains several seeded problems: lonely has no mapping, /hello is mapped twice,
    // and "/a b" contains a space. A filter mapping names an undeclared filter and gives neither a
    // servlet nor a pattern. The MIME type textplain is flagged, and index.html is listed twice.
    return new JavaeeTestProject()
      .write("src/shop/HelloServlet.java", "package shop; public class HelloServlet extends javax.servlet.http.HttpServlet {}")
      .write("src/shop/Annotated.java", "package shop; @javax.servlet.annotation.WebServlet(name = \"annotated\", urlPatterns = \"/a\") " +
                                        "public class Annotated extends javax.servlet.http.HttpServlet {}")
      .webXml("<servlet><servlet-name>hello</servlet-name><servlet-class>shop.HelloServlet</servlet-class></servlet>\n" +
              "<servlet><servlet-name>lonely</servlet-name><servlet-class>shop.HelloServlet</servlet-class></servlet>\n" +
              "<servlet-mapping><servlet-name>hello</servlet-name><url-pattern>/hello</url-pattern></servlet-mapping>\n" +
              "<servlet-mapping><servlet-name>hello</servlet-name><url-pattern>/hello</url-pattern><url-pattern>/a b</url-pattern></servlet-mapping>\n" +
              "<filter-mapping><filter-name>nofilter</filter-name></filter-mapping>\n" +
              "<mime-mapping><extension>txt</extension><mime-type>textplain</mime-type></mime-mapping>\n" +
              "<mime-mapping><extension>htm</extension><mime-type>text/html</mime-type></mime-mapping>\n" +
              "<welcome-file-list><welcome-file>index.html</welcome-file><welcome-file>index.html</welcome-file></welcome-file-list>");
  }

  @Test
  public void webModelJoinsDescriptorAndAnnotatedServlets() throws Exception {
    // A minimal WebFilter annotation type is written so that Guard's annotation resolves. Guard
    // names one known servlet and one that does not exist.
    JavaeeTestProject p = project()
      .write("src/javax/servlet/annotation/WebFilter.java",
             "package javax.servlet.annotation; public @interface WebFilter { String filterName() default \"\"; String[] servletNames() default {}; }")
      .write("src/shop/Guard.java",
             "package shop; @javax.servlet.annotation.WebFilter(filterName = \"guard\", servletNames = {\"hello\", \"nosuch\"}) public class Guard {}");
    WebFacet facet = WebFacet.getInstances(p.getModule()).iterator().next();
    List<String> names = new ArrayList<>();
    for (CommonServlet servlet : facet.getWebModel().getServlets()) names.add(servlet.getServletName().getValue());
    // Servlets from web.xml come first, in file order, followed by the annotated one.
    assertEquals(Arrays.asList("hello", "lonely", "annotated"), names);
    List<? extends GenericValue<? extends CommonServlet>> filtered = facet.getWebModel().findFilter("guard").getServletNames();
    // Only hello resolves, and nosuch is left out of the list.
    assertEquals(1, filtered.size());
    // The resolved value is the very servlet object the model returns for hello.
    assertSame(facet.getWebModel().findServlet("hello"), filtered.get(0).getValue());
    // hello and lonely both use HelloServlet, yet its servlet role names hello.
    assertEquals("hello", WebRolesUtil.getServletRole(p.findClass("shop.HelloServlet")).getServlet().getServletName().getValue());
    // A servlet class gets no filter role.
    assertNull(WebRolesUtil.getFilterRole(p.findClass("shop.HelloServlet")));
  }

  @Test
  public void webXmlProblems() throws Exception {
    JavaeeTestProject p = project();
    // The duplicated /hello is reported at both occurrences. The filter mapping with neither a
    // servlet name nor a pattern is flagged, as is its unresolved name, and "/a b" is flagged for
    // whitespace.
    assertEquals(Arrays.asList("<url-pattern>/hello</url-pattern>: Duplicate URL pattern",
                               "<url-pattern>/hello</url-pattern>: Duplicate URL pattern",
                               "<filter-mapping><filter-name>nofilter</filter-name></filter-mapping>: A servlet name or URL pattern must be given",
                               "<filter-name>nofilter</filter-name>: Cannot resolve Filter 'nofilter'",
                               "<url-pattern>/a b</url-pattern>: A URL pattern must not contain whitespace"),
                 p.inspect(new WebXmlInspection(), "web/WEB-INF/web.xml"));
    // Both welcome-file entries are flagged, not just the second.
    assertEquals(Collections.nCopies(2, "<welcome-file>index.html</welcome-file>: Duplicate welcome file"),
                 p.inspect(new WebWarningInspection(), "web/WEB-INF/web.xml"));
    // Only textplain is reported; text/html passes.
    assertEquals(Collections.singletonList("<mime-type>textplain</mime-type>: Unknown MIME type textplain"), p.inspect(new MimeTypeInspection(), "web/WEB-INF/web.xml"));
    // Only lonely is reported; hello has mappings, and the annotated servlet is not in web.xml.
    assertEquals(Collections.singletonList("<servlet-name>lonely</servlet-name>: Servlet should have a mapping"),
                 p.inspect(new ServletWithoutMappingInspection(), "web/WEB-INF/web.xml"));
  }

  /** The web.xml validator registered for builds runs the web inspections over the web facets' web.xml. */
  @Test
  public void buildValidatesWebXml() throws Exception {
    JavaeeTestProject p = project();
    InspectionValidator validator = null;
    // Picks WebXmlValidator out of the registered validators; if several matched, the last one
    // would be used.
    for (Object registered : ExtensionInstances.get("com.intellij.compiler.inspectionValidator")) {
      if (registered instanceof WebXmlValidator) validator = (InspectionValidator)registered;
    }
    assertNotNull("registered in plugin.xml", validator);
    // A minimal compile context supplies only the project and a scope. The scope lists no files
    // but names the module as affected.
    CompileContext context = new CompileContext() {
      public Project getProject() { return p.getProject(); }
      public CompileScope getProjectCompileScope() {
        return new CompileScope() {
          public VirtualFile[] getFiles(com.intellij.openapi.fileTypes.FileType fileType, boolean inSourceOnly) { return VirtualFile.EMPTY_ARRAY; }
          public Module[] getAffectedModules() { return new Module[]{p.getModule()}; }
        };
      }
    };
    List<String> problems = new ArrayList<>();
    // Collects the message template of each reported problem.
    for (ProblemDescriptor problem : validator.validate(p.getProject(), context).keySet()) problems.add(problem.getDescriptionTemplate());
    // Checks only that the two messages are present; on failure the full list is printed.
    assertTrue(problems.toString(), problems.contains("Duplicate URL pattern") && problems.contains("Servlet should have a mapping"));
  }
}
