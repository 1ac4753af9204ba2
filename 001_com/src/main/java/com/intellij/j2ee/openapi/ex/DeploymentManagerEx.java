/*
 * Extends the project's deployment manager contract with deployment views, listeners for each
 * server instance, an all-modules-deployed check and deployment of artifacts without compilation.
 * It also adds a helper that picks a deployment provider for a run configuration.
 */
package com.intellij.j2ee.openapi.ex;

import com.intellij.javaee.appServerIntegrations.AppServerIntegration;
import com.intellij.javaee.deployment.DeploymentManager;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentViewEx;
import com.intellij.javaee.deployment.JavaeeDeploymentListener;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.serverInstances.J2EEServerInstance;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DeploymentManagerEx extends DeploymentManager{

  /**
   * Casts the shared instance, so it throws ClassCastException if the registered DeploymentManager
   * is not a DeploymentManagerEx.
   */
  public static DeploymentManagerEx getInstanceEx(final Project project) {
    return (DeploymentManagerEx)getInstance(project);
  }

  public abstract DeploymentViewEx createDeploymentView(final AppServerIntegration integration,
                                                        final CommonModel configuration,
                                                        final J2EEServerInstance serverInstance);

  public abstract void addDeploymentListener(final J2EEServerInstance serverInstance, final JavaeeDeploymentListener listener);

  public abstract void addDeploymentListener(final J2EEServerInstance serverInstance,
                                             final JavaeeDeploymentListener listener,
                                             final Disposable parent);

  public abstract void removeDeploymentListener(final J2EEServerInstance serverInstance,
                                                final JavaeeDeploymentListener listener);

  public abstract boolean isAllModulesDeployed(CommonModel commonModel);

  public abstract void deployArtifactsWithoutCompilation(J2EEServerInstance serverInstance, Collection<? extends Artifact> artifacts);

  /**
   * The integration's provider for the configuration's local or remote mode wins, and the server
   * model's provider is used only when that one is null; the result may still be null. For a
   * remote configuration isLocal() is false, so the integration's remote provider is asked first.
   */
  @Nullable
  public static DeploymentProvider getProvider(@NotNull CommonModel commonModel) {
    final DeploymentProvider provider = commonModel.getIntegration().getDeploymentProvider(commonModel.isLocal());
    if (provider != null) return provider;
    return commonModel.getServerModel().getDeploymentProvider();
  }
}
