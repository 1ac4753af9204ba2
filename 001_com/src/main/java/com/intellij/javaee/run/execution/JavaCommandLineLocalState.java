/*
 * Runs a local server as a plain Java process. execute wraps a new server instance in a
 * J2EELocalProcessHandlerWrapper and gives it a console. startJ2EEProcess is later called with
 * that wrapper: it checks that the server's addresses are free, builds a command line from the
 * startup policy's JavaParameters, launches it and connects the wrapper. The returned handler
 * relays the Java process's output and ends the run when that process exits.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.JavaParameters;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.JavaCommandLineStartupPolicy;
import com.intellij.openapi.projectRoots.JavaSdkType;
import com.intellij.openapi.projectRoots.Sdk;
import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * Runs a local server that starts as a Java process: the command line comes from the server's startup policy.
 */
public class JavaCommandLineLocalState implements RunProfileState, J2EERunnableState {
  private final JavaCommandLineStartupPolicy myPolicy;
  private final CommonStrategy myConfiguration;
  private final Executor myExecutor;
  private final ExecutionEnvironment myEnvironment;
  private final ExecutionHelper myExecutionHelper;

  public JavaCommandLineLocalState(JavaCommandLineStartupPolicy policy, CommonStrategy configuration, Executor executor,
                                   ExecutionEnvironment environment, ExecutionHelper executionHelper) {
    myPolicy = policy;
    myConfiguration = configuration;
    myExecutor = executor;
    myEnvironment = environment;
    myExecutionHelper = executionHelper;
  }

  public ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
    J2EEProcessHandlerWrapper wrapper =
      new J2EELocalProcessHandlerWrapper(myExecutionHelper.createServerInstance(), executor, myConfiguration, this);
    return myExecutionHelper.createExecutionResult(wrapper, executor);
  }

  public J2EEProcess startJ2EEProcess(J2EEProcessHandlerWrapper processHandlerWrapper) throws ExecutionException {
    // Runs before anything is launched, so an address already in use fails the run with an
    // ExecutionException instead of starting a second server.
    myExecutionHelper.checkAddressesAlreadyInUse(processHandlerWrapper);
    JavaParameters parameters = myPolicy.createCommandLine(myConfiguration);
    Sdk jdk = parameters.getJdk();
    // Prefers the VM of the JDK named in the parameters. Without a JDK, or with a non-Java SDK, it
    // falls back to the running JVM's java.home plus bin/java, e.g. <java.home>/bin/java.
    String javaPath = jdk != null && jdk.getSdkType() instanceof JavaSdkType
                      ? ((JavaSdkType)jdk.getSdkType()).getVMExecutablePath(jdk)
                      : System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    GeneralCommandLine commandLine = new GeneralCommandLine(javaPath);
    // Order matters to the java launcher: VM options, then the classpath, then the main class,
    // then program arguments. Everything after the main class goes to the program.
    parameters.getVMParametersList().getList().forEach(commandLine::addParameter);
    if (!parameters.getClassPath().getPathList().isEmpty()) {
      commandLine.addParameter("-cp");
      commandLine.addParameter(parameters.getClassPath().getPathsString());
    }
    commandLine.addParameter(parameters.getMainClass());
    parameters.getProgramParametersList().getList().forEach(commandLine::addParameter);
    if (myConfiguration.getWorkingDirectory() != null) {
      commandLine.withWorkDirectory(myConfiguration.getWorkingDirectory());
    }
    // putAll adds the policy's environment variables and overrides any entries the command line
    // already had under the same names.
    commandLine.getEnvironment().putAll(parameters.getEnv());
    final OSProcessHandler handler = new OSProcessHandler(commandLine);
    // Passing false makes the exit of this Java process end the run, so onBaseProcessTerminated,
    // which is used only in the other mode, can stay empty here.
    LocalJavaeeServerProcessHandler result = new LocalJavaeeServerProcessHandler(processHandlerWrapper.createHelper(), handler, false) {
      protected void onBaseProcessTerminated() {
      }

      public void shutdown() {
        // Stopping the run kills the Java process directly.
        myStartupHandler.destroyProcess();
      }
    };
    try {
      // If connecting fails, the process just launched is killed so it does not keep running, and
      // the error is rethrown carrying only the original message.
      processHandlerWrapper.connectToProcess();
    }
    catch (Exception e) {
      handler.destroyProcess();
      throw new ExecutionException(e.getMessage());
    }
    return result;
  }
}
