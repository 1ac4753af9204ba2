/*
 * Tests the local and remote run configurations that J2EEConfigurationFactory builds for a test
 * server integration. Class setup registers an integrations manager that returns only INTEGRATION,
 * creates one application server for it and opens a shared project. Tests then create
 * configurations through TYPE's factories via RunManager. TestModel records every deployment in
 * the shared DEPLOYED list, ScriptPolicy supplies a shell startup script, and Runner stands in for
 * the Run runner. Several tests open their own project so that artifacts from other tests don't
 * affect them.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.RunManager;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.j2ee.openapi.impl.AppServerIntegrationsManagerImpl;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.javaee.deployment.ui.actions.AddArtifactToDeployActionRunnable;
import com.intellij.javaee.openapi.ex.AppServerIntegrationsManager;
import com.intellij.javaee.oss.process.EchoAgent;
import com.intellij.javaee.oss.server.JavaeeIntegration;
import com.intellij.javaee.oss.util.RemoteConnectionTesterBase;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.run.execution.J2EEProcessHandlerWrapper;
import com.intellij.javaee.run.execution.JavaeeConsoleView;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.run.execution.PatchedLocalState;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.run.localRun.ColoredScriptExecutableObject;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.localRun.ScriptHelper;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.swing.Icon;
import javax.swing.JPanel;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The local run configuration of a server integration, made through the registered configuration factory —
 * its saved state and checks, starting the server by its startup script, and the ways offered to update the running application.
 */
public class JavaeeRunConfigurationTest {
  /**
   * Shared fixtures: INTEGRATION is the single integration the registered manager reports, and
   * TYPE builds configurations for it.
   */
  private static final Integration INTEGRATION = new Integration();
  private static final TestType TYPE = new TestType(INTEGRATION);
  /**
   * Artifact type with id test-war. TestModel's deployment provider supports it, and every
   * artifact made by the artifact helper has this type.
   */
  private static final ArtifactType WAR = new ArtifactType("test-war", "Web Application") {
  };
  private static final Runner RUNNER = new Runner();
  /**
   * Appended to by TestModel's deployment provider on each doDeploy;
   * runningAgainWhileTheServerRunsUpdatesIt compares its size before and after.
   */
  private static final List<DeploymentModel> DEPLOYED = new java.util.concurrent.CopyOnWriteArrayList<>();
  /**
   * Set once in setUp and shared by the tests that call newConfiguration without a project.
   */
  private static ApplicationServer ourServer;
  private static Project ourProject;

  /** A server integration started by a startup script that prints its port; it deploys web archives. */
  static class Integration extends AppServerIntegration {
    public String getPresentableName() {
      return "Test Server";
    }

    public Icon getIcon() {
      return null;
    }
  }

  /** A server reached through a vendor agent (the test agent, which refuses an empty host). */
  static class AgentIntegration extends JavaeeIntegration {
    public String getPresentableName() {
      return "Agent Server";
    }

    public Icon getIcon() {
      return null;
    }

    /**
     * The class named here is EchoAgent, whose connect refuses a missing or empty host.
     */
    public String getAgentClassName() {
      return EchoAgent.class.getName();
    }
  }

  static class TestType extends J2EEConfigurationType {
    private final AppServerIntegration myIntegration;

    TestType(AppServerIntegration integration) {
      myIntegration = integration;
    }

    public AppServerIntegration getIntegration() {
      return myIntegration;
    }

    /**
     * The id is the integration's presentable name, so TestType for Test Server and for Agent
     * Server get different ids.
     */
    public String getId() {
      return myIntegration.getPresentableName();
    }

    /**
     * Each template gets a new TestModel and a new ScriptPolicy; isLocal comes from whichever
     * factory, local or remote, asked for it.
     */
    public RunConfiguration createJ2EEConfigurationTemplate(ConfigurationFactory factory, Project project, boolean isLocal) {
      return J2EEConfigurationFactory.getInstance().createJ2EERunConfiguration(factory, project, new TestModel(), myIntegration, isLocal,
                                                                               new ScriptPolicy());
    }
  }

  /**
   * Server model with fixed ports (default 8080, local 8180), no editor, no output processor and
   * no addresses to check. Its saved state is empty.
   */
  static class TestModel extends ServerModelEx {
    CommonModel myCommonModel;

    public SettingsEditor<CommonStrategy> getEditor() {
      return null;
    }

    public J2EEServerInstance createServerInstance() {
      // The instance wraps whatever common model setCommonModel stored last, which is null before
      // that call.
      return new DefaultServerInstance(myCommonModel) {
      };
    }

    public DeploymentProvider getDeploymentProvider() {
      return new DeploymentProvider() {
        public void doDeploy(Project project, J2EEServerInstance serverInstance, DeploymentModel model) {
          // Only records the model. The redeploy test finds its artifact by index in DEPLOYED.
          DEPLOYED.add(model);
        }

        public Collection<? extends ArtifactType> getSupportedArtifactTypes() {
          // Both the test-war type and the exploded WAR type are accepted; the new-module test
          // deploys the exploded one.
          return java.util.Arrays.asList(WAR, com.intellij.javaee.ui.packaging.ExplodedWarArtifactType.getInstance());
        }
      };
    }

    public String getDefaultUrlForBrowser() {
      // Built from getLocalPort, so it is localhost on port 8180, the URL the state test expects
      // to read back.
      return "http://localhost:" + getLocalPort() + "/";
    }

    public OutputProcessor createOutputProcessor(ProcessHandler processHandler, J2EEServerInstance serverInstance) {
      return null;
    }

    public List<Pair<String, Integer>> getAddressesToCheck() {
      return Collections.emptyList();
    }

    public void checkConfiguration() {
    }

    public int getDefaultPort() {
      return 8080;
    }

    public int getLocalPort() {
      return 8180;
    }

    public void setCommonModel(CommonModel commonModel) {
      myCommonModel = commonModel;
    }

    public void readExternal(Element element) {
    }

    public void writeExternal(Element element) {
    }
  }

  /** The default startup script prints the port the run passes it and the VM options variable. */
  static class ScriptPolicy implements ExecutableObjectStartupPolicy {
    public ScriptsHelper getStartupHelper() {
      return null;
    }

    public ScriptsHelper getShutdownHelper() {
      return null;
    }

    public EnvironmentHelper getEnvironmentHelper() {
      return new EnvironmentHelper() {
        public String getDefaultJavaVmEnvVariableName(CommonModel model) {
          // Names the environment variable that carries the VM options; the startup script echoes
          // it.
          return "JAVA_OPTS";
        }
      };
    }

    public ScriptHelper createStartupScriptHelper(ProgramRunner runner) {
      return new ScriptHelper() {
        public ExecutableObject getDefaultScript(CommonModel model) {
          // The script prints JAVA_OPTS. Only when KEEP_RUNNING is non-empty does it replace
          // itself with a 30 second sleep, keeping the process alive; otherwise it exits at once.
          // The script is named startup.sh, in the temp directory.
          return new ColoredScriptExecutableObject("#!/bin/sh\necho \"started with $JAVA_OPTS\"\nif [ -n \"$KEEP_RUNNING\" ]; then exec sleep 30; fi\n", new File(System.getProperty("java.io.tmpdir")),
                                                   "startup.sh");
        }
      };
    }

    public ScriptHelper createShutdownScriptHelper(ProgramRunner runner) {
      return null;
    }
  }

  /** The Run runner as the host hands it in: it adds nothing to the Java parameters. */
  static class Runner extends JavaPatchableProgramRunner {
    public String getRunnerId() {
      return "Run";
    }

    /**
     * Leaves the Java parameters untouched.
     */
    public void patch(JavaParameters javaParameters, RunnerSettings settings, RunProfile runProfile, boolean beforeExecution) {
    }
  }

  @BeforeClass
  public static void setUp() throws Exception {
    // The application is cast to ComponentManagerImpl so it can init its components and take a
    // replacement AppServerIntegrationsManager. This happens before any server is created.
    ComponentManagerImpl app = (ComponentManagerImpl)ApplicationManager.getApplication();
    app.initComponents();
    app.registerInstance(AppServerIntegrationsManager.class, new AppServerIntegrationsManagerImpl() {
      @Override
      public AppServerIntegration[] getAllIntegrations() {
        return new AppServerIntegration[]{INTEGRATION};
      }
    });
    // The single server made here is the one new configurations pick, as
    // stateIsSavedAndReadBackAndChecked asserts.
    ourServer = ApplicationServersManager.getInstance().createServer(INTEGRATION, null);
    ourProject = ProjectManager.getInstance().openProject(Files.createTempDirectory("project").toString());
  }

  @AfterClass
  public static void tearDown() {
    // Removes the server through a modifiable model; the removal takes effect on commit.
    ApplicationServersManager.ApplicationServersManagerModifiableModel model = ApplicationServersManager.getInstance().createModifiableModel();
    model.deleteApplicationServer(ourServer);
    model.commit();
  }

  private static CommonStrategy newConfiguration(String name) {
    return newConfiguration(ourProject, name);
  }

  private static CommonStrategy newConfiguration(Project project, String name) {
    // createRunConfiguration returns settings; the configuration inside them is cast to
    // CommonStrategy.
    return (CommonStrategy)RunManager.getInstance(project).createRunConfiguration(name, TYPE.getLocalFactory()).getConfiguration();
  }

  @Test
  public void stateIsSavedAndReadBackAndChecked() throws Exception {
    // The local factory gives host localhost and the model's local port 8180.
    CommonStrategy configuration = newConfiguration("Local Test");
    assertSame("a new configuration takes the integration's first server", ourServer, configuration.getApplicationServer());
    assertTrue(configuration.isLocal());
    assertEquals("localhost", configuration.getHost());
    assertEquals(8180, configuration.getPort());
    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "-Xmx256m";
    configuration.getSettingsBean().UPDATE_ON_FRAME_DEACTIVATION = true;
    // A path that doesn't exist. It is stored now and only becomes an error once the alternative
    // JRE is enabled.
    configuration.setAlternativeJrePath("/no/such/jre");

    Element state = new Element("configuration");
    configuration.writeExternal(state);
    // A fresh template from the same factory, so that everything compared afterwards comes only
    // from the written element.
    CommonStrategy read = (CommonStrategy)TYPE.getLocalFactory().createTemplateConfiguration(ourProject);
    read.readExternal(state);
    assertSame(ourServer, read.getApplicationServer());
    assertEquals("-Xmx256m", read.getSettingsBean().COMMON_VM_ARGUMENTS);
    assertEquals("/no/such/jre", read.getAlternativeJrePath());
    assertEquals("the default URL is followed, not stored", "http://localhost:8180/", read.getUrlToOpenInBrowser());
    assertNull(state.getAttributeValue("OPEN_IN_BROWSER_URL"));
    // the policy used when the frame is left: resources only, unless classes are asked for too
    assertEquals("update-resources", read.getUpdateOnFrameDeactivationPolicy().getId());
    read.getSettingsBean().UPDATE_CLASSES_ON_FRAME_DEACTIVATION = true;
    assertEquals("update-classes-and-resources", read.getUpdateOnFrameDeactivationPolicy().getId());

    // the checks, in their order: the server, an alternative JRE, the working directory
    read.setApplicationServer(null);
    // With no server object and no name set, the error says no server is specified.
    assertError("Exception text application server not specified", read);
    // A name that matches no configured server gives the not-configured error, which carries that
    // name.
    read.setApplicationServerName("Gone");
    assertError("Exception text application server 0 not configured Gone", read);
    read.setApplicationServer(ourServer);
    // Once the server is valid, enabling the alternative JRE makes its missing path the next
    // error.
    read.setAlternativeJreEnabled(true);
    assertError("Invalid JRE home: /no/such/jre", read);
    read.setAlternativeJreEnabled(false);
    // Only the end of the message is compared, so any leading text is accepted.
    read.getSettingsBean().WORKING_DIRECTORY = "/no/such/dir";
    try {
      read.checkConfiguration();
      fail();
    }
    catch (RuntimeConfigurationError e) {
      assertTrue(e.getMessage(), e.getMessage().endsWith("/no/such/dir does not exist"));
    }
  }

  @Test
  public void deployingNothingLocallyIsAWarningThatNamesTheArtifacts() throws Exception {
    // A fresh project with no artifacts at all.
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("shop").toString());
    CommonStrategy configuration = newConfiguration(project, "Deploys");
    try {
      // With nothing to deploy, the check raises a warning that offers a quick fix.
      configuration.checkConfiguration();
      fail();
    }
    catch (RuntimeConfigurationException e) {
      assertEquals("Warning no artifacts configured", e.getMessage());
      assertNotNull(e.getQuickFix());
    }
    Artifact war = artifact("shop:war");
    // An artifact now exists but none is marked for deployment, which gives a second, different
    // warning.
    ArtifactManager.getInstance(project).addArtifact(war);
    try {
      configuration.checkConfiguration();
      fail();
    }
    catch (RuntimeConfigurationException e) {
      assertEquals("Warning no artifacts marked for deployment", e.getMessage());
    }
    // getOrCreateModel marks the artifact for deployment, and after that the check passes.
    configuration.getDeploymentSettings().getOrCreateModel(war);
    configuration.checkConfiguration();

    // the deployment is saved by artifact name and read back
    Element state = new Element("configuration");
    configuration.writeExternal(state);
    // The serialized element is the failure message, so a missing child shows the whole saved
    // state.
    assertNotNull(com.intellij.openapi.util.JDOMUtil.writeElement(state), state.getChild("deployment").getChild("artifact"));
    CommonStrategy read = (CommonStrategy)TYPE.getLocalFactory().createTemplateConfiguration(project);
    read.readExternal(state);
    // The deployment is read back by name and equals the artifact registered in this project.
    assertEquals(Collections.singletonList(war), read.getDeployedArtifacts());
  }

  @Test
  public void deploymentTabAddsTheArtifactsNotDeployedYet() throws Exception {
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("blog").toString());
    CommonStrategy configuration = newConfiguration(project, "Tab");
    Artifact web = artifact("web:war");
    Artifact admin = artifact("admin:war");
    ArtifactManager.getInstance(project).addArtifact(web);
    ArtifactManager.getInstance(project).addArtifact(admin);
    // web is already deployed and admin is not.
    configuration.getDeploymentSettings().getOrCreateModel(web);
    SettingsEditor<CommonStrategy> tab = null;
    // The configuration editor is a group; the deployment tab is found by type, and the last match
    // is kept.
    for (Pair<String, SettingsEditor<CommonStrategy>> editor : ((SettingsEditorGroup<CommonStrategy>)configuration.getConfigurationEditor()).getEditors()) {
      if (editor.second instanceof DeploymentSettingsPanel) tab = editor.second;
    }
    DeploymentSettingsPanel panel = (DeploymentSettingsPanel)tab;
    // resetFrom loads the configuration into the panel before the add action asks what is still
    // available.
    panel.resetFrom(configuration);
    AddArtifactToDeployActionRunnable add = new AddArtifactToDeployActionRunnable(panel);
    // Only artifacts that are not deployed yet are offered: admin, not web.
    assertEquals(Collections.singletonList(admin), add.getAvailableArtifacts());
    // run adds every available artifact, so none are left afterwards.
    add.run();
    assertTrue(add.getAvailableArtifacts().isEmpty());
    // applyTo writes the panel back, and the order is the existing deployment first, then the
    // added one.
    panel.applyTo(configuration);
    assertEquals(java.util.Arrays.asList(web, admin), configuration.getDeployedArtifacts());
  }

  @Test
  public void updatePoliciesDependOnExecutorAndDeployments() {
    CommonStrategy configuration = newConfiguration("Policies");
    // With no deployments, the Run executor offers only restart-server.
    assertEquals(Collections.singletonList("restart-server"), ids(configuration, DefaultRunExecutor.getRunExecutorInstance()));
    Artifact war = artifact("blog:war");
    ArtifactManager.getInstance(ourProject).addArtifact(war);
    configuration.getDeploymentSettings().getOrCreateModel(war);
    // With a deployed artifact, redeploy-artifacts comes before restart-server. Under the Debug
    // executor, hot-swap-classes is offered first.
    assertEquals(java.util.Arrays.asList("redeploy-artifacts", "restart-server"), ids(configuration, DefaultRunExecutor.getRunExecutorInstance()));
    assertEquals(java.util.Arrays.asList("hot-swap-classes", "redeploy-artifacts", "restart-server"),
                 ids(configuration, DefaultDebugExecutor.getDebugExecutorInstance()));
  }

  @Test
  public void localServerStartsByItsStartupScriptWithTheVmOptions() throws Exception {
    // Skipped wherever there is no executable /bin/sh.
    Assume.assumeTrue(new File("/bin/sh").canExecute());
    CommonStrategy configuration = newConfiguration("Run");
    // These options reach the script as JAVA_OPTS through the environment helper.
    configuration.getSettingsBean().COMMON_VM_ARGUMENTS = "-Dport=8180";
    ExecutionEnvironment environment = environment(configuration);
    PatchedLocalState state = (PatchedLocalState)configuration.getState(DefaultRunExecutor.getRunExecutorInstance(), environment);
    ExecutionResult result = state.execute(DefaultRunExecutor.getRunExecutorInstance(), RUNNER);
    ProcessHandler handler = result.getProcessHandler();
    StringBuilder output = new StringBuilder();
    // Attached before startNotify so the listener is in place before any stdout is delivered.
    handler.addProcessListener(new ProcessListener() {
      public void onTextAvailable(ProcessEvent event, Key outputType) {
        if (outputType == ProcessOutputTypes.STDOUT) output.append(event.getText());
      }
    });
    handler.startNotify();
    // KEEP_RUNNING is unset in this run, so the script exits at once; the wait allows ten seconds.
    assertTrue(handler.waitFor(10000));
    assertEquals("started with -Dport=8180 \n", output.toString());
    // The process handler and its console share the same server instance.
    assertSame(((J2EEProcess)handler).getServerInstance(), ((JavaeeConsoleView)result.getExecutionConsole()).getServerInstance());
  }

  @Test
  public void runningAgainWhileTheServerRunsUpdatesIt() throws Exception {
    Assume.assumeTrue(new File("/bin/sh").canExecute());
    CommonStrategy configuration = newConfiguration("Again");
    Artifact war = artifact("again:war");
    ArtifactManager.getInstance(ourProject).addArtifact(war);
    configuration.getDeploymentSettings().getOrCreateModel(war);
    // No update dialog and a fixed redeploy policy, so the second getState updates the server
    // without asking.
    configuration.getSettingsBean().SHOW_DIALOG_ON_UPDATE = false;
    configuration.getSettingsBean().UPDATING_POLICY = "redeploy-artifacts";
    ExecutionEnvironment environment = environment(configuration);
    ((RunnerSpecificLocalConfigurationBit)environment.getConfigurationSettings())
      .setEnvironmentVariables(Collections.singletonList(new EnvironmentVariable("KEEP_RUNNING", "1", false)));
    // KEEP_RUNNING=1 makes the script sleep, so the server is still running when getState is
    // called again below.
    ExecutionResult result = ((PatchedLocalState)configuration.getState(DefaultRunExecutor.getRunExecutorInstance(), environment))
      .execute(DefaultRunExecutor.getRunExecutorInstance(), RUNNER);
    ProcessHandler handler = result.getProcessHandler();
    // shown in the Run tool window, as the host's runner does
    ExecutionManager.getInstance(ourProject).getContentManager()
      .showRunContent(DefaultRunExecutor.getRunExecutorInstance(), new RunContentDescriptor(result.getExecutionConsole(), handler, new JPanel(), "Again"));
    handler.startNotify();
    // The size before the second call is kept, so the new entry is found at that index.
    int deployed = DEPLOYED.size();
    // Calling getState while the server runs returns null and redeploys instead, adding exactly
    // one model, for again:war.
    assertNull("no second server: the running one is updated", configuration.getState(DefaultRunExecutor.getRunExecutorInstance(), environment));
    assertEquals(deployed + 1, DEPLOYED.size());
    assertEquals("again:war", DEPLOYED.get(deployed).getDeploymentSource().getPresentableName());
    handler.destroyProcess();
    assertTrue(handler.waitFor(10000));
    // Once the process has terminated, getState builds a new state again.
    assertNotNull("the server ended: a new run starts", configuration.getState(DefaultRunExecutor.getRunExecutorInstance(), environment));
  }

  @Test
  public void remoteServerConnectionIsTestedThroughTheVendorAgent() throws Exception {
    // The remote factory of a TestType over AgentIntegration, so the connection test goes through
    // EchoAgent.
    CommonStrategy configuration = (CommonStrategy)RunManager.getInstance(ourProject)
      .createRunConfiguration("Remote", new TestType(new AgentIntegration()).getRemoteFactory()).getConfiguration();
    assertFalse(configuration.isLocal());
    // Remote defaults are localhost and the model's default port 8080, not the local port 8180.
    assertEquals("localhost:8080", configuration.getHost() + ":" + configuration.getPort());
    Ref<Exception> failure = new Ref<>();
    assertTrue(RemoteConnectionTesterBase.testConnection(configuration, failure));
    // an empty host is refused by the agent: no connection, and no exception either
    configuration.getSettingsBean().HOST = "";
    assertFalse(RemoteConnectionTesterBase.testConnection(configuration, failure));
    assertNull(failure.get());
  }

  /** A start that fails with a runtime error ends the run, as a failed start does: terminated, with no exit code. */
  @Test
  public void startFailingWithARuntimeErrorEndsTheRun() throws Exception {
    // The gate is closed before the handler is built. Its start task blocks until gate.up, which
    // comes only after the termination listener is registered.
    com.intellij.util.concurrency.Semaphore gate = new com.intellij.util.concurrency.Semaphore();
    gate.down();
    // The start task throws a runtime exception instead of finishing its start.
    J2EEProcessHandlerWrapper handler = new J2EEProcessHandlerWrapper(null, DefaultRunExecutor.getRunExecutorInstance(), newConfiguration("Fails"), wrapper -> {
      gate.waitFor();
      throw new IllegalStateException("no server");
    }, true);
    java.util.concurrent.CountDownLatch terminated = new java.util.concurrent.CountDownLatch(1);
    handler.addProcessListener(new ProcessListener() {
      public void processTerminated(ProcessEvent event) {
        terminated.countDown();
      }
    });
    gate.up();
    // Termination must arrive within ten seconds, and no exit code is set.
    assertTrue(terminated.await(10, java.util.concurrent.TimeUnit.SECONDS));
    assertNull(handler.getExitCode());
  }

  /** The environment of a run with the Run runner, with the configuration's settings for that runner. */
  private static ExecutionEnvironment environment(CommonStrategy configuration) {
    // The provider names only the runner and the configuration; its other getters answer null.
    ConfigurationPerRunnerSettings runnerSettings = configuration.createRunnerSettings(new ConfigurationInfoProvider() {
      public ProgramRunner getRunner() {
        return RUNNER;
      }

      public RunConfiguration getConfiguration() {
        return configuration;
      }

      public RunnerSettings getRunnerSettings() {
        return null;
      }

      public ConfigurationPerRunnerSettings getConfigurationSettings() {
        return null;
      }
    });
    // Built for the Run executor without runner settings; the per-runner settings are attached on
    // the next line.
    ExecutionEnvironment environment = new ExecutionEnvironment(DefaultRunExecutor.getRunExecutorInstance(), configuration, null);
    environment.setConfigurationSettings(runnerSettings);
    return environment;
  }

  /**
   * Requires checkConfiguration to throw an error, not a warning, whose message equals the given
   * text exactly.
   */
  private static void assertError(String message, CommonStrategy configuration) {
    try {
      configuration.checkConfiguration();
      fail();
    }
    catch (RuntimeConfigurationException e) {
      assertTrue(e instanceof RuntimeConfigurationError);
      assertEquals(message, e.getMessage());
    }
  }

  /** Job: a module made in the wizard with a server: its run configuration deploys the exploded WAR and builds it first. */
  @Test
  public void newModuleRunConfigurationDeploysItsExplodedWar() throws Exception {
    CommonStrategy configuration = newConfiguration("New module");
    // An artifact of the exploded WAR type, which TestModel's deployment provider accepts.
    Artifact exploded = new Artifact() {
      public String getName() {
        return "shop:war exploded";
      }

      public ArtifactType getArtifactType() {
        return com.intellij.javaee.ui.packaging.ExplodedWarArtifactType.getInstance();
      }

      public String getOutputPath() {
        return null;
      }
    };
    // The support model is built over the shared project; a collector is attached to it later in
    // the test.
    com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase supportModel =
      new com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase(ourProject);
    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(ourProject).getProjectModule();
    com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator communicator =
      com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportCommunicator.EP_NAME.findExtension(com.intellij.javaee.facet.JavaeeFrameworkSupportCommunicator.class);
    assertNotNull("registered in plugin.xml", communicator);
    // nothing was collected for this wizard: no contributor runs
    communicator.onFrameworkSupportAdded(module, new com.intellij.openapi.roots.ModifiableRootModel(module), Collections.emptyList(), supportModel);
    // Without a collector on the support model, the configuration gains no deployments.
    assertTrue(configuration.getDeploymentSettings().getDeploymentModels().isEmpty());

    // getOrCreateCollector attaches a collector to the support model. The second
    // onFrameworkSupportAdded call then finds its run configuration and artifact.
    com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector collector =
      com.intellij.javaee.facet.JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(supportModel);
    collector.setRunConfiguration(configuration);
    collector.setArtifact(exploded.getArtifactType(), exploded);
    communicator.onFrameworkSupportAdded(module, new com.intellij.openapi.roots.ModifiableRootModel(module), Collections.emptyList(), supportModel);
    List<DeploymentModel> models = configuration.getDeploymentSettings().getDeploymentModels();
    assertEquals(1, models.size());
    // Exactly one deployment model is added, for the exploded artifact.
    assertEquals("shop:war exploded", models.get(0).getDeploymentSource().getPresentableName());
    // The same artifact instance is also stored on the configuration under ARTIFACT_TO_BUILD.
    assertSame(exploded, com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider.ARTIFACT_TO_BUILD.get(configuration));
  }

  /** Job: a project saved as a template names the server of its server run configuration; an unknown name changes nothing. */
  @Test
  public void templateParameterNamesTheServerOfTheRunConfiguration() throws Exception {
    com.intellij.ide.util.projectWizard.ProjectTemplateParameterFactory factory = null;
    // Scans the registered projectTemplateParameterFactory extensions for the application server
    // factory; the last match is kept.
    for (Object registered : com.intellij.openapi.extensions.impl.ExtensionInstances.get("com.intellij.projectTemplateParameterFactory")) {
      if (registered instanceof com.intellij.javaee.appServers.ApplicationServerParameterFactory) {
        factory = (com.intellij.ide.util.projectWizard.ProjectTemplateParameterFactory)registered;
      }
    }
    assertNotNull("registered in plugin.xml", factory);
    assertEquals("IJ_APPLICATION_SERVER", factory.getParameterId());
    Project project = ProjectManager.getInstance().openProject(Files.createTempDirectory("template").toString());
    RunManager runManager = RunManager.getInstance(project);
    // The new project has no run configurations, so no value is detected.
    assertNull(factory.detectParameterValue(project));
    runManager.addConfiguration(runManager.createRunConfiguration("Server", TYPE.getLocalFactory()), false);
    // Once a configuration of TYPE exists, the detected value is its server's name.
    assertEquals(ourServer.getName(), factory.detectParameterValue(project));

    com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleManager.getInstance(project).getProjectModule();
    // An unknown server name leaves the project with its single run configuration.
    factory.applyResult("No such server", new com.intellij.openapi.roots.ModifiableRootModel(module));
    assertEquals(1, runManager.getAllSettings().size());
  }

  private static List<String> ids(CommonModel configuration, com.intellij.execution.Executor executor) {
    List<String> ids = new ArrayList<>();
    // Collects the policy ids in the order getAvailablePolicies returns them.
    for (UpdatingPolicy policy : UpdatingRunningApplicationUtil.getAvailablePolicies(executor, configuration, false)) ids.add(policy.getId());
    return ids;
  }

  /**
   * Each call makes a new Artifact with the given name, the WAR type and no output path.
   */
  private static Artifact artifact(String name) {
    return new Artifact() {
      public String getName() {
        return name;
      }

      public ArtifactType getArtifactType() {
        return WAR;
      }

      public String getOutputPath() {
        return null;
      }
    };
  }
}
