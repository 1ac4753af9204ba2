/*
 * Run configuration for a Java EE application server that starts or connects to the server locally
 * or remotely and deploys artifacts to it. Settings live in a settings bean (local flag, port,
 * host, browser URL, update policy), a server-specific ServerModel bound back to this object, and
 * deployment settings that exist only when a deployment provider is found. getState builds a local
 * or remote run state, checkConfiguration validates the settings in a fixed order, and
 * readExternal/writeExternal persist everything to one XML element, with server-model macros
 * expanded on read and collapsed on write. clone copies by writing to XML and reading the result
 * into a fresh copy.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.application.options.ReplacePathToMacroMap;
import com.intellij.debugger.impl.GenericDebuggerRunnerSettings;
import com.intellij.diagnostic.logging.LogConfigurationPanel;
import com.intellij.diagnostic.logging.LogConsole;
import com.intellij.execution.CantRunException;
import com.intellij.execution.ExecutionBundle;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.configurations.AdditionalTabComponentManager;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.ConfigurationPerRunnerSettings;
import com.intellij.execution.configurations.LocatableConfiguration;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.LogFileOptions;
import com.intellij.execution.configurations.PredefinedLogFile;
import com.intellij.execution.configurations.RefactoringListenerProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RunConfigurationWithRunnerSettings;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.JavaPatchableProgramRunner;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.util.JavaParametersUtil;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.ui.DeploymentSettingsPanel;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.run.configuration.view.J2EERunConfigurationEditor;
import com.intellij.javaee.run.configuration.view.JavaeeRunConfigurationEditorContext;
import com.intellij.javaee.run.configuration.view.RunnerSpecificLocalPanel;
import com.intellij.javaee.run.configuration.view.RunnerSpecificRemotePanel;
import com.intellij.javaee.run.execution.ExecutionHelper;
import com.intellij.javaee.run.execution.J2EERemoteState;
import com.intellij.javaee.run.execution.JavaCommandLineLocalState;
import com.intellij.javaee.run.execution.OutputProcessor;
import com.intellij.javaee.run.execution.PatchedLocalState;
import com.intellij.javaee.run.execution.update.HotSwapClassesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.ReloadClassesAndResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.ReloadResourcesUpdatingPolicy;
import com.intellij.javaee.run.execution.update.SelectUpdatingPolicyDialog;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.run.localRun.ExecutableObjectStartupPolicy;
import com.intellij.javaee.run.localRun.ScriptHelper;
import com.intellij.javaee.run.localRun.ScriptsHelper;
import com.intellij.javaee.serverInstances.ApplicationServersManager;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.components.ExpandMacroToPathMap;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.options.SettingsEditorGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements CommonModel for the server model and the run-configuration interfaces for the IDE;
 * most server-specific behaviour is forwarded to myServerModel, often only when it also implements
 * an optional provider interface.
 */
public class CommonStrategy extends LocatableConfigurationBase implements CommonModel, RunConfiguration, LocatableConfiguration,
                                                                          RunConfigurationWithRunnerSettings,
                                                                          RefactoringListenerProvider {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.configuration.CommonStrategy");
  @NonNls
  public static final String FACET_ID_ATTRIBUTE = "FACET_ID";
  @NonNls
  public static final String FACET_ELEMENT = "JAVAEE_FACET";
  /**
   * Attribute and child-element names shared by readExternal and writeExternal, so a rename must
   * be made in both directions at once.
   */
  @NonNls private static final String APPLICATION_SERVER_NAME = "APPLICATION_SERVER_NAME";
  @NonNls private static final String ALTERNATIVE_JRE_ENABLED = "ALTERNATIVE_JRE_ENABLED";
  @NonNls private static final String ALTERNATIVE_JRE_PATH = "ALTERNATIVE_JRE_PATH";
  @NonNls private static final String SERVER_SETTINGS_ELEMENT = "server-settings";
  private final AppServerIntegration myIntegration;
  /**
   * Resolved server and its name are kept as a pair: the name survives when no server with that
   * name is registered, so it can still be shown, validated and written back.
   */
  private ApplicationServer myApplicationServer;
  private String myApplicationServerName;
  private JavaeeRunConfigurationCommonSettingsBean mySettingsBean = new JavaeeRunConfigurationCommonSettingsBean();
  /**
   * Replaced in clone by a copy bound to the clone; every other access goes through this field.
   */
  private ServerModel myServerModel;
  /**
   * The public constructors set at most one of the two startup policies; isJavaPolicy and the
   * runner-settings editor branch on which one is present.
   */
  private final JavaCommandLineStartupPolicy myJavaCommandLineStartupPolicy;
  private final ExecutableObjectStartupPolicy myExecutableObjectStartupPolicy;
  /**
   * Null when no deployment provider was found at construction, in which case artifact lists fall
   * back to the server model or to empty lists.
   */
  private DeploymentSettingsImpl myDeploymentSettings;
  private boolean myAlternativeJreEnabled;
  private String myAlternativeJrePath;

  /**
   * Builds a configuration whose local run starts the server through a Java command line policy.
   */
  public CommonStrategy(String name,
                        AppServerIntegration integration,
                        Project project,
                        ConfigurationFactory factory, ServerModel model, boolean isLocal, JavaCommandLineStartupPolicy javaPolicy) {
    this(name, integration, project, factory, model, isLocal, javaPolicy, null);
  }

  /**
   * Builds a configuration whose local run starts the server through executable scripts or
   * objects.
   */
  public CommonStrategy(String name,
                        AppServerIntegration integration,
                        Project project,
                        ConfigurationFactory factory, ServerModel model, boolean isLocal,
                        ExecutableObjectStartupPolicy executablePolicy) {
    this(name, integration, project, factory, model, isLocal, null, executablePolicy);
  }

  private CommonStrategy(String name,
                        AppServerIntegration integration,
                        Project project,
                        ConfigurationFactory factory, ServerModel model, boolean isLocal,
                        JavaCommandLineStartupPolicy javaPolicy,
                        ExecutableObjectStartupPolicy executablePolicy) {
    // A null name falls back to the localized default name.
    super(project, factory, name != null ? name : J2EEBundle.message("default.run.configuration.name.unnamed"));
    myIntegration = integration;
    myServerModel = model;
    // The server model is bound to this configuration before anything asks it for defaults, since
    // its answers may depend on the common model.
    myServerModel.setCommonModel(this);
    // Port starts at the server's default; readExternal overwrites it with any stored value.
    mySettingsBean.PORT = myServerModel.getDefaultPort();
    setLocal(isLocal);
    // Runs before the startup policy fields are assigned, so the provider lookup, which receives
    // this object, sees both policies still null.
    myDeploymentSettings = createDeploymentSettings(project, this);
    myJavaCommandLineStartupPolicy = javaPolicy;
    myExecutableObjectStartupPolicy = executablePolicy;
    addPredefinedLogFiles();
  }

  public RefactoringElementListener getRefactoringElementListener(final PsiElement element) {
    return RunConfigurationExtension.wrapRefactoringElementListener(element, this, null);
  }

  /**
   * Static and taking the target explicitly so clone can build deployment settings bound to the
   * clone rather than to the original; returns null without a provider.
   */
  private static DeploymentSettingsImpl createDeploymentSettings(Project project, CommonStrategy commonStrategy) {
    final DeploymentProvider deploymentProvider = commonStrategy.getDeploymentProvider();
    return deploymentProvider != null ? new DeploymentSettingsImpl(project, commonStrategy, deploymentProvider) : null;
  }

  /**
   * Adds log files only when the server model offers predefined ones; otherwise the configuration
   * starts with none.
   */
  private void addPredefinedLogFiles() {
    if (myServerModel instanceof PredefinedLogFilesProvider) {
      for (PredefinedLogFile predefinedLogFile : ((PredefinedLogFilesProvider)myServerModel).getPredefinedLogFiles()) {
        addPredefinedLogFile(predefinedLogFile);
      }
    }
  }

  @NotNull
  public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
    // Tabs are added in a fixed order: server, deployment (only with a provider), logs, then
    // editors contributed by run-configuration extensions.
    final SettingsEditorGroup<CommonStrategy> group = new SettingsEditorGroup<CommonStrategy>();
    final JavaeeRunConfigurationEditorContext editorContext = new JavaeeRunConfigurationEditorContext(group, getFactory(), getProject());
    LogConfigurationPanel<CommonStrategy> logConfigurationPanel = new LogConfigurationPanel<CommonStrategy>();
    // The same log panel instance is handed to the server editor and later added as its own tab,
    // so both work on one panel.
    J2EERunConfigurationEditor commonSettingsEditor = new J2EERunConfigurationEditor(this, logConfigurationPanel, editorContext);

    group.addEditor(J2EEBundle.message("title.run.configuration.editor.server"), commonSettingsEditor);
    SettingsEditor<CommonStrategy> newDeploymentSettingsEditor = createArtifactDeploymentSettingsEditor(editorContext);
    if (newDeploymentSettingsEditor != null) {
      group.addEditor(J2EEBundle.message("title.run.configuration.editor.deployment"), newDeploymentSettingsEditor);
    }

    group.addEditor(ExecutionBundle.message("logs.tab.title"), logConfigurationPanel);

    JavaRunConfigurationExtensionManager.getInstance().appendEditors(this, group);

    return group;
  }

  /**
   * Prefers the live server's name and falls back to the stored name, which may be null.
   */
  public String suggestedName() {
    if (myApplicationServer != null) return myApplicationServer.getName();
    return myApplicationServerName;
  }

  @Nullable
  public UpdatingPolicy selectUpdatingPolicy(@NotNull Executor executor) {
    // Returns null when no policy applies to this executor or the user cancels the dialog;
    // otherwise the stored policy or the one just chosen.
    UpdatingPolicy policy = getUpdatingPolicy();
    final Collection<? extends UpdatingPolicy> policies = UpdatingRunningApplicationUtil.getAvailablePolicies(executor, this, false);
    if (policies.isEmpty()) return null;
    // The dialog is shown when the user asked to be asked each time, when no policy is stored, or
    // when the stored one is not available for this executor; e.g. a stored id that findPolicy
    // cannot resolve yields null and forces the dialog.
    if (mySettingsBean.SHOW_DIALOG_ON_UPDATE || policy == null || !policies.contains(policy)) {
      final SelectUpdatingPolicyDialog dialog = new SelectUpdatingPolicyDialog(getProject(), getName(), null, true, policies, policy);
      dialog.show();
      // A non-zero exit code leaves the bean untouched and aborts the update.
      if (dialog.getExitCode() != 0) {
        return null;
      }
      policy = dialog.getSelectedPolicy();
      // The choice and the ask-again flag are written into the settings bean, so they are
      // persisted with the configuration on the next write.
      mySettingsBean.UPDATING_POLICY = policy.getId();
      mySettingsBean.SHOW_DIALOG_ON_UPDATE = dialog.isShowDialogAgain();
    }
    return policy;
  }

  @Nullable
  public UpdatingPolicy getUpdateOnFrameDeactivationPolicy() {
    return getUpdateOnFrameDeactivationPolicy(mySettingsBean);
  }

  @Nullable
  public UpdatingPolicy getUpdatingPolicy() {
    // Resolves the stored policy id; null when no id is stored or none matches.
    return UpdatingRunningApplicationUtil.findPolicy(mySettingsBean.UPDATING_POLICY);
  }

  @Nullable
  private SettingsEditor<CommonStrategy> createArtifactDeploymentSettingsEditor(@NotNull JavaeeRunConfigurationEditorContext editorContext) {
    final DeploymentProvider deploymentProvider = getDeploymentProvider();
    if (deploymentProvider == null) return null;
    return new DeploymentSettingsPanel(this, deploymentProvider, editorContext);
  }

  /**
   * Deployment settings win; otherwise a server model that deploys only at startup supplies the
   * list; otherwise empty.
   */
  public List<Artifact> getDeployedArtifacts() {
    if (myDeploymentSettings != null) {
      return myDeploymentSettings.getDeployedArtifacts();
    }
    if (myServerModel instanceof DeploysArtifactsOnStartupOnly) {
      return ((DeploysArtifactsOnStartupOnly)myServerModel).getArtifactsToDeploy();
    }
    return Collections.emptyList();
  }

  /**
   * Same fallback chain as getDeployedArtifacts; without deployment settings the artifacts to
   * build are exactly the startup artifacts.
   */
  public List<Artifact> getArtifactsToBuild() {
    if (myDeploymentSettings != null) {
      return myDeploymentSettings.getArtifactsToBuild();
    }
    if (myServerModel instanceof DeploysArtifactsOnStartupOnly) {
      return ((DeploysArtifactsOnStartupOnly)myServerModel).getArtifactsToDeploy();
    }
    return Collections.emptyList();
  }

  @Nullable
  public DeploymentModel getDeploymentModel(Artifact artifact) {
    // Null both when there are no deployment settings and when they hold no model for the
    // artifact.
    return myDeploymentSettings != null ? myDeploymentSettings.getModel(artifact) : null;
  }

  public final AppServerIntegration getIntegration() {
    return myIntegration;
  }

  public JavaeeRunConfigurationCommonSettingsBean getSettingsBean() {
    return mySettingsBean;
  }

  public RunProfileState getState(@NotNull final Executor executor, @NotNull final ExecutionEnvironment env) throws ExecutionException {
    // Copies the local flag into debugger settings so the debugger attaches in the matching mode.
    if (env.getConfigurationSettings() instanceof GenericDebuggerRunnerSettings) {
      final GenericDebuggerRunnerSettings debuggerSettings = (GenericDebuggerRunnerSettings)env.getConfigurationSettings();
      debuggerSettings.LOCAL = isLocal();
    }
    // Remote runs ignore the executor and build a state from this configuration alone.
    return isLocal() ? getLocalState(executor, env) : getRemoteState(env.getRunnerSettings(), env.getConfigurationSettings());
  }

  private RunProfileState getRemoteState(RunnerSettings runnerSettings, ConfigurationPerRunnerSettings configurationSettings) {
    return new J2EERemoteState(this);
  }

  @Nullable
  private RunProfileState getLocalState(@NotNull final Executor executor,
                                        @NotNull final ExecutionEnvironment env) {
    // Local runs need a fresh ExecutionHelper per call; it is shared with the state it is passed
    // to.
    final JavaCommandLineStartupPolicy policy = myJavaCommandLineStartupPolicy;
    ExecutionHelper executionHelper = new ExecutionHelper(this);
    // When processRunInstance reports true, no new state is built and null is returned to the
    // caller.
    if (executionHelper.processRunInstance(executor)) {
      return null;
    }
    if (policy != null) {
      return new JavaCommandLineLocalState(policy, this, executor, env, executionHelper);
    }
    // The cast relies on createRunnerSettings having produced a
    // RunnerSpecificLocalConfigurationBit, which it does whenever the configuration is local.
    return new PatchedLocalState((RunnerSpecificLocalConfigurationBit)env.getConfigurationSettings(), this, env.getRunnerSettings(),
                                 executionHelper);
  }


  public boolean isLocal() {
    return mySettingsBean.LOCAL;
  }

  public void checkRunnerSettings(@NotNull final ProgramRunner runner, @Nullable final RunnerSettings runnerSettings,
                                  @Nullable final ConfigurationPerRunnerSettings configurationPerRunnerSettings)
    throws RuntimeConfigurationException {
    // Only local per-runner settings are validated; remote ones and null are accepted as they are.
    if (configurationPerRunnerSettings != null && (configurationPerRunnerSettings instanceof RunnerSpecificLocalConfigurationBit)) {
      ((RunnerSpecificLocalConfigurationBit)configurationPerRunnerSettings).checkConfiguration(runnerSettings);
    }
  }

  /**
   * Checks run in order and the first failure is thrown: server, alternative JRE, working
   * directory, server model, browser URL, then deployment and descriptors; errors block a run
   * while warnings only flag it.
   */
  public final void checkConfiguration() throws RuntimeConfigurationException {
    final ApplicationServer applicationServer = getApplicationServer();
    // A server is required unless an extended server model says otherwise; a disposed server
    // counts as missing.
    if (isApplicationServerNeeded() && (applicationServer == null || applicationServer.isDisposed())) {
      @NonNls final String serverName = getApplicationServerName();
      if (StringUtil.isEmpty(serverName)) {
        throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.application.server.not.specified"));
      }
      // The message differs by whether a name is known at all: empty name means not specified,
      // otherwise the named server is not configured.
      throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.application.server.0.not.configured", serverName));
    }

    if (isAlternativeJreEnabled()) {
      String jrePath = getAlternativeJrePath();
      if (StringUtil.isEmpty(jrePath)) {
        throw new RuntimeConfigurationError(J2EEBundle.message("exception.text.alternative.jre.not.specified"));
      }

      try {
        // Resolving the JRE here turns a path that cannot be used as a JDK into a configuration
        // error rather than a run-time failure.
        getAlternativeJre();
      }
      catch (CantRunException e) {
        throw new RuntimeConfigurationError(e.getMessage());
      }
    }

    if (isLocal() && mySettingsBean.WORKING_DIRECTORY != null) {
      // Stored paths use forward slashes and are converted to the platform separator before the
      // existence check; remote runs skip it.
      CheckUtil.checkExists(J2EEBundle.message("directory.description.working.directory"),
                            mySettingsBean.WORKING_DIRECTORY.replace('/', File.separatorChar), true);
    }

    myServerModel.checkConfiguration();
    // Computed even when opening a browser is off, but only validated when it is on.
    final String urlString = getUrlToOpenInBrowser();
    if (mySettingsBean.OPEN_IN_BROWSER) {
      try {
        final URL url = new URL(urlString);
        // getPort is -1 when the URL has no port, which passes; a port such as 70000 is rejected,
        // and both cases of rejection surface as a warning, not an error.
        if (url.getPort() > 65535 || url.getHost() == null) {
          throw new MalformedURLException();
        }
      }
      catch (MalformedURLException e) {
        throw new RuntimeConfigurationWarning(J2EEBundle.message("exception.text.malformed.url", urlString));
      }
    }
    // The default project template has no real deployments or facets, so those checks are skipped
    // for it.
    if(!getProject().isDefault()) {
      checkDeploymentModels();
      checkAllDescriptorsDefined();
    }
  }

  public boolean isApplicationServerNeeded() {
    final ServerModel serverModel = getServerModel();
    // Models that do not implement the extended interface always need a server.
    if (!(serverModel instanceof ServerModelEx)) {
      return true;
    }
    final ServerModelEx model = (ServerModelEx)serverModel;
    return model.isApplicationServerNeeded();
  }

  private void checkAllDescriptorsDefined() throws RuntimeConfigurationWarning {
    final List<Artifact> artifacts = getDeployedArtifacts();
    // Linked set removes facets shared by several artifacts while keeping the order in which
    // artifacts list them.
    final Set<JavaeeFacet> facets = new LinkedHashSet<JavaeeFacet>();
    for (Artifact artifact : artifacts) {
      facets.addAll(JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(getProject(), artifact, null));
    }
    for (final JavaeeFacet facet : facets) {
      final ConfigFile[] defined = facet.getDescriptorsContainer().getConfigFiles();
      // Compares by metadata, so any file of a descriptor kind counts as defining that kind.
      final Set<ConfigFileMetaData> definedMetadatas = new HashSet<ConfigFileMetaData>();
      for (final ConfigFile o : defined) {
        definedMetadatas.add(o.getMetaData());
      }
      final Collection<ConfigFileMetaData> descriptions =
        ((JavaeeFacetType)facet.getType()).getDescriptorsMetaDataProvider().getMetaData(myIntegration);
      for (ConfigFileMetaData data : descriptions) {
        // Optional descriptors never trigger a warning; only the first required one that is
        // missing is reported.
        if (!data.isOptional() && !definedMetadatas.contains(data)) {
          final RuntimeConfigurationWarning warning =
            new RuntimeConfigurationWarning(J2EEBundle.message("exception.text.descriptor.not.defined", data.getTitle()));
          // The quick fix opens the descriptor settings of the facet that lacks the file.
          warning.setQuickFix(new Runnable() {
            public void run() {
              JavaeeFacetUtil.getInstance().showFacetDescriptorsSettingsEditor(facet);
            }
          });
          throw warning;
        }
      }
    }
  }

  private void checkDeploymentModels() throws RuntimeConfigurationException {
    final DeploymentProvider deploymentProvider = getDeploymentProvider();
    // Without a provider there is nothing to check.
    if(deploymentProvider == null) return;
    final List<DeploymentModel> models = myDeploymentSettings.getDeploymentModels();
    // An empty model list is tolerated for remote runs but warned about for local ones, with a
    // quick fix to mark an artifact for deployment.
    if (models.isEmpty() && isLocal()) {
      final MarkArtifactForDeploymentQuickFix quickFix = new MarkArtifactForDeploymentQuickFix(getProject(), deploymentProvider);
      throw new RuntimeConfigurationWarning(quickFix.getWarningMessage(), quickFix);
    }
  }

  public final void readExternal(final Element parentNode) throws InvalidDataException {
    // Duplicate options are removed before any reader sees the node, so each reader finds a single
    // value.
    JDomConvertingUtil.removeDuplicatedOptions(parentNode);
    Element element = parentNode.getChild(SERVER_SETTINGS_ELEMENT);
    // When the server-settings child is absent, the server model reads straight from the parent
    // node.
    if (element == null) {
      element = parentNode;
    }
    myServerModel.readExternal(element);
    myApplicationServerName = parentNode.getAttributeValue(APPLICATION_SERVER_NAME);
    // The server is resolved by name at read time; if none matches it stays null while the name is
    // kept.
    myApplicationServer = ApplicationServersManager.getInstance().findByName(myApplicationServerName, myIntegration);
    // A missing attribute parses as false.
    myAlternativeJreEnabled = Boolean.parseBoolean(parentNode.getAttributeValue(ALTERNATIVE_JRE_ENABLED));
    myAlternativeJrePath = parentNode.getAttributeValue(ALTERNATIVE_JRE_PATH);
    // Macros are expanded before the settings bean, deployment settings and base class read the
    // node, so they see real paths; the server model has already read its element above.
    expandServerModelMacros(parentNode);
    XmlSerializer.deserializeInto(mySettingsBean, parentNode);
    if (myDeploymentSettings != null) {
      myDeploymentSettings.readFrom(parentNode);
    }
    super.readExternal(parentNode);
    // Predefined log files are added back only when the stored state carried no log files of
    // either kind.
    if (getPredefinedLogFiles().isEmpty() && getLogFiles().isEmpty()) {
      addPredefinedLogFiles();
    }
    // Extensions read last, after all configuration state is restored.
    JavaRunConfigurationExtensionManager.getInstance().readExternal(CommonStrategy.this, parentNode);
  }

  public void expandServerModelMacros(Element parentNode) {
    if (myServerModel instanceof ServerModelEx) {
      final ServerModelEx model = (ServerModelEx)myServerModel;
      final List<Pair<String, String>> macros = model.getExternalizationMacros();
      if (!macros.isEmpty()) {
        // Maps each wrapped macro name to its value, e.g. the pair ("HOME", "/opt/srv") turns
        // every "%IDEA_RUN:HOME%" in the node into "/opt/srv".
        final ExpandMacroToPathMap map = new ExpandMacroToPathMap();
        for (Pair<String, String> macro : macros) {
          map.put(getMacroName(macro.first), macro.second);
        }
        map.substitute(parentNode, true, true);
      }
    }
  }

  /**
   * Wraps a bare macro name in the run-configuration macro syntax used in stored XML.
   */
  private static String getMacroName(String macroName) {
    return "%IDEA_RUN:" + macroName + "%";
  }

  public final void writeExternal(final Element parentNode) throws WriteExternalException {
    // Values equal to the bean's defaults are not written, so reading falls back to those
    // defaults.
    XmlSerializer.serializeInto(mySettingsBean, parentNode, new SkipDefaultValuesSerializationFilters());
    if (myDeploymentSettings != null) {
      myDeploymentSettings.writeTo(parentNode);
    }
    // The live server's name wins; the stored name is written only when no server was resolved,
    // and nothing is written when both are null.
    if (myApplicationServer != null) {
      parentNode.setAttribute(APPLICATION_SERVER_NAME, myApplicationServer.getName());
    }
    else if (myApplicationServerName != null) {
      parentNode.setAttribute(APPLICATION_SERVER_NAME, myApplicationServerName);
    }
    // The enabled flag is always written, the path only when set.
    parentNode.setAttribute(ALTERNATIVE_JRE_ENABLED, Boolean.toString(myAlternativeJreEnabled));
    if (myAlternativeJrePath != null) {
      parentNode.setAttribute(ALTERNATIVE_JRE_PATH, myAlternativeJrePath);
    }
    final Element serverSettings = new Element(SERVER_SETTINGS_ELEMENT);
    myServerModel.writeExternal(serverSettings);
    parentNode.addContent(serverSettings);
    super.writeExternal(parentNode);
    // Collapsing runs after the bean, deployment settings, server settings and base class are
    // written, so paths in all of them become macros; extension data is written afterwards and is
    // not collapsed.
    collapseServerModelMacros(parentNode);
    JavaRunConfigurationExtensionManager.getInstance().writeExternal(this, parentNode);
  }

  public void collapseServerModelMacros(Element parentNode) {
    if (myServerModel instanceof ServerModelEx) {
      final ServerModelEx model = (ServerModelEx)myServerModel;
      final List<Pair<String, String>> macros = model.getExternalizationMacros();
      if (!macros.isEmpty()) {
        // Reverse of the expand map: each value maps back to its wrapped macro name, e.g.
        // "/opt/srv" becomes "%IDEA_RUN:HOME%".
        final ReplacePathToMacroMap macroMap = new ReplacePathToMacroMap();
        for (Pair<String, String> macro : macros) {
          macroMap.put(macro.second, getMacroName(macro.first));
        }
        // Path matching follows the file system's case sensitivity.
        macroMap.substitute(parentNode, SystemInfo.isFileSystemCaseSensitive, true);
      }
    }
  }

  @NotNull
  public final Module[] getModules() {
    List<Artifact> artifacts = getDeployedArtifacts();
    if (artifacts.isEmpty()) {
      return Module.EMPTY_ARRAY;
    }

    final Set<Module> modules = ArtifactUtil.getModulesIncludedInArtifacts(artifacts, getProject());
    return modules.toArray(new Module[modules.size()]);
  }

  public CommonStrategy clone() {
    // State is captured as XML before the shallow clone so it can be replayed into the copy; a
    // write failure is logged and cloning continues.
    final Element tag = new Element("tag");
    try {
      writeExternal(tag);
    }
    catch (WriteExternalException e) {
      LOG.error(e);
    }
    final CommonStrategy cloned = (CommonStrategy)super.clone();
    // Extension user data copied by the shallow clone is cleared so the copy does not share it.
    RunConfigurationExtension.cleanExtensionsUserData(cloned);
    try {
      // The server model must be a separate object bound to the clone; failure to copy it is
      // fatal.
      cloned.myServerModel = (ServerModel)myServerModel.clone();
    }
    catch (Throwable e) {
      LOG.error(e);
      throw new InternalError();
    }
    cloned.myServerModel.setCommonModel(cloned);
    // Fresh bean and deployment settings keep the copy from sharing mutable settings with the
    // original; their values come from the XML read below.
    cloned.mySettingsBean = new JavaeeRunConfigurationCommonSettingsBean();
    cloned.myDeploymentSettings = createDeploymentSettings(getProject(), cloned);

    try {
      // Restores all state captured above into the copy; a read failure is logged and the partly
      // restored copy is still returned.
      cloned.readExternal(tag);
    }
    catch (InvalidDataException e) {
      LOG.error(e);
    }

    return cloned;
  }

  public final void setLocal(final boolean l) {
    mySettingsBean.LOCAL = l;
  }

  public final ApplicationServer getApplicationServer() {
    return myApplicationServer;
  }

  public String getApplicationServerName() {
    // Same precedence as suggestedName.
    return myApplicationServer != null ? myApplicationServer.getName() : myApplicationServerName;
  }

  public String getHost() {
    // Local runs always use localhost regardless of the stored host.
    return isLocal() ? "localhost" : getRemoteHost();
  }

  public int getPort() {
    // Local runs ask the server model for its local port; remote runs use the stored port.
    return isLocal() ? getServerModel().getLocalPort() : getRemotePort();
  }

  public final void setApplicationServer(final ApplicationServer applicationServer) {
    myApplicationServer = applicationServer;
    // Keeps the name in step with the server, clearing it when the server is cleared.
    myApplicationServerName = applicationServer != null ? applicationServer.getName() : null;
  }

  public void setApplicationServerName(String applicationServerName) {
    myApplicationServerName = applicationServerName;
    // The name is kept even when no server matches, leaving the server null.
    myApplicationServer = ApplicationServersManager.getInstance().findByName(applicationServerName, myIntegration);
  }


  public String getWorkingDirectory() {
    return mySettingsBean.WORKING_DIRECTORY;
  }

  public Collection<? extends DeploymentModel> getDeploymentModels() {
    // Empty list, not null, when there are no deployment settings.
    return myDeploymentSettings != null ? myDeploymentSettings.getDeploymentModels() : Collections.<DeploymentModel>emptyList();
  }

  @Nullable
  public DeploymentSettings getDeploymentSettings() {
    return myDeploymentSettings;
  }

  public final String getRemoteHost() {
    // Same rule as getHost: the stored host applies only to remote runs.
    return isLocal() ? "localhost" : mySettingsBean.HOST;
  }

  public final String getUrlToOpenInBrowser() {
    final String url = mySettingsBean.OPEN_IN_BROWSER_URL;
    // A null stored URL means follow the server model's default.
    return url == null ? getDefaultUrlForBrowser() : url;
  }

  public CompileScope getCompileScope() {
    // Scope covers the modules in deployed artifacts plus the artifacts to build; the server model
    // may then widen or replace it.
    CompileScope baseScope = ArtifactCompileScope.createScopeWithArtifacts(
          ArtifactCompileScope.createScopeForModulesInArtifacts(getProject(), getDeployedArtifacts()), getArtifactsToBuild());
    return myServerModel.getCompileScope(baseScope);
  }

  public DeploymentProvider getDeploymentProvider() {
    return DeploymentManagerEx.getProvider(this);
  }

  @Nullable
  public ScriptHelper createStartupHelper(final ConfigurationInfoProvider provider) {
    if (myExecutableObjectStartupPolicy != null) {
      try {
        // A policy implementation without this method raises AbstractMethodError at call time; the
        // catch then wraps the policy's older helper instead.
        return myExecutableObjectStartupPolicy.createStartupScriptHelper(provider.getRunner());
      }
      catch (AbstractMethodError e) {
        return new ScriptHelperWrapper(myExecutableObjectStartupPolicy.getStartupHelper());
      }
    }
    // Java command-line configurations have no startup scripts.
    return null;
  }

  @Nullable
  public ScriptHelper createShutdownHelper(final ConfigurationInfoProvider provider) {
    if (myExecutableObjectStartupPolicy != null) {
      try {
        return myExecutableObjectStartupPolicy.createShutdownScriptHelper(provider.getRunner());
      }
      catch (AbstractMethodError e) {
        // Same fallback as createStartupHelper, using the shutdown helper.
        return new ScriptHelperWrapper(myExecutableObjectStartupPolicy.getShutdownHelper());
      }
    }
    return null;
  }

  @Nullable
  public EnvironmentHelper getHelper() {
    if (myExecutableObjectStartupPolicy != null) {
      // Null for Java command-line configurations.
      return myExecutableObjectStartupPolicy.getEnvironmentHelper();
    }
    return null;
  }

  public String getDefaultUrlForBrowser() {
    return myServerModel.getDefaultUrlForBrowser();
  }

  public SettingsEditor<CommonStrategy> getServerSpecificEditor() {
    return myServerModel.getEditor();
  }

  public J2EEServerInstance createServerInstance() throws ExecutionException {
    return myServerModel.createServerInstance();
  }

  public List<Pair<String, Integer>> getAddressesToCheck() {
    return myServerModel.getAddressesToCheck();
  }

  public OutputProcessor createOutputProcessor(final ProcessHandler handler, final J2EEServerInstance serverInstance) {
    return myServerModel.createOutputProcessor(handler, serverInstance);
  }

  public ServerModel getServerModel() {
    return myServerModel;
  }

  public int getRemotePort() {
    return mySettingsBean.PORT;
  }

  @Nullable
  public LogFileOptions getOptionsForPredefinedLogFile(PredefinedLogFile predefinedLogFile) {
    // Null when the server model provides no predefined log files.
    return myServerModel instanceof PredefinedLogFilesProvider ? 
      ((PredefinedLogFilesProvider)myServerModel).getOptionsForPredefinedLogFile(predefinedLogFile) : null;
  }

  @Nullable
  public LogFilesProvider getLogProvider() {
    // Null when the server model does not provide log files.
    return myServerModel instanceof LogFilesProvider ? (LogFilesProvider)myServerModel : null;
  }

  public ConfigurationPerRunnerSettings createRunnerSettings(final ConfigurationInfoProvider provider) {
    // The kind of per-runner settings follows the current local flag; getLocalState relies on the
    // local kind.
    if (isLocal()) {
      return new RunnerSpecificLocalConfigurationBit(provider);
    }
    return new RunnerSpecificRemoteConfigurationBit(provider);
  }

  public void customizeLogConsole(final LogConsole logConsole) {
    if (myServerModel instanceof LogCustomizer) {
      ((LogCustomizer)myServerModel).customizeLogConsole(logConsole);
    }
  }

  @Nullable
  public SettingsEditor<ConfigurationPerRunnerSettings> getRunnerSettingsEditor(final ProgramRunner runner) {
    // Java command-line configurations never get a per-runner editor.
    if (myJavaCommandLineStartupPolicy == null) {
      if (isLocal()) {
        return new RunnerSpecificLocalPanel();
      }
      // Remote configurations get an editor only for patchable Java runners; other runners get
      // null.
      if (runner instanceof JavaPatchableProgramRunner) {
        return new RunnerSpecificRemotePanel((JavaPatchableProgramRunner)runner);
      }
    }
    return null;
  }

  public void initialize() {
    // Starts the configuration with no log files of any kind.
    removeAllLogFiles();
  }

  public boolean isSettingsNeeded() {
    // Per-runner settings are needed only without a Java command-line policy.
    return !isJavaPolicy();
  }

  public boolean isJavaPolicy() {
    return myJavaCommandLineStartupPolicy != null;
  }

  public void setUrlToOpenInBrowser(@Nullable final String url) {
    // Storing null for the default keeps the configuration following the default if the server
    // model's default changes; e.g. passing exactly the default URL clears the override.
    mySettingsBean.OPEN_IN_BROWSER_URL = getDefaultUrlForBrowser().equals(url) ? null : url;
  }

  public void createAdditionalTabComponents(AdditionalTabComponentManager manager, ProcessHandler startedProcess) {
    // Extra console tabs come only from server models that offer them.
    if (myServerModel instanceof AdditionalTabsProvider) {
      ((AdditionalTabsProvider)myServerModel).createAdditionalTabs(manager, startedProcess);
    }
  }

  public boolean isAlternativeJreEnabled() {
    return myAlternativeJreEnabled;
  }

  public void setAlternativeJreEnabled(boolean alternativeJreEnabled) {
    myAlternativeJreEnabled = alternativeJreEnabled;
  }

  @Nullable
  public String getAlternativeJrePath() {
    return myAlternativeJrePath;
  }

  public void setAlternativeJrePath(@Nullable String alternativeJrePath) {
    myAlternativeJrePath = alternativeJrePath;
  }

  public @Nullable Sdk getJre() {
    // An alternative JRE that cannot be resolved is silently skipped here; checkConfiguration
    // reports it instead.
    if (isAlternativeJreEnabled()) {
      try {
        final Sdk jdk = getAlternativeJre();
        if (jdk != null) {
          return jdk;
        }
      }
      catch (CantRunException ignored) {
      }
    }

    final Project project = getProject();
    // A disposed project yields null rather than touching its root manager.
    if (project.isDisposed()) return null;
    final Sdk jdk = ProjectRootManager.getInstance(project).getProjectSdk();
    // The project SDK is used only when it is a Java SDK; any other kind gives null.
    if (jdk != null && jdk.getSdkType() instanceof JavaSdkType) {
      return jdk;
    }

    LOG.debug("Neither alternative nor project JRE are configured");
    return null;
  }

  private @Nullable Sdk getAlternativeJre() throws CantRunException {
    final String jrePath = getAlternativeJrePath();
    final Project project = getProject();
    // Null for a missing path or a disposed project; an unusable path raises CantRunException from
    // the JDK creation.
    return jrePath == null || project.isDisposed() ? null : JavaParametersUtil.createProjectJdk(project, jrePath);
  }

  @Nullable
  public static UpdatingPolicy getUpdateOnFrameDeactivationPolicy(final JavaeeRunConfigurationCommonSettingsBean settingsBean) {
    // Priority when several flags are set: reloading classes and resources beats hot swap, which
    // beats reloading resources only; with updating on deactivation off, null.
    if (settingsBean.UPDATE_ON_FRAME_DEACTIVATION) {
      if (settingsBean.UPDATE_CLASSES_ON_FRAME_DEACTIVATION) {
        return ReloadClassesAndResourcesUpdatingPolicy.getInstance();
      }
      if (settingsBean.HOT_SWAP_CLASSES_ON_FRAME_DEACTIVATION) {
        return HotSwapClassesUpdatingPolicy.getInstance();
      }
      return ReloadResourcesUpdatingPolicy.getInstance();
    }
    return null;
  }

  /**
   * Adapts a ScriptsHelper to the ScriptHelper type by forwarding the default-script lookup, used
   * when a startup policy lacks the runner-aware helper methods.
   */
  private static class ScriptHelperWrapper extends ScriptHelper {
    private final ScriptsHelper myDelegate;

    public ScriptHelperWrapper(final ScriptsHelper delegate) {
      myDelegate = delegate;
    }

    public ExecutableObject getDefaultScript(final CommonModel model) {
      return myDelegate.getDefaultScript(model);
    }
  }
}
