/*
 * Chooses and runs the ways of updating an application that is already deployed to a server: it
 * finds update policies, compiles the modules and artifacts a run configuration deploys, hot-swaps
 * changed classes into a live debug session, and fills a Swing combo box with the policies that
 * apply. A lazily built static array holds the policy instances that every lookup and filter
 * reads. All compile entry points build a CompileScope from the model's artifacts and funnel into
 * the five-argument startCompilation. makeAndHotSwap wraps the caller's listener so that a class
 * reload runs once a successful compilation finishes.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.compiler.impl.CompileDriver;
import com.intellij.compiler.server.BuildManager;
import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.debugger.ui.HotSwapUI;
import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.run.configuration.DeploysArtifactsOnStartupOnly;
import com.intellij.javaee.run.configuration.ServerModel;
import com.intellij.javaee.run.execution.J2EEProcess;
import com.intellij.openapi.compiler.CompileContext;
import com.intellij.openapi.compiler.CompileScope;
import com.intellij.openapi.compiler.CompileStatusNotification;
import com.intellij.openapi.compiler.CompilerFilter;
import com.intellij.openapi.compiler.CompilerManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.impl.compiler.ArtifactCompileScope;
import com.intellij.packaging.impl.ui.actions.PackageFileWorker;
import com.intellij.ui.ListCellRendererWrapper;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpdatingRunningApplicationUtil {
  private static final Logger LOG = Logger.getInstance(UpdatingRunningApplicationUtil.class);
  /**
   * Policy instances in a fixed order, created on the first getPolicies call and reused
   * afterwards; this order is also the order the combo box shows them in.
   */
  private static UpdatingPolicy[] ourPolicies;

  /**
   * Only static helpers live here, so the class is never instantiated.
   */
  private UpdatingRunningApplicationUtil() {
  }

  /**
   * Linear search by id over the cached policies; a null id or an id with no match yields null,
   * and the first match in list order wins.
   */
  @Nullable
  public static UpdatingPolicy findPolicy(final @Nullable @NonNls String id) {
    if (id == null) return null;
    for (UpdatingPolicy strategy : getPolicies()) {
      if (id.equals(strategy.getId())) return strategy;
    }
    return null;
  }

  public static Collection<? extends UpdatingPolicy> getPolicies() {
    if (ourPolicies == null) {
      ourPolicies = new UpdatingPolicy[]{new HotSwapClassesUpdatingPolicy(), new ReloadResourcesUpdatingPolicy(),
        new ReloadClassesAndResourcesUpdatingPolicy(), new RedeployArtifactsUpdatingPolicy(), new RestartServerUpdatingPolicy()};
    }
    // Arrays.asList gives a fixed-size view over the cached array, so callers cannot add or remove
    // policies through it.
    return Arrays.asList(ourPolicies);
  }

  /**
   * A policy is kept when all three checks pass; a null executor skips the executor check. When
   * onFrameDeactivation is false the last condition is always true, and when it is true, policies
   * not available on frame deactivation are dropped.
   */
  public static Collection<? extends UpdatingPolicy> getAvailablePolicies(final @Nullable Executor executor, final @NotNull CommonModel commonModel,
                                                                          final boolean onFrameDeactivation) {
    final List<UpdatingPolicy> policies = new ArrayList<UpdatingPolicy>();
    for (UpdatingPolicy policy : getPolicies()) {
      if ((executor == null || policy.isAvailableForExecutor(executor)) && policy.isAvailableForConfiguration(commonModel) &&
          !(onFrameDeactivation && !policy.isAvailableOnFrameDeactivation())) {
        policies.add(policy);
      }
    }
    return policies;
  }

  public static void makeClasses(@NotNull final Project project, @NotNull final CommonModel commonModel, @Nullable final CompileStatusNotification listener,
                                 final boolean onFrameDeactivation) {
    // The scope covers the modules inside the deployed artifacts, so only classes are made here
    // and no artifact is built.
    final CompileScope scope = ArtifactCompileScope.createScopeForModulesInArtifacts(project, commonModel.getDeployedArtifacts());
    startCompilation(project, scope, listener, onFrameDeactivation);
  }

  public static void startCompilation(@NotNull final Project project, @NotNull final CompileScope compileScope,
                                      @Nullable final CompileStatusNotification listener, final boolean onFrameDeactivation) {
    startCompilation(project, compileScope, listener, null, onFrameDeactivation);
  }

  public static void startCompilation(@NotNull Project project, @NotNull CompileScope compileScope,
                                      @Nullable final CompileStatusNotification listener,
                                      CompilerFilter compilerFilter, final boolean onFrameDeactivation) {
    // Suppresses HotSwapUI's own hotswap for this build, since makeAndHotSwap reloads classes
    // itself in its listener.
    final HotSwapUI hotswapui = HotSwapUI.getInstance(project);
    hotswapui.dontPerformHotswapAfterThisCompilation();
    if (onFrameDeactivation) {
      // A build triggered by the IDE frame losing focus is marked as started automatically for the
      // compile driver.
      CompileDriver.setCompilationStartedAutomatically(compileScope);
    }
    // The wrapper lets a null listener pass through; the result is forwarded only when a listener
    // was given.
    CompilerManager.getInstance(project).make(compileScope, compilerFilter, new CompileStatusNotification() {
      public void finished(final boolean aborted, final int errors, final int warnings, final CompileContext compileContext) {
        if (listener != null) {
          listener.finished(aborted, errors, warnings, compileContext);
        }
      }
    });
  }

  public static void makeClassesAndResources(final Project project, final CommonModel commonModel, final CompileStatusNotification listener,
                                             final boolean onFrameDeactivation) {
    final CompileScope baseScope = ArtifactCompileScope.createScopeForModulesInArtifacts(project, commonModel.getDeployedArtifacts());
    // Adds the artifacts to build on top of the module scope, so packaged resources are refreshed
    // along with the classes.
    final CompileScope compileScope = ArtifactCompileScope.createScopeWithArtifacts(baseScope, commonModel.getArtifactsToBuild());
    startCompilation(project, compileScope, listener, onFrameDeactivation);
  }

  public static boolean isResourcesReloadingSupported(final CommonModel commonModel) {
    // The cast requires the model to be a CommonStrategy; any other CommonModel throws
    // ClassCastException.
    final CommonStrategy config = (CommonStrategy)commonModel;
    final DeploymentProvider provider = config.getDeploymentProvider();
    // Without a deployment provider, the answer comes from a server model that deploys on startup
    // only; any other server model gets false.
    if (provider == null) {
      final ServerModel serverModel = config.getServerModel();
      if (serverModel instanceof DeploysArtifactsOnStartupOnly) {
        return ((DeploysArtifactsOnStartupOnly)serverModel).isResourcesReloadingSupported();
      }
      return false;
    }
    final List<Artifact> artifacts = config.getDeployedArtifacts();
    // With a provider, an empty artifact list gives false, and every deployed artifact's type must
    // support resource reloading for true.
    if (artifacts.isEmpty()) return false;
    for (Artifact artifact : artifacts) {
      if (!provider.isResourcesReloadingSupported(commonModel, artifact.getArtifactType())) return false;
    }
    return true;
  }

  /**
   * Returns true only when the process has a debug process with a session; compilation is then
   * started. Otherwise it returns false, compiles nothing and never calls the listener.
   */
  public static boolean makeAndHotSwap(final Project project, final CommonModel commonModel, final ProcessHandler processHandler,
                                       @Nullable final CompileStatusNotification listener,
                                       final boolean makeClassesOnly, final boolean onFrameDeactivation) {
    final DebuggerManagerEx debuggingManager = DebuggerManagerEx.getInstanceEx(project);
    final DebugProcess debugProcess = debuggingManager.getDebugProcess(processHandler);
    if (debugProcess != null) {
      final DebuggerSession session = debuggingManager.getSession(debugProcess);
      if (session != null) {
        final CompileStatusNotification hotSwapListener = new CompileStatusNotification() {
          public void finished(final boolean aborted, final int errors, final int warnings, final CompileContext compileContext) {
            try {
              // Reloads only after a build that was not aborted, had zero errors and whose project
              // is still open.
              if (!aborted && errors == 0 && !project.isDisposed()) {
                HotSwapUI.getInstance(project).reloadChangedClasses(session, false);
              }
            }
            finally {
              if (listener != null) {
                listener.finished(aborted, errors, warnings, compileContext);
              }
            }
          }
        };
        // makeClassesOnly picks the module-only scope; otherwise the configured artifacts are
        // built too.
        if (makeClassesOnly) {
          makeClasses(project, commonModel, hotSwapListener, onFrameDeactivation);
        }
        else {
          makeClassesAndResources(project, commonModel, hotSwapListener, onFrameDeactivation);
        }
        return true;
      }
    }
    return false;
  }

  public static void setupPolicyCombobox(final JComboBox<UpdatingPolicy> combobox, final CommonStrategy config, final boolean onFrameDeactivation) {
    // The null entry, which updatePolicyCombobox adds only for frame deactivation, renders as "Do
    // nothing"; other entries show their description without mnemonic markers.
    combobox.setRenderer(new ListCellRendererWrapper<UpdatingPolicy>() {
      @Override
      public void customize(final JList list, final UpdatingPolicy value, final int index, final boolean selected, final boolean hasFocus) {
        if (value == null) {
          setText("Do nothing");
        }
        else {
          setText(UIUtil.removeMnemonic(value.getDescription()));
        }
      }
    });
    updatePolicyCombobox(combobox, config, onFrameDeactivation);
  }

  public static Executor getExecutor(final J2EEProcess process) {
    // The process is cast to ProcessHandler, so every J2EEProcess passed here must also be a
    // ProcessHandler.
    return getExecutor(process.getCommonStrategy().getProject(), (ProcessHandler)process);
  }

  public static @NotNull Executor getExecutor(final Project project, final ProcessHandler processHandler) {
    final DebuggerManagerEx debuggingManager = DebuggerManagerEx.getInstanceEx(project);
    final DebugProcess debugProcess = debuggingManager.getDebugProcess(processHandler);
    // The debug executor is chosen only when a debug process with a live session exists for the
    // handler; otherwise the run executor is used.
    return debugProcess != null && debuggingManager.getSession(debugProcess) != null
           ? DefaultDebugExecutor.getDebugExecutorInstance()
           : DefaultRunExecutor.getRunExecutorInstance();
  }

  public static boolean updatePolicyCombobox(final JComboBox combobox, final CommonModel commonModel, final boolean onFrameDeactivation) {
    // The old selection is kept before the items are cleared, so it can be restored if that policy
    // is still listed.
    final Object selected = combobox.getSelectedItem();
    combobox.removeAllItems();
    if (onFrameDeactivation) {
      combobox.addItem(null);
    }
    // A null executor means policies are filtered only by configuration and frame-deactivation
    // availability.
    final Collection<? extends UpdatingPolicy> policies = getAvailablePolicies(null, commonModel, onFrameDeactivation);
    for (UpdatingPolicy policy : policies) {
      combobox.addItem(policy);
    }
    combobox.setSelectedItem(selected);
    // If nothing ends up selected, index 0 is chosen. With frame deactivation, that is the null
    // "Do nothing" entry, so the selection stays null.
    if (combobox.getSelectedItem() == null && combobox.getItemCount() > 0) {
      combobox.setSelectedIndex(0);
    }
    // The result reports whether any real policy is available; the null entry does not count.
    return !policies.isEmpty();
  }

  public static void updateOpenedFilesAndStartCompilation(final @NotNull Project project, final List<Artifact> affectedArtifacts,
                                                          final @NotNull Runnable compileAction) {
    LOG.debug("Quick in-process updating of resource files started");

    // Editor contents are saved first so that change detection and packaging see the current text
    // on disk.
    FileDocumentManager.getInstance().saveAllDocuments();
    final List<String> files = BuildManager.getInstance().getFilesChangedSinceLastCompilation(project);
    final List<VirtualFile> filesToUpdate;
    // A null list from the build manager means the changed files are unknown, so the files
    // selected in the editors are used instead.
    if (files != null) {
      filesToUpdate = new ArrayList<VirtualFile>();
      final LocalFileSystem fs = LocalFileSystem.getInstance();
      for (String path : files) {
        // Paths with no virtual file in the local file system are skipped.
        ContainerUtil.addIfNotNull(filesToUpdate, fs.findFileByPath(path));
      }
      logFiles(filesToUpdate, "changed since last compilation");
    }
    else {
      filesToUpdate = Arrays.asList(FileEditorManager.getInstance(project).getSelectedFiles());
      logFiles(filesToUpdate, "opened in the editor");
    }
    // With nothing to package, the compile action runs directly on this thread.
    if (filesToUpdate.isEmpty()) {
      compileAction.run();
      return;
    }
    // The affected artifacts and the compile action are handed to PackageFileWorker together with
    // the files to copy.
    PackageFileWorker.startPackagingFiles(project, filesToUpdate, affectedArtifacts.toArray(new Artifact[affectedArtifacts.size()]),
                                          compileAction);
  }

  private static void logFiles(final List<VirtualFile> filesToUpdate, final String title) {
    // The guard avoids building the per-file messages unless debug logging is on.
    if (LOG.isDebugEnabled()) {
      LOG.debug("Updating " + filesToUpdate.size() + " files, " + title);
      for (VirtualFile file : filesToUpdate) {
        LOG.debug(" " + file.getPath());
      }
    }
  }
}
