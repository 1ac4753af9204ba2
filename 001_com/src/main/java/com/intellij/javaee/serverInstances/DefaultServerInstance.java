package com.intellij.javaee.serverInstances;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;

import java.util.Set;

/**
 * Base of server instances: keeps the configuration and the process handler; a server integration adds how it connects.
 */
public abstract class DefaultServerInstance implements J2EEServerInstance {
  private final CommonModel myCommonModel;
  /**
   * Null until start is called.
   */
  private ProcessHandler myProcessHandler;
  /**
   * Only connect and disconnect change this flag.
   */
  private boolean myConnected;

  protected DefaultServerInstance(CommonModel commonModel) {
    myCommonModel = commonModel;
  }

  /** Runs before the server process is started. */
  public void prepare() throws com.intellij.execution.ExecutionException {
  }

  public void start(ProcessHandler processHandler) {
    myProcessHandler = processHandler;
  }

  public ProcessHandler getProcessHandler() {
    return myProcessHandler;
  }

  /**
   * This base has nothing to reach, so it counts as connected at once. Subclasses that talk to a
   * real server override this.
   */
  public boolean connect() throws Exception {
    myConnected = true;
    return true;
  }

  public boolean isConnected() {
    return myConnected;
  }

  public void disconnect() {
    myConnected = false;
  }

  /**
   * This base only marks itself disconnected. Stopping a real server is left to subclasses.
   */
  public void shutdown() {
    disconnect();
  }

  public CommonModel getCommonModel() {
    return myCommonModel;
  }

  public String getName() {
    return myCommonModel.getName();
  }

  /** Whether the startup script ends once the server is up (the server then runs on without it). */
  public boolean isStartupScriptTerminatesAfterServerStartup(ExecutableObject startupScript) {
    // By default the end of the startup script is taken as the end of the server.
    return false;
  }

  /** Told the output paths of the files changed in the deployed artifacts. */
  public void updateChangedFiles(Set<String> changedFiles) {
  }

  /**
   * Adds no tabs by default.
   */
  public void registerAdditionalContent(RunnerLayoutUi ui) {
  }
}
