/*
 * Redeploys a running server's deployments. Each deployment with an external-file source is handed
 * straight to the strategy's deployment provider. Then a compile runs, and its completion deploys
 * the model's artifacts without compiling again. The policy is available whenever the model has
 * deployment settings with at least one deployment model. Hot swap is switched off for that
 * compilation, so changes reach the server only through redeployment.
 */
package com.intellij.javaee.run.execution.update;

import com.intellij.debugger.ui.HotSwapUI;
import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.j2ee.openapi.ex.DeploymentManagerEx;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSettings;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.ExternalFileDeploymentSource;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.configuration.CommonStrategy;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RedeployArtifactsUpdatingPolicy extends UpdatingPolicy {
  public RedeployArtifactsUpdatingPolicy() {
    super("redeploy-artifacts");
  }

  @Override
  public String getDescription() {
    return J2EEBundle.message("updating.policy.redeploy");
  }

  @Override
  public boolean isAvailableForConfiguration(@NotNull CommonModel commonModel) {
    DeploymentSettings settings = commonModel.getDeploymentSettings();
    // Missing settings make the policy unavailable, just as an empty model list does.
    return settings != null && !settings.getDeploymentModels().isEmpty();
  }

  @Override
  public void runUpdate(@NotNull final Project project, @Nullable Executor executor, @NotNull final J2EEServerInstance serverInstance, @NotNull ProcessHandler processHandler, boolean onFrameDeactivation) {
    for (DeploymentModel deployment : serverInstance.getCommonModel().getDeploymentModels()) {
      DeploymentSource source = deployment.getDeploymentSource();
      // Only external-file sources are redeployed in this loop; deployed artifacts are handled by
      // the compile-and-run step below.
      if (!(source instanceof ExternalFileDeploymentSource)) {
        continue;
      }
      CommonStrategy commonStrategy = (CommonStrategy)serverInstance.getCommonModel();
      commonStrategy.getDeploymentProvider().doDeploy(project, serverInstance, deployment);
    }

    // The artifact list is read before compilation starts and is captured by the runnable that
    // runs afterwards.
    final List<Artifact> artifacts = serverInstance.getCommonModel().getDeployedArtifacts();
    final Runnable deployRunnable = () -> {
      // Compilation has already run by the time this executes, so the deploy skips its own build.
      DeploymentManagerEx.getInstanceEx(project).deployArtifactsWithoutCompilation(serverInstance, artifacts);
    };
    // Must come before compileAndRun so that the compilation it starts is not followed by a hot
    // swap of the same classes.
    HotSwapUI.getInstance(project).dontPerformHotswapAfterThisCompilation();
    // The executor is found from the process handler rather than taken from the executor
    // parameter, which may be null.
    ExecutionEnvironmentBuilder builder = new ExecutionEnvironmentBuilder(project, UpdatingRunningApplicationUtil.getExecutor(project, processHandler));
    ExecutionManager.getInstance(project).compileAndRun(deployRunnable, builder.runProfile(serverInstance.getCommonModel()).build(), null, null);
  }
}
