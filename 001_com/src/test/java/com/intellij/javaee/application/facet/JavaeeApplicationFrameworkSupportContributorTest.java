/*
 * Tests Java EE application support. The first test sets up the state a wizard run with Web and
 * EAR leaves behind, then calls the registered communicator. The other two call the application
 * provider's configurable directly, with a version picked on a FrameworkSupportModelBase, and
 * inspect the facets and descriptors it creates.
 */
package com.intellij.javaee.application.facet;

import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator;
import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.application.framework.JavaeeApplicationFrameworkSupportProvider;
import com.intellij.javaee.application.framework.JavaeeApplicationFrameworkType;
import com.intellij.javaee.application.framework.JavaeeApplicationFrameworkVersion;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFrameworkSupportCommunicator;
import com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector;
import com.intellij.javaee.model.xml.application.JavaeeModule;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.psi.xml.XmlFile;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** A module made in the wizard with Web and EAR frameworks: the exploded EAR packs the exploded WAR, application.xml lists it. */
public class JavaeeApplicationFrameworkSupportContributorTest {
  /**
   * The module declares an EAR facet, whose application.xml sits in META-INF, and a Web facet with
   * an empty configuration.
   */
  private static final String IML =
    "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"FacetManager\">" +
    "<facet type=\"javaeeApplication\" name=\"EAR\"><configuration><descriptors>" +
    "<deploymentDescriptor name=\"application.xml\" url=\"file://$MODULE_DIR$/META-INF/application.xml\"/></descriptors></configuration></facet>" +
    "<facet type=\"web\" name=\"Web\"><configuration/></facet></component></module>";

  @Test
  public void explodedEarPacksTheWarAndApplicationXmlListsIt() throws Exception {
    // application.xml starts without modules, so any module listed later was added by the
    // communicator.
    JavaeeTestProject p = new JavaeeTestProject().write("javaee.iml", IML)
      .write("META-INF/application.xml", "<application xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"5\"></application>");
    Module module = p.getModule();
    String m = module.getName();
    JavaeeApplicationFacet earFacet = JavaeeApplicationFacet.getInstances(module).iterator().next();
    PackagingElementFactory factory = PackagingElementFactory.getInstance();
    // The WAR's root holds only the web facet's resources.
    CompositePackagingElement<?> warRoot = factory.createArtifactRootElement();
    warRoot.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(WebFacet.getInstances(module).iterator().next()));
    ModifiableArtifactModel model = ArtifactManager.getInstance(p.getProject()).createModifiableModel();
    ModifiableArtifact war = model.addArtifact(m + ":war exploded", ExplodedWarArtifactType.getInstance(), warRoot);
    // The EAR's root starts empty, and the first assertion checks what the communicator put there.
    ModifiableArtifact ear = model.addArtifact(m + ":ear exploded", ExplodedEarArtifactType.getInstance(), factory.createArtifactRootElement());
    // The commit makes both artifacts visible to the ArtifactManager, which findArtifact queries
    // below.
    model.commit();

    FrameworkSupportModelBase supportModel = new FrameworkSupportModelBase(p.getProject());
    // The collector is given the same entries that addSupport records: both exploded artifacts,
    // and the EAR facet under its type id.
    JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(supportModel);
    collector.setArtifact(ExplodedWarArtifactType.getInstance(), war);
    collector.setArtifact(ExplodedEarArtifactType.getInstance(), ear);
    collector.setFacet(JavaeeApplicationFacet.ID, earFacet);
    // The communicator is looked up among the registered extensions, so the test also fails when
    // it is not registered.
    FrameworkSupportCommunicator communicator = FrameworkSupportCommunicator.EP_NAME.findExtension(JavaeeFrameworkSupportCommunicator.class);
    communicator.onFrameworkSupportAdded(module, new ModifiableRootModel(module), Collections.emptyList(), supportModel);

    // The expected EAR root contains a web.war directory, which in turn holds the exploded WAR
    // artifact.
    assertEquals("[web.war/[artifact:" + m + ":war exploded]]", ArtifactManager.getInstance(p.getProject()).findArtifact(m + ":ear exploded").getRootElement().toString());
    List<String> modules = new ArrayList<>();
    for (JavaeeModule listed : earFacet.getRoot().getModules()) {
      // Each listed module is rendered as "id web-uri context-root".
      modules.add(listed.getId().getValue() + " " + listed.getWeb().getWebUri().getValue() + " " + listed.getWeb().getContextRoot().getValue());
    }
    // For a module named javaee, the expected entry is "javaee-Web web.war javaeeWeb".
    assertEquals(Collections.singletonList(m + "-Web web.war " + m + "Web"), modules);
  }

  /** Each Java EE version the JavaEE Application framework offers adds the facet with its application.xml. */
  @Test
  public void applicationSupportIsAddedInEveryOfferedVersion() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject();
    Module module = p.getModule();
    // One provider instance serves every version, since each call receives its own support model.
    JavaeeApplicationFrameworkSupportProvider provider = new JavaeeApplicationFrameworkSupportProvider();
    for (JavaeeApplicationFrameworkVersion version : JavaeeApplicationFrameworkType.getInstance().getVersions()) {
      FrameworkSupportModelBase supportModel = new FrameworkSupportModelBase(p.getProject());
      supportModel.setSelectedVersion(JavaeeApplicationFrameworkType.getInstance().getId(), version);
      // Each call adds one more facet to the same module. The provider argument is null because
      // addSupport does not use it.
      provider.createConfigurable(supportModel).addSupport(module, new ModifiableRootModel(module), null);
    }
    for (JavaeeApplicationFacet facet : JavaeeApplicationFacet.getInstances(module)) {
      // Every added facet has its application.xml registered at META-INF/application.xml.
      assertTrue(facet.getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA).getUrl()
                   .endsWith("/META-INF/application.xml"));
    }
    // The framework is expected to offer exactly one version per JavaeeVersion constant.
    assertEquals(JavaeeVersion.values().length, JavaeeApplicationFacet.getInstances(module).size());
  }

  /** application.xml is made in the descriptor version of the framework version picked, not in the default one. */
  @Test
  public void applicationXmlIsMadeInTheChosenVersion() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject();
    FrameworkSupportModelBase supportModel = new FrameworkSupportModelBase(p.getProject());
    // J2EE_1_4 is picked here, a different version from the default.
    supportModel.setSelectedVersion(JavaeeApplicationFrameworkType.getInstance().getId(), new JavaeeApplicationFrameworkVersion(JavaeeVersion.J2EE_1_4));
    new JavaeeApplicationFrameworkSupportProvider().createConfigurable(supportModel).addSupport(p.getModule(), new ModifiableRootModel(p.getModule()), null);
    XmlFile descriptor = JavaeeApplicationFacet.getInstances(p.getModule()).iterator().next().getDescriptorsContainer()
      .getConfigFile(DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA).getXmlFile();
    // If the descriptor file is missing, the assertion fails with a message instead of a
    // NullPointerException.
    assertEquals("1.4", descriptor == null ? null : descriptor.getRootTag().getAttributeValue("version"));
  }
}
