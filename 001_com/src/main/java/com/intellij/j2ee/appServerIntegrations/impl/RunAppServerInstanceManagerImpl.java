/*
 * Looks up application server instances and their process handlers among the project's running
 * processes, and reports on debugger sessions tied to those handlers. findInstance matches by
 * configuration name, while findHandler matches by instance identity. The two debugger queries
 * share Checker: it runs a lookup chain from handler to debug process to session, and that chain
 * ends in a doCheck test that subclasses can override.
 */
package com.intellij.j2ee.appServerIntegrations.impl;

import com.intellij.debugger.DebuggerManager;
import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.javaee.serverInstances.RunAppServerInstanceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.GuiUtils;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

public class RunAppServerInstanceManagerImpl extends RunAppServerInstanceManager {
  private final Project myProject;

  RunAppServerInstanceManagerImpl(final Project project) {
    myProject = project;
  }

  /**
   * Prefers a live match. The first J2EE process whose instance name equals the configuration name
   * and that is neither terminating nor terminated is returned at once. Otherwise the last
   * matching dead instance is returned. Null comes back if nothing matched or if the configuration
   * or its name is null.
   */
  @Nullable
  public J2EEServerInstance findInstance(final CommonModel configuration) {
    if (configuration == null) return null;
    final String name = configuration.getName();
    if (name == null) return null;
    final ProcessHandler[] currentProcesses = ExecutionManager.getInstance(myProject).getRunningProcesses();
    J2EEServerInstance terminated = null;
    for (ProcessHandler currentProcess : currentProcesses) {
      if (currentProcess instanceof J2EEProcess) {
        final J2EEServerInstance serverInstance = ((J2EEProcess)currentProcess).getServerInstance();
        if (serverInstance != null) {
          if (Comparing.equal(serverInstance.getName(), name)) {
            if (!currentProcess.isProcessTerminating() && !currentProcess.isProcessTerminated()) return serverInstance;
            terminated = serverInstance;
          }
        }
      }
    }
    return terminated;
  }

  @Nullable
  public ProcessHandler findHandler(final J2EEServerInstance existingInstance) {
    final ProcessHandler[] currentProcesses = ExecutionManager.getInstance(myProject).getRunningProcesses();
    for (ProcessHandler currentProcess : currentProcesses) {
      if (currentProcess instanceof J2EEProcess) {
        final J2EEServerInstance serverInstance = ((J2EEProcess)currentProcess).getServerInstance();
        // Compares by reference, so an instance that is equal but not the same object does not
        // match.
        if (serverInstance == existingInstance)
          return currentProcess;
      }
    }
    return null;
  }

  public boolean debuggerIsConnected(final ProcessHandler processHandler) {
    return new Checker().check(processHandler);
  }

  public boolean debuggerIsPaused(final ProcessHandler processHandler) {
    // Paused implies attached here, because the override also requires the base attached test.
    return new Checker() {
      protected boolean doCheck(final DebuggerSession session) {
        return super.doCheck(session) && session.isPaused();
      }
    }.check(processHandler);
  }

  /**
   * Resolves the handler to a debug process and then to a debugger session; a disposed project or
   * any missing link leaves the result false.
   */
  private class Checker {
    public boolean check(final ProcessHandler processHandler) {
      final Ref<Boolean> result = new Ref<Boolean>(false);
      try {
        final Runnable calculableAction = () -> {
          if (myProject.isDisposed()) return;

          final DebugProcess debugProcess = DebuggerManager.getInstance(myProject).getDebugProcess(processHandler);
          if (debugProcess == null) return;

          final DebuggerSession session = DebuggerManagerEx.getInstanceEx(myProject).getSession(debugProcess);
          if (session == null) return;

          result.set(doCheck(session));
        };
        // The result is read only after this call returns, so the Ref holds whatever the action
        // set.
        GuiUtils.runOrInvokeAndWait(calculableAction);
      } catch (InterruptedException e) {
        // An interrupted or failing action counts as a negative answer rather than an error.
        return false;
      } catch (InvocationTargetException e) {
        return false;
      }
      return result.get();
    }

    protected boolean doCheck(final DebuggerSession session) {
      return session.isAttached();
    }
  }
}
