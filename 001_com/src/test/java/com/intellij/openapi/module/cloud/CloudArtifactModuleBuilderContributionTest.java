/*
 * Creates a one-module project on disk by hand and drives the cloud module builder contribution
 * through its wizard steps with a stub server type and account. The steps are: create and validate
 * the configurable, pre-configure and configure the module, then dispose the wizard. It then
 * checks the results: one web facet with one web root, an exploded artifact and a war artifact,
 * and one deploy run configuration for the account that builds the war before each run.
 */
package com.intellij.openapi.module.cloud;

import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.util.Disposer;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.RemoteServer;
import com.intellij.remoteServer.configuration.ServerConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.impl.configuration.deployment.DeployToServerRunConfiguration;
import com.intellij.remoteServer.impl.module.CloudApplicationConfigurable;
import com.intellij.remoteServer.impl.module.CloudModuleBuilder;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.*;

/** A module made by the cloud wizard gets a web facet, its exploded and archive artifacts and a run configuration
 * that deploys the archive to the account. */
public class CloudArtifactModuleBuilderContributionTest {
  /**
   * An empty configuration shared by the stub account.
   */
  private static final ServerConfiguration CONFIGURATION = new ServerConfiguration() {};
  /**
   * A stub server type with id "test-cloud". Its default deployment configuration is an empty
   * object, which is enough for the later not-null check.
   */
  private static final ServerType<ServerConfiguration> CLOUD = new ServerType<ServerConfiguration>("test-cloud") {
    public String getPresentableName() {
      return "Test Cloud";
    }

    public DeploymentConfiguration createDefaultDeploymentConfiguration(DeploymentSource source) {
      return new DeploymentConfiguration() {};
    }
  };

  @Test
  public void newModuleIsDeployedAsWebArchive() throws Exception {
    ((ComponentManagerImpl)ApplicationManager.getApplication()).initComponents();
    // The module directory is named shop, which gives the module name shop and the artifact names
    // "shop:web" and "shop:web exploded".
    File dir = new File(Files.createTempDirectory("cloud").toFile(), "shop");
    dir.mkdir();
    // The module file declares only a content root at the module directory, with no facets, so the
    // facet, artifacts and run configuration checked later come from the contribution.
    Files.write(new File(dir, "shop.iml").toPath(), ("<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"NewModuleRootManager\">" +
                                                     "<content url=\"file://$MODULE_DIR$\"/></component></module>").getBytes());
    Project project = ProjectManager.getInstance().openProject(dir.getPath());
    Module module = ModuleManager.getInstance(project).getModules()[0];
    CloudModuleBuilder builder = new CloudModuleBuilder(project);
    // A stub account whose name later appears as the run configuration's server name.
    builder.setAccount(new RemoteServer<ServerConfiguration>() {
      public String getName() {
        return "my account";
      }

      public ServerType<ServerConfiguration> getType() {
        return CLOUD;
      }

      public ServerConfiguration getConfiguration() {
        return CONFIGURATION;
      }
    });
    CloudArtifactModuleBuilderContribution contribution = new CloudArtifactModuleBuilderContribution(builder, CLOUD);
    // The wizard's lifetime: the configurable is created under it and disposed after
    // configuration, as when a wizard closes.
    Disposable wizard = Disposer.newDisposable();
    CloudApplicationConfigurable configurable = contribution.createApplicationConfigurable(project, wizard);
    assertNotNull(configurable.getComponent());
    // The configurable's component is created and validated before the module is configured, in
    // the wizard's order.
    configurable.validate();

    contribution.preConfigureModule(module, new ModifiableRootModel(module));
    contribution.configureModule(module);
    Disposer.dispose(wizard);

    // Throws NoSuchElementException if the contribution added no web facet.
    WebFacet facet = WebFacet.getInstances(module).iterator().next();
    assertEquals(1, facet.getWebRoots().size());
    Artifact[] artifacts = ArtifactManager.getInstance(project).getArtifacts();
    assertEquals(2, artifacts.length);
    assertEquals("shop:web exploded", artifacts[0].getName());
    // The exploded layout holds WEB-INF/classes with the module's output, plus the web facet's
    // resources.
    assertEquals("[WEB-INF/[classes/[module:shop]], javaee-facet-resources:Web(shop)]", ((ModifiableArtifact)artifacts[0]).getRootElement().toString());
    assertEquals("shop:web", artifacts[1].getName());
    // The second artifact is the archive, of artifact type "war".
    assertEquals("war", artifacts[1].getArtifactType().getId());

    List<RunConfiguration> configurations = RunManager.getInstance(project).getAllConfigurationsList();
    // Exactly one run configuration is created, so the cast below targets it.
    assertEquals(1, configurations.size());
    DeployToServerRunConfiguration<?, ?> deploy = (DeployToServerRunConfiguration<?, ?>)configurations.get(0);
    assertEquals("my account", deploy.getServerName());
    assertEquals("shop:web", deploy.getDeploymentSource().getPresentableName());
    assertNotNull(deploy.getDeploymentConfiguration());
    // the archive is built before each deployment
    assertSame(artifacts[1], deploy.getUserData(BuildArtifactsBeforeRunTaskProvider.ARTIFACT_TO_BUILD));
  }
}
