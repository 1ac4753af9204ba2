/*
 * Process handler for a local server run, built around the OS handler of the startup process and a
 * J2EEProcessHandlerHelper. The startup process's output is relayed as this handler's own output.
 * When that process exits, the run either ends with the same exit code or, if the script is
 * flagged as ending after startup, only onBaseProcessTerminated is called. Subclasses supply
 * shutdown, which destroyProcess and invokeTerminate lead to.
 */
package com.intellij.javaee.run.execution;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.io.OutputStream;

/**
 * The process of a local server started by a startup process: shows that process's output and ends with it, unless the
 * startup script ends once the server is up (then the server runs on until shut down).
 */
public abstract class LocalJavaeeServerProcessHandler extends ProcessHandler implements J2EEProcess {
  protected final J2EEProcessHandlerHelper myHelper;
  protected final OSProcessHandler myStartupHandler;
  protected final boolean myStartupScriptTerminatesAfterServerStartup;

  protected LocalJavaeeServerProcessHandler(J2EEProcessHandlerHelper helper, OSProcessHandler startupHandler,
                                            boolean startupScriptTerminatesAfterServerStartup) {
    myHelper = helper;
    myStartupHandler = startupHandler;
    myStartupScriptTerminatesAfterServerStartup = startupScriptTerminatesAfterServerStartup;
    myStartupHandler.addProcessListener(new ProcessListener() {
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        notifyTextAvailable(event.getText(), outputType);
      }

      public void processTerminated(@NotNull ProcessEvent event) {
        // Example: a script that exits with code 0 once the server is up. With the flag set, the
        // run stays alive; with it unset, the run ends with exit code 0.
        if (myStartupScriptTerminatesAfterServerStartup) {
          onBaseProcessTerminated();
        }
        else {
          terminateAndNotify(event.getExitCode());
        }
      }
    });
  }

  /** Told when the startup script ended while the server runs on. */
  protected abstract void onBaseProcessTerminated();

  /** Stops the server. */
  public abstract void shutdown();

  /**
   * First notifies this handler's own listeners. Then the helper reports the start if the server
   * is already connected. Only then does the startup process begin to be read, so its output is
   * relayed after the run has been announced.
   */
  public void startNotify() {
    super.startNotify();
    myHelper.startNotify();
    myStartupHandler.startNotify();
  }

  protected void destroyProcessImpl() {
    shutdown();
  }

  /**
   * Detaching only disconnects from the server instance; the server and the startup process keep
   * running.
   */
  protected void detachProcessImpl() {
    myHelper.disconnect();
    notifyProcessDetached();
  }

  protected void terminateAndNotify() {
    terminateAndNotify(0);
  }

  /**
   * Disconnects, records the exit code in the helper, then notifies listeners. The no-argument
   * form, used by terminate, passes 0.
   */
  private void terminateAndNotify(int exitCode) {
    myHelper.disconnect();
    myHelper.onTerminated(exitCode);
    notifyProcessTerminated(exitCode);
  }

  /**
   * Input typed into the console goes to the startup process's standard input.
   */
  public OutputStream getProcessInput() {
    return myStartupHandler.getProcess().getOutputStream();
  }

  public J2EEServerInstance getServerInstance() {
    return myHelper.getServerInstance();
  }

  public CommonStrategy getCommonStrategy() {
    return myHelper.getStrategy();
  }

  public void invokeTerminate() {
    destroyProcess();
  }

  public void terminate() {
    terminateAndNotify();
  }

  /**
   * Empty: nothing happens here when the helper reports that the server is connected.
   */
  public void started() {
  }
}
