/*
 * Starts a local Java EE server by running a configured startup script, and stops it with an
 * optional shutdown script. execute builds a server instance and a local process-handler wrapper,
 * and hands this state to that wrapper. startJ2EEProcess prepares the runner settings, launches
 * the startup script with computed environment variables, connects to the server and attaches
 * run-configuration extensions. The inner handler's shutdown runs the shutdown script and forwards
 * its output, or kills the startup process if no shutdown script is set. Environment maps are
 * computed inside a read action from the runner spec, run-configuration extensions and the
 * configuration's environment helper.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunConfigurationExtension;
import com.intellij.execution.JavaRunConfigurationExtensionManager;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.PatchedRunnableState;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.util.EnvironmentVariable;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.RunnerSpecificLocalConfigurationBit;
import com.intellij.javaee.run.localRun.EnvironmentHelper;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.javaee.run.localRun.ScriptInfo;
import com.intellij.javaee.serverInstances.DefaultServerInstance;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Key;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class PatchedLocalState implements PatchedRunnableState, J2EERunnableState {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.run.state.PatchedLocalState");

  private final RunnerSpecificLocalConfigurationBit myRunnerSpec;
  private final CommonStrategy myConfiguration;
  private final RunnerSettings myRunnerSettings;
  private final ExecutionHelper myExecutionHelper;

  public PatchedLocalState(RunnerSpecificLocalConfigurationBit runnerSpec,
                           CommonStrategy configuration,
                           RunnerSettings runnerSettings, ExecutionHelper executionHelper) {
    myRunnerSpec = runnerSpec;
    myConfiguration = configuration;
    myRunnerSettings = runnerSettings;
    myExecutionHelper = executionHelper;
  }


  /**
   * No process is launched here; this state is handed to the wrapper, and the launch itself
   * happens in startJ2EEProcess.
   */
  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    J2EEServerInstance serverInstance = myExecutionHelper.createServerInstance();
    J2EEProcessHandlerWrapper processHandlerWrapper = new J2EELocalProcessHandlerWrapper(serverInstance, executor, myConfiguration,
                                                                                         this);
    return myExecutionHelper.createExecutionResult(processHandlerWrapper, executor);
  }

  public J2EEProcess startJ2EEProcess(final J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException {
    try {
      // Runs before any script is launched, so a failure here starts nothing.
      myExecutionHelper.checkAddressesAlreadyInUse(processHandlerWrapper);

      // Both the startup and shutdown infos get runner settings before the startup script is read,
      // because the handler's shutdown later reads the shutdown script.
      myRunnerSpec.getStartupInfo().initRunnerSettings(myRunnerSpec.getParentConfiguration(), myRunnerSettings);
      myRunnerSpec.getShutdownInfo().initRunnerSettings(myRunnerSpec.getParentConfiguration(), myRunnerSettings);

      ExecutableObject script = myRunnerSpec.getStartupInfo().getScript();
      // A missing startup script is reported as an ExecutionException, which the catch below
      // rethrows unchanged.
      if (script == null) {
        throw new ExecutionException(J2EEBundle.message("exception.text.startup.script.is.not.specified"));
      }

      J2EEServerInstance serverInstance = processHandlerWrapper.getServerInstance();
      // Only a DefaultServerInstance can report this; any other instance type gives false, and
      // then the end of the shutdown script does not terminate the handler.
      boolean startupScriptTerminatesAfterServerStartup =
        serverInstance instanceof DefaultServerInstance && ((DefaultServerInstance)serverInstance).isStartupScriptTerminatesAfterServerStartup(script);
      // The startup environment includes predefined variables (true); the shutdown environment
      // passes false.
      OSProcessHandler startupHandler = script.createProcessHandler(myConfiguration.getWorkingDirectory(), getEnvParams(myRunnerSpec.getStartupInfo(), true));
      LocalJavaeeServerProcessHandler result = new ScriptBasedLocalJavaeeServerProcessHandler(processHandlerWrapper.createHelper(), startupHandler, startupScriptTerminatesAfterServerStartup);

      // If connecting fails, the handler already created is shut down before rethrowing, so the
      // server started by the script is stopped. The outer catch then wraps any failure that is
      // not an ExecutionException.
      try {
        processHandlerWrapper.connectToProcess();
      }
      catch (Exception e) {
        result.shutdown();
        throw e;
      }

      // Extensions are attached only after a successful connection.
      com.intellij.execution.JavaRunConfigurationExtensionManager.getInstance().attachExtensionsToProcess(myConfiguration, processHandlerWrapper, myRunnerSettings);
      return result;
    }
    catch (ExecutionException e) {
      throw e;
    }
    catch (Exception e) {
      LOG.info(e);
      throw new ExecutionException(J2EEBundle.message("message.text.error.running.configuration.exception.occured.with.message",
                                                      myConfiguration.getIntegration().getPresentableName(),
                                                      e.getClass().getName(),
                                                      e.getMessage()));
    }
  }

  private class ScriptBasedLocalJavaeeServerProcessHandler extends LocalJavaeeServerProcessHandler {
    public ScriptBasedLocalJavaeeServerProcessHandler(final J2EEProcessHandlerHelper wrapper,
                                                      final OSProcessHandler startupHandler,
                                                      final boolean startupScriptTerminatesAfterServerStartup) {
      super(wrapper, startupHandler, startupScriptTerminatesAfterServerStartup);
    }

    /**
     * Left empty: the end of the startup process triggers nothing extra in this handler.
     */
    protected void onBaseProcessTerminated() {
    }

    /**
     * With no shutdown script, the startup process is destroyed directly; otherwise the shutdown
     * script runs and its output appears in this handler's console.
     */
    public void shutdown() {
      ExecutableObject shutdownScript = myRunnerSpec.getShutdownInfo().getScript();
      if (shutdownScript == null) {
        myStartupHandler.destroyProcess();
        return;
      }

      try {
        OSProcessHandler processHandler = shutdownScript.createProcessHandler(myConfiguration.getWorkingDirectory(), getEnvParams(myRunnerSpec.getShutdownInfo(), false));
        processHandler.addProcessListener(new ProcessAdapter() {
          public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
            notifyTextAvailable(event.getText(), outputType);
          }

          // When the startup script already exited after bringing the server up, the end of the
          // shutdown script is taken as the server's stop, so this handler terminates; otherwise
          // nothing happens here.
          public void processTerminated(@NotNull final ProcessEvent event) {
            if (myStartupScriptTerminatesAfterServerStartup) {
              terminateAndNotify();
            }
          }
        });

        // startNotify begins delivering process events to the listener added above.
        processHandler.startNotify();
      }
      catch (ExecutionException e) {
        // A failed launch of the shutdown script is printed as a stack trace into the startup
        // process's console as stderr, decoded with that handler's charset; no process is
        // destroyed on this path.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        e.printStackTrace(new PrintStream(buffer));
        try {
          myStartupHandler.notifyTextAvailable(buffer.toString(myStartupHandler.getCharset().name()),
                                               ProcessOutputTypes.STDERR );
        }
        catch (UnsupportedEncodingException e1) {
          LOG.error(e1);
        }
      }
    }
  }

  /**
   * Computed under a read action; an ExecutionException from calcEnvParams passes through to the
   * caller.
   */
  private Map<String, String> getEnvParams(final ScriptInfo scriptInfo, final boolean addPredefinedVars) throws ExecutionException {
    return ReadAction.compute(() -> calcEnvParams(scriptInfo, addPredefinedVars));

  }

  @NotNull
  private Map<String, String> calcEnvParams(final ScriptInfo scriptInfo, final boolean addPredefinedVars) throws ExecutionException {
    // Later sources overwrite earlier ones, except the helper's variables, which only fill names
    // not yet set.
    final Map<String,String> result = new HashMap<>();

    // When USE_ENV_VARIABLES is off, only the helper's variables are returned, so the map may be
    // empty.
    if (myRunnerSpec.USE_ENV_VARIABLES) {
      // Java parameters are built and patched by the runner and by every run-configuration
      // extension, then used only to collect their environment and VM arguments for the script.
      JavaParameters javaParameters = myRunnerSpec.createJavaParameters();
      myRunnerSpec.getRunner().patch(javaParameters, myRunnerSettings, myRunnerSpec.getParentConfiguration(), true);
      for (RunConfigurationExtension ext : Extensions.getExtensions(RunConfigurationExtension.EP_NAME)) {
        ext.updateJavaParameters(myConfiguration, javaParameters, myRunnerSettings);
      }

      result.putAll(javaParameters.getEnv());

      // Values from the runner spec replace same-named entries from the Java parameters; for
      // example, if both set X, the spec's value is kept.
      final Map<String, String> envVariables = myRunnerSpec.getEnvVarValues(scriptInfo, addPredefinedVars, myRunnerSpec.appendVMArguments(javaParameters));

      result.putAll(envVariables);
    }
    EnvironmentHelper environmentHelper = myConfiguration.getHelper();
    if (environmentHelper != null) {
      final List<EnvironmentVariable> envVariables = environmentHelper.getAdditionalEnvironmentVariables(myConfiguration);
      if (envVariables != null) {
        for (EnvironmentVariable envVariable : envVariables) {
          // Example: if result already holds X=a and the helper offers X=b, X stays a.
          if (!result.containsKey(envVariable.getName())) {
            result.put(envVariable.getName(), envVariable.getValue());
          }
        }
      }
    }
    return result;
  }
}
