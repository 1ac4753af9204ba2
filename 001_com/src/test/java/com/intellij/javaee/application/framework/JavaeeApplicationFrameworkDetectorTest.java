/*
 * Checks framework detection: a module holding META-INF/application.xml under an application root
 * gets exactly one Java EE application facet. The facet's root element is read from that
 * descriptor.
 */
package com.intellij.javaee.application.framework;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.testing.JavaeeTestProject;
import org.junit.Test;

import java.util.Collection;

import static org.junit.Assert.assertEquals;

/** A module holding META-INF/application.xml with an application root gets a Java EE application facet on that descriptor. */
public class JavaeeApplicationFrameworkDetectorTest {
  @Test
  public void applicationXmlMakesAnApplicationFacet() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("ear/META-INF/application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"5\">" +
                                             "<display-name>shop</display-name></application>");
    // Detection happens while the test project is set up; no explicit detector call is made.
    Collection<JavaeeApplicationFacet> facets = JavaeeApplicationFacet.getInstances(p.getModule());
    assertEquals(1, facets.size());
    // display-name shop proves that the facet reads the written descriptor.
    assertEquals("shop", facets.iterator().next().getRoot().getDisplayNames().get(0).getValue());
  }
}
