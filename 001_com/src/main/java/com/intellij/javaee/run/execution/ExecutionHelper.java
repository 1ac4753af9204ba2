package com.intellij.javaee.run.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.view.JavaeeConsoleViewImpl;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The steps every Java EE run shares: make the server instance, check its ports are free, and give the process a console.
 */
public class ExecutionHelper {
  private final CommonStrategy myConfiguration;

  public ExecutionHelper(CommonStrategy configuration) {
    myConfiguration = configuration;
  }

  /**
   * True when the configuration's server already runs: then the running application is updated (by the policy the user
   * picks) instead of starting a second server.
   */
  public boolean processRunInstance(@NotNull Executor executor) {
    RunAppServerInstanceManager manager = RunAppServerInstanceManager.getInstance(myConfiguration.getProject());
    // No manager, no matching instance or no handler all mean nothing is running.
    J2EEServerInstance running = manager == null ? null : manager.findInstance(myConfiguration);
    ProcessHandler handler = running == null ? null : manager.findHandler(running);
    // A handler that is ending or has ended counts as not running, so a new server is started.
    if (handler == null || handler.isProcessTerminating() || handler.isProcessTerminated()) return false;
    UpdatingPolicy policy = myConfiguration.selectUpdatingPolicy(executor);
    // With no policy chosen nothing is updated, yet true is still returned so no second server
    // starts.
    if (policy != null) policy.runUpdate(myConfiguration.getProject(), executor, running, handler, false);
    return true;
  }

  public J2EEServerInstance createServerInstance() throws ExecutionException {
    return myConfiguration.createServerInstance();
  }

  /** Fails when a server (or anything else) already listens at one of the addresses the server model names. */
  public void checkAddressesAlreadyInUse(J2EEProcessHandlerWrapper processHandler) throws ExecutionException {
    for (Pair<String, Integer> address : myConfiguration.getAddressesToCheck()) {
      // Try-with-resources closes each probe socket, whether it connected or not.
      try (Socket socket = new Socket()) {
        // A connection accepted within 500 ms means something listens at that address.
        socket.connect(new InetSocketAddress(address.first, address.second), 500);
      }
      catch (IOException e) {
        // Refused or timed out: the address is free, so the next one is checked.
        continue;
      }
      // Reached only when the connect succeeded. The message names the address as host:port, e.g.
      // localhost:8080.
      throw new ExecutionException(J2EEBundle.message("exception.text.address.already.in.use", address.first + ":" + address.second));
    }
  }

  /** The process with a console that shows its output and the deployments of its server. */
  public ExecutionResult createExecutionResult(final J2EEProcessHandlerWrapper processHandler, Executor executor) {
    // The plain console that the Java EE console view wraps.
    final ConsoleView output = new ConsoleViewImpl(myConfiguration.getProject(), true);
    final ConsoleView console = new JavaeeConsoleViewImpl(myConfiguration.getProject(), myConfiguration, processHandler, executor, output);
    processHandler.addProcessListener(new ProcessListener() {
      public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {
        // Standard error shows as error output, system messages as system output, everything else
        // as normal output.
        console.print(event.getText(), outputType == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT
                                                                               : outputType == ProcessOutputTypes.SYSTEM
                                                                                 ? ConsoleViewContentType.SYSTEM_OUTPUT
                                                                                 : ConsoleViewContentType.NORMAL_OUTPUT);
      }
    });
    return new ExecutionResult() {
      public ExecutionConsole getExecutionConsole() {
        return console;
      }

      public ProcessHandler getProcessHandler() {
        return processHandler;
      }
    };
  }
}
