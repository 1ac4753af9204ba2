/*
 * Builds an exploded EAR layout by hand and runs the exploded-ear artifact type's check over it.
 * The check compares application.xml of the EAR facet with the EJB and web facets that the layout
 * packs, and reports the mismatch as one error carrying a quick fix. The test collects errors and
 * fixes in an ArtifactProblemsHolder, then performs the first fix. Next it reads back the
 * rewritten descriptor. Last, it asks the web artifact utility for the web facet's context root
 * through an artifact wrapping the same layout.
 */
package com.intellij.javaee.application;

import com.intellij.javaee.application.facet.JavaeeApplicationFacet;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.javaee.web.artifact.WebArtifactUtilImpl;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext;
import com.intellij.packaging.ui.ArtifactProblemQuickFix;
import com.intellij.packaging.ui.ArtifactProblemsHolder;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The EAR type checks application.xml against the facets its layout packs, and its fix lists them. */
public class JavaeeDescriptorUtilTest {
  /**
   * One module carries all three facets: EAR with its application.xml, an EJB facet named EJB and
   * a web facet named Web.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\">" +
    "<facet type=\"javaeeApplication\" name=\"EAR\"><configuration><descriptors>" +
    "<deploymentDescriptor name=\"application.xml\" url=\"file://$MODULE_DIR$/META-INF/application.xml\"/></descriptors></configuration></facet>" +
    "<facet type=\"ejb\" name=\"EJB\"><configuration/></facet><facet type=\"web\" name=\"Web\"><configuration/></facet>" +
    "</component></module>";

  @Test
  public void unlistedAndMisnamedFacetsAreReportedAndFixed() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject().write("javaee.iml", IML);
    // Module ids in application.xml are built from this module name.
    String m = p.getModule().getName();
    // Lists only the EJB facet, and under an archive name, old.jar, that differs from ejb.jar in
    // the layout; the web facet is absent.
    p.write("META-INF/application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"5\">" +
                                        "<module id=\"" + m + "-EJB\"><ejb>old.jar</ejb></module></application>");
    JavaeeApplicationFacet ear = JavaeeApplicationFacet.getInstances(p.getModule()).iterator().next();
    WebFacet web = WebFacet.getInstances(p.getModule()).iterator().next();
    EjbFacet ejb = EjbFacet.getInstances(p.getModule()).iterator().next();

    // the EAR layout: its facet resources (application.xml) at the root, the web facet in web.war, the EJB facet in ejb.jar
    PackagingElementFactory factory = PackagingElementFactory.getInstance();
    // The facet resources elements tie each facet to its place in the layout, which is what the
    // check matches against the descriptor.
    CompositePackagingElement<?> root = factory.createArtifactRootElement();
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(ear));
    root.addOrFindChild(factory.createDirectory("web.war")).addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(web));
    root.addOrFindChild(factory.createArchive("ejb.jar")).addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(ejb));

    // The holder hands this context to the check for resolving packaging elements against the
    // project.
    PackagingElementResolvingContext context = new DefaultPackagingElementResolvingContext(p.getProject());
    List<String> errors = new ArrayList<>();
    List<ArtifactProblemQuickFix> fixes = new ArrayList<>();
    // Warnings are ignored; only errors and their quick fixes are collected.
    ArtifactType.findById("exploded-ear").checkRootElement(root, null, new ArtifactProblemsHolder() {
      @NotNull
      public PackagingElementResolvingContext getContext() {
        return context;
      }

      public void registerWarning(@NotNull String message, @NotNull String problemTypeId, List<PackagingElement<?>> pathToPlace,
                                  @NotNull ArtifactProblemQuickFix... quickFixes) {
      }

      public void registerError(@NotNull String message, @NotNull String problemTypeId, List<PackagingElement<?>> pathToPlace,
                                @NotNull ArtifactProblemQuickFix... quickFixes) {
        errors.add(message);
        fixes.addAll(List.of(quickFixes));
      }
    });
    // Both problems, the unlisted web facet and the misnamed EJB archive, come back as one error.
    assertEquals(List.of("Several facets aren't registered in 'application.xml'"), errors);

    fixes.get(0).performFix(p::getProject);
    List<String> modules = new ArrayList<>();
    // Missing children print as null, since getValue returns null for them and string
    // concatenation renders that as null.
    for (JavaeeModule module : ear.getRoot().getModules()) {
      modules.add(module.getId().getValue() + " " + module.getEjb().getValue() + " " + module.getWeb().getWebUri().getValue() + " " +
                  module.getWeb().getContextRoot().getValue());
    }
    // the misnamed EJB module keeps its id and gets the archive's name; the web facet is added with a context root
    assertEquals(List.of(m + "-EJB ejb.jar null null", m + "-Web null web.war " + m + "Web"), modules);

    // The anonymous artifact exposes only a name, the exploded EAR type, no output path and the
    // layout built above.
    Artifact artifact = new Artifact() {
      @NotNull
      public String getName() {
        return "javaee:ear exploded";
      }

      @NotNull
      public ArtifactType getArtifactType() {
        return ExplodedEarArtifactType.getInstance();
      }

      public String getOutputPath() {
        return null;
      }

      @NotNull
      public CompositePackagingElement<?> getRootElement() {
        return root;
      }
    };
    // The context root found for the web facet equals the one the quick fix wrote into
    // application.xml.
    assertEquals(m + "Web", ((WebArtifactUtilImpl)WebArtifactUtil.getInstance()).getContextRoot(artifact, web));
  }
}
