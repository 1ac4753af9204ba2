/*
 * Watches the IDE frame and, each time it loses focus, pushes updates to the project's running
 * Java EE server processes. The constructor builds one frame listener and registers it with
 * FrameStateManager straight away. dispose and unregisterCompilers remove that listener, while
 * registerCompilers and setValidator add it again. On deactivation the listener first checks the
 * project and IDE state, then collects live J2EE processes and runs the frame-deactivation update
 * policy of each one that accepts it.
 */
package com.intellij.javaee.make;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.ide.FrameStateListener;
import com.intellij.ide.FrameStateManager;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.javaee.run.execution.update.UpdatingPolicy;
import com.intellij.javaee.run.execution.update.UpdatingRunningApplicationUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.impl.LaterInvocator;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.components.ProjectComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class J2EECompilerManager implements ProjectComponent, Disposable {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.make.J2EECompilerManager");

  private final Project myProject;

  /**
   * Kept in a field so that removeListener receives the same instance that addListener was given.
   */
  private final FrameStateListener myJavaeeCompileRunnable;

  public J2EECompilerManager(final Project project, final CompilerManager compilerManager) {
    myProject = project;
    myJavaeeCompileRunnable = new FrameStateListener.Adapter() {
      public void onFrameDeactivated() {
        // Returns early while the project is disposed or not initialized, a build is running, a
        // modal context is open or a modal progress indicator is showing, so no update starts on
        // top of them.
        if (project.isDisposed() || !project.isInitialized()) return;
        if (compilerManager.isCompilationActive()) return;
        if (LaterInvocator.isInModalContext()) return;
        if (ProgressManager.getInstance().hasModalProgressIndicator()) return;

        // The update loop runs only when at least one live server process exists.
        List<J2EEProcess> runningProcesses = getActiveJavaeeProcesses(myProject);
        if (!runningProcesses.isEmpty()) {
          makeJavaeeModules(runningProcesses);
        }
      }
    };
    registerCompilers(compilerManager, FrameStateManager.getInstance());
  }

  /**
   * Keeps handlers that are J2EEProcess instances, have been start-notified and are neither
   * terminated nor terminating. A null project yields an empty list. For example, a server whose
   * start has not yet been notified is left out.
   */
  private static List<J2EEProcess> getActiveJavaeeProcesses(final @Nullable Project project) {
    if (project == null) {
      return Collections.emptyList();
    }
    final List<J2EEProcess> runningProcesses = new ArrayList<J2EEProcess>();
    for (ProcessHandler processHandler : ExecutionManager.getInstance(project).getRunningProcesses()) {
      if (processHandler instanceof J2EEProcess && !processHandler.isProcessTerminated() && !processHandler.isProcessTerminating() && processHandler.isStartNotified()) {
        runningProcesses.add((J2EEProcess)processHandler);
      }
    }
    return runningProcesses;
  }

  /**
   * Each process supplies its own policy from its CommonStrategy. A null policy, or one that
   * rejects the configuration, the executor or frame deactivation, is skipped. runUpdate receives
   * null as its second argument and true as its last.
   */
  private void makeJavaeeModules(final List<J2EEProcess> runningProcesses) {
    try {
      for (J2EEProcess runningProcess : runningProcesses) {
        CommonStrategy commonStrategy = runningProcess.getCommonStrategy();
        UpdatingPolicy updatingPolicy = commonStrategy.getUpdateOnFrameDeactivationPolicy();
        final Executor executor = UpdatingRunningApplicationUtil.getExecutor(runningProcess);
        if (
          updatingPolicy != null &&
          updatingPolicy.isAvailableForConfiguration(commonStrategy) &&
          updatingPolicy.isAvailableForExecutor(executor) &&
          updatingPolicy.isAvailableOnFrameDeactivation()
        ) {
          updatingPolicy.runUpdate(myProject, null, runningProcess.getServerInstance(), (ProcessHandler)runningProcess, true);
        }
      }
    }
    catch (Exception e) {
      LOG.error(e);
    }
  }

  /**
   * Adds the frame listener again through registerCompilers, which ignores the compiler manager
   * argument.
   */
  public void setValidator (CompilerManager compilerManager, final FrameStateManager saveAndSyncHandler) {
    registerCompilers (compilerManager, saveAndSyncHandler);
  }

  public void dispose () {
    unregisterCompilers ();
  }

  /**
   * Looks up the frame state manager afresh and removes the listener only if a manager is
   * returned.
   */
  public void unregisterCompilers () {
    final FrameStateManager saveAndSyncHandler = FrameStateManager.getInstance();
    if (saveAndSyncHandler != null) {
      saveAndSyncHandler.removeListener(myJavaeeCompileRunnable);
    }
  }

  @NonNls
  @NotNull
  public String getComponentName() {
    return "J2EE Compiler";
  }

  /**
   * A null frame state manager is skipped, and compilerManager is not used.
   */
  public void registerCompilers(CompilerManager compilerManager, final FrameStateManager saveAndSyncHandler) {
    if (saveAndSyncHandler != null) {
      saveAndSyncHandler.addListener(myJavaeeCompileRunnable);
    }
  }
}
