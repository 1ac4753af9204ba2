/*
 * Exercises the enterprise application facet declared in a module file. The facet's DOM root is
 * read from META-INF/application.xml, the facet editor validator reports whether that descriptor
 * exists, and a DOM inspection flags incomplete module entries. The two tests share the same
 * module file and differ only in whether the descriptor is written.
 */
package com.intellij.javaee.application;

import com.intellij.javaee.JavaeeApplicationDomInspection;
import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.application.facet.JavaeeApplicationFacetImpl;
import com.intellij.javaee.facet.JavaeeFacetEditorValidator;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** The enterprise application (EAR) facet, its application.xml model and check, and its descriptor validation. */
public class JavaeeApplicationFacetTest {
  /**
   * Declares one javaeeApplication facet named EAR whose descriptor URL is
   * META-INF/application.xml under the module directory.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\">" +
    "<facet type=\"javaeeApplication\" name=\"EAR\"><configuration><descriptors>" +
    "<deploymentDescriptor name=\"application.xml\" url=\"file://$MODULE_DIR$/META-INF/application.xml\"/>" +
    "</descriptors></configuration></facet></component></module>";

  @Test
  public void applicationXmlIsReadAndChecked() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("javaee.iml", IML)
      .write("META-INF/application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"5\">\n" +
                                          "<module><ejb>shop-ejb.jar</ejb></module>\n" +
                                          "<module><web><context-root>/shop</context-root></web></module>\n" +
                                          "</application>");
    // The cast to the implementation gives access to getRoot, which is the parsed application
    // element, or null without a descriptor.
    JavaeeApplicationFacetImpl facet = (JavaeeApplicationFacetImpl)JavaeeApplicationFacet.getInstances(p.getModule()).iterator().next();
    List<String> ejbs = new ArrayList<>();
    // The web module has no ejb child, so only the first collected value is checked.
    for (JavaeeModule module : facet.getRoot().getModules()) ejbs.add(module.getEjb().getValue());
    assertEquals("shop-ejb.jar", ejbs.get(0));
    assertEquals("/shop", facet.getRoot().getModules().get(1).getWeb().getContextRoot().getValue());
    // With the descriptor present, the validator reports no problem.
    assertTrue(new JavaeeFacetEditorValidator(facet, null).check().isOk());
    // the web module names no archive
    assertEquals(Collections.singletonList("<web><context-root>/shop</context-root></web>: 'web-uri' child tag should be defined"),
                 p.inspect(new JavaeeApplicationDomInspection(), "META-INF/application.xml"));
  }

  @Test
  public void missingDescriptorIsReportedInTheFacetEditor() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject().write("javaee.iml", IML);
    JavaeeApplicationFacetImpl facet = (JavaeeApplicationFacetImpl)JavaeeApplicationFacet.getInstances(p.getModule()).iterator().next();
    // No application.xml was written, so the facet has no root.
    assertNull(facet.getRoot());
    String error = new JavaeeFacetEditorValidator(facet, null).check().getErrorMessage();
    // The message ends with the descriptor URL from the module file, with $MODULE_DIR$ expanded to
    // the project's directory.
    assertTrue(error, error.startsWith("application.xml is not found at file://") && error.endsWith("/META-INF/application.xml"));
  }
}
