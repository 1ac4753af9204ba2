/*
 * Offers hot swapping of rebuilt classes into a server that runs under the debug executor. It is
 * offered only for configurations that deploy artifacts and cannot reload resources.
 * ReloadClassesAndResourcesUpdatingPolicy requires the opposite reload check, so the two are never
 * both available for the same configuration. An update delegates to the shared make-and-hot-swap
 * helper.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.execution.Executor;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HotSwapClassesUpdatingPolicy extends UpdatingPolicy {
  /**
   * Shared by the constructor and getInstance, so findPolicy can locate the registered instance
   * under this id.
   */
  @NonNls private final static String ID = "hot-swap-classes";

  public static UpdatingPolicy getInstance() {
    return UpdatingRunningApplicationUtil.findPolicy(ID);
  }

  public HotSwapClassesUpdatingPolicy() {
    super(ID);
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.hot.swap.classes");
  }

  @Override
  public boolean isAvailableOnFrameDeactivation() {
    return true;
  }

  @Override
  public boolean isAvailableForExecutor(@NotNull Executor executor) {
    // Only the debug executor's id matches, so plain run sessions never get this policy.
    return executor.getId().equals(DefaultDebugExecutor.EXECUTOR_ID);
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    return !UpdatingRunningApplicationUtil.isResourcesReloadingSupported(commonModel) && !commonModel.getDeployedArtifacts().isEmpty();
  }

  @Override
  public void runUpdate(@NotNull Project project, @Nullable Executor executor, @NotNull J2EEServerInstance serverInstance, @NotNull ProcessHandler processHandler, boolean onFrameDeactivation) {
    // Passes no compilation listener and forwards onFrameDeactivation unchanged; the executor
    // parameter is not used.
    UpdatingRunningApplicationUtil.makeAndHotSwap(project, serverInstance.getCommonModel(), processHandler, null, true, onFrameDeactivation);
  }
}
