/*
 * Holds the local-run part of an application server run configuration: the user's environment
 * variables, the startup and shutdown script settings, and a read-only predefined variable whose
 * value is the VM parameter string. That string is rebuilt on each read by patching fresh
 * JavaParameters with the runner and then appending the common VM arguments. getEnvVariables hands
 * the editor the predefined variable (when visible) followed by the user list, and
 * setEnvironmentVariables takes the edited list back. getEnvVarValues turns the same state into a
 * name-to-value map for a script. readExternal and writeExternal persist all of it, expanding or
 * collapsing server model macros around the work.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.debugger.impl.GenericDebuggerRunnerSettings;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ConfigurationInfoProvider;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"HardCodedStringLiteral"})
public class RunnerSpecificLocalConfigurationBit extends RunnerSpecificConfigurationBit {

  @NonNls private static final String ENV_VARIABLES = "EnvironmentVariables";
  @NonNls private static final String STARTUP_TAG = "STARTUP";
  @NonNls private static final String SHUTDOWN_TAG = "SHUTDOWN";
  @NonNls private static final String VM_VAR_NAME = "VM_VAR";

  // Holds only the user's variables; setEnvironmentVariables drops predefined entries, so the VM
  // variable never lands here. readExternal appends to this list rather than replacing it.
  private final List<EnvironmentVariable> myVariables = new ArrayList<EnvironmentVariable>();
  public boolean USE_ENV_VARIABLES = true;

  private final ScriptInfo myStartupInfo;
  private final ScriptInfo myShutdownInfo;

  // Starts with an empty name and value, and its value is never stored: each getValue call reruns
  // runner patching, so it follows the current runner settings and VM arguments.
  private final EnvironmentVariable myVMEnvVariable = new EnvironmentVariable("", "", true) {
    public String getValue() {
      return getVMPatchedParameters();
    }

    public boolean isVisible() {
      final EnvironmentHelper helper = getHelper();
      // Shown only when the computed string is non-empty and either there is no helper or the
      // helper allows it; each call pays for a full getValue computation.
      return (helper == null || helper.isVmVariableVisible()) && getValue().length() > 0;
    }

    public String getName() {
      // The name is re-synced on every read, so a helper-fixed name wins over a name set earlier
      // by readExternal or setEnvironmentVariables.
      fixVMVariableName();
      return super.getName();
    }

    private void fixVMVariableName() {
      final EnvironmentHelper helper = getHelper();
      if (helper != null) {
        final String vmOptsName =
          helper.getDefaultJavaVmEnvVariableName(getParentConfiguration());

        if ((vmOptsName != null) && !helper.defaultVmVariableNameCanBeChangedByUser()) {
          setName(vmOptsName);
        }
      }
    }


    // Without a helper the name is read-only; with one, the helper decides.
    public boolean getNameIsWriteable() {
      final EnvironmentHelper helper = getHelper();
      return helper != null && helper.defaultVmVariableNameCanBeChangedByUser();
    }

    public String getDescription() {
      return "This value is read-only. To specify additional VM options edit 'VM Options' field on 'Server' tab";
    }

  };

  // May return null when the parent configuration has no helper; every caller here checks for
  // that.
  @Nullable
  private EnvironmentHelper getHelper() {
    final CommonStrategy conf = getParentConfiguration();
    return conf.getHelper();
  }

  public RunnerSpecificLocalConfigurationBit(final ConfigurationInfoProvider provider) {
    super(provider);

    final CommonStrategy conf = getParentConfiguration();
    // The boolean marks which ScriptInfo is the startup one (true) and which is the shutdown one
    // (false).
    myStartupInfo = new ScriptInfo(conf.createStartupHelper(provider), conf, true);
    myShutdownInfo = new ScriptInfo(conf.createShutdownHelper(provider), conf, false);

    // Applies the same rule as fixVMVariableName up front, so a helper-fixed name is in place
    // before anything reads or persists it.
    final EnvironmentHelper helper = getHelper();
    if (helper != null) {
      final String vmOptsName = helper.getDefaultJavaVmEnvVariableName(conf);

      if ((vmOptsName != null) && !helper.defaultVmVariableNameCanBeChangedByUser()) {
        myVMEnvVariable.setName(vmOptsName);
      }
    }
  }

  public RunnerSettings getRunnerSettings() {
    final RunnerSettings settings = super.getRunnerSettings();
    // Debugger settings are forced to local because this bit describes a local run.
    if (settings instanceof GenericDebuggerRunnerSettings) {
      ((GenericDebuggerRunnerSettings)settings).setLocal(true);
    }
    return settings;
  }

  // Builds a new list on each call, with the visible VM variable first and then the user variables
  // in their stored order. Changing the returned list does not change this object; use
  // setEnvironmentVariables for that.
  public List<EnvironmentVariable> getEnvVariables() {
    final ArrayList<EnvironmentVariable> result = new ArrayList<EnvironmentVariable>();
    addPredefinedVariables(result);
    result.addAll(myVariables);
    return result;
  }

  private void addPredefinedVariables(final Collection<EnvironmentVariable> result) {
    if (myVMEnvVariable.isVisible()) {
      result.add(myVMEnvVariable);
    }
  }


  // An ExecutionException from patch is swallowed, so the result still holds whatever patch added
  // before failing, plus the common VM arguments.
  private String getVMPatchedParameters() {
    final JavaParameters parameters = createJavaParameters();
    try {
      getRunner().patch(parameters, getRunnerSettings(), getParentConfiguration(), false);
    }
    catch (ExecutionException e) {
      //nothing
    }

    return appendVMArguments(parameters);
  }

  public JavaParameters createJavaParameters() {
    JavaParameters javaParameters = new JavaParameters();
    javaParameters.setJdk(getParentConfiguration().getJre());
    return javaParameters;
  }

  public String appendVMArguments(JavaParameters parameters) {
    // The common VM arguments are appended after anything the runner's patch already added.
    parameters.getVMParametersList().addParametersString(getParentConfiguration().getSettingsBean().COMMON_VM_ARGUMENTS);
    return parameters.getVMParametersList().getParametersString();
  }


  public void readExternal(final Element element) throws InvalidDataException {
    final CommonStrategy configuration = getParentConfiguration();
    // Macros are expanded before the fields and children are read, so the values read in are
    // resolved.
    configuration.expandServerModelMacros(element);
    DefaultJDOMExternalizer.readExternal(this, element);
    // Runner settings are fetched once and shared by both script infos.
    final RunnerSettings runnerSettings = getRunnerSettings();

    myStartupInfo.readExternal(element.getChild(STARTUP_TAG));
    myStartupInfo.initRunnerSettings(getParentConfiguration(), runnerSettings);

    myShutdownInfo.readExternal(element.getChild(SHUTDOWN_TAG));
    myShutdownInfo.initRunnerSettings(getParentConfiguration(), runnerSettings);

    // Each EnvironmentVariables child becomes one variable, in document order.
    final List variables = element.getChildren(ENV_VARIABLES);
    for (final Object variable : variables) {
      final EnvironmentVariable environmentVariable = new EnvironmentVariable();
      environmentVariable.readExternal((Element)variable);
      myVariables.add(environmentVariable);
    }

    // A stored name replaces the default, although getName still forces the helper's name when
    // that name is fixed.
    final String vmName = element.getAttributeValue(VM_VAR_NAME);
    if (vmName != null) {
      myVMEnvVariable.setName(vmName);
    }
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    final CommonStrategy configuration = getParentConfiguration();
    // Writes in the same layout readExternal reads: fields, the STARTUP and SHUTDOWN children, one
    // EnvironmentVariables child per variable, then the VM_VAR attribute.
    DefaultJDOMExternalizer.writeExternal(this, element);

    write(element, STARTUP_TAG, myStartupInfo);
    write(element, SHUTDOWN_TAG, myShutdownInfo);


    for (final EnvironmentVariable variable : myVariables) {
      final Element varElement = new Element(ENV_VARIABLES);
      element.addContent(varElement);
      variable.writeExternal(varElement);
    }

    element.setAttribute(VM_VAR_NAME, myVMEnvVariable.getName());
    // Macros are collapsed last so that the whole element, children included, is covered.
    configuration.collapseServerModelMacros(element);
  }

  private static void write(final Element element, final String tag, final ScriptInfo object) throws WriteExternalException {
    final Element patcherElement = new Element(tag);
    object.writeExternal(patcherElement);
    element.addContent(patcherElement);
  }

  // Predefined entries are not stored; only their name is taken, and only if the helper allows
  // renaming. For example, [predefined renamed to MY_OPTS, A=1] with renaming allowed leaves
  // myVariables=[A] and renames the VM variable to MY_OPTS.
  public void setEnvironmentVariables(final List<EnvironmentVariable> environmentVariables) {
    myVariables.clear();

    final EnvironmentHelper helper = getHelper();
    final boolean changeVMEnvName = helper != null && helper.defaultVmVariableNameCanBeChangedByUser();

    for (final EnvironmentVariable environmentVariable : environmentVariables) {
      if (!environmentVariable.getIsPredefined()) {
        myVariables.add(environmentVariable);
      }
      else {
        if (changeVMEnvName) {
          myVMEnvVariable.setName(environmentVariable.getName());
        }

      }
    }
  }

  // The script's own VM parameters count only when it does not use defaults. With predefined
  // variables, the value is the patched string, a space, then the script string: "-Xmx512m" and
  // "-Dx=1" give "-Xmx512m -Dx=1", while an empty patched string gives " -Dx=1". Without them,
  // only a non-empty script string is used.
  public Map<String, String> getEnvVarValues(final ScriptInfo scriptInfo, final boolean addPredefinedVars,
                                             final String vmPatchedParameters) {
    final HashMap<String, String> result = new HashMap<String, String>();

    final String scriptVmParameters = scriptInfo.USE_DEFAULT ? "" : scriptInfo.VM_PARAMETERS;
    if (addPredefinedVars) {
      if (myVMEnvVariable.isVisible() || scriptVmParameters.length() > 0 || vmPatchedParameters.length() > 0) {
        result.put(myVMEnvVariable.getName(), vmPatchedParameters + " " + scriptVmParameters);
      }
    }
    else {
      if (!scriptVmParameters.isEmpty()) {
        result.put(myVMEnvVariable.getName(), scriptVmParameters);
      }
    }

    // User variables are written after the VM entry, so a user variable with the same name
    // overrides it.
    for (final EnvironmentVariable variable : myVariables) {
      result.put(variable.getName(), variable.getValue());
    }
    return result;
  }

  public ScriptInfo getStartupInfo() {
    return myStartupInfo;
  }

  public ScriptInfo getShutdownInfo() {
    return myShutdownInfo;
  }

  // Fails on the first user variable with an empty name and offers a quick fix; after that it
  // checks the startup script, then the shutdown script.
  public void checkConfiguration(RunnerSettings runnerSettings) throws RuntimeConfigurationException {
    for (final EnvironmentVariable environmentVariable : myVariables) {
      if (StringUtil.isEmpty(environmentVariable.getName())) {
        throw new RuntimeConfigurationError(J2EEBundle.message("error.env.var.name.is.not.set"),
                                            new EmptyEnvVarNameQuickFix(getRunner(), environmentVariable));

      }
    }
    myStartupInfo.checkConfiguration(getParentConfiguration(), runnerSettings);
    myShutdownInfo.checkConfiguration(getParentConfiguration(), runnerSettings);
  }
}
