// Stand-in for the host platform: CloudModuleBuilderContribution, what a kind of cloud adds to the cloud module wizard: its
// application options, then the set-up of the new module before and after its roots are committed.
package com.intellij.remoteServer.impl.module;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.remoteServer.ServerType;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import org.jetbrains.annotations.Nullable;

public abstract class CloudModuleBuilderContribution {
  private final CloudModuleBuilder myModuleBuilder;
  private final ServerType<?> myCloudType;

  public CloudModuleBuilderContribution(CloudModuleBuilder moduleBuilder, ServerType<?> cloudType) {
    myModuleBuilder = moduleBuilder;
    myCloudType = cloudType;
  }

  public CloudModuleBuilder getModuleBuilder() {
    return myModuleBuilder;
  }

  public ServerType<?> getCloudType() {
    return myCloudType;
  }

  public abstract CloudApplicationConfigurable createApplicationConfigurable(@Nullable Project project, Disposable parentDisposable);

  public abstract void preConfigureModule(Module module, ModifiableRootModel model);

  public abstract void configureModule(Module module);

  /** The deployment settings the cloud type gives the source by default. */
  protected DeploymentConfiguration createDeploymentConfiguration(DeploymentSource deploymentSource) {
    return myCloudType.createDefaultDeploymentConfiguration(deploymentSource);
  }
}
