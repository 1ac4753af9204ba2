// Stand-in for the host platform: CloudModuleBuilder, the wizard that makes a module deployed to a cloud account: its
// framework support model and the chosen account.
package com.intellij.remoteServer.impl.module;

import com.intellij.ide.util.newProjectWizard.impl.FrameworkSupportModelBase;
import com.intellij.openapi.project.Project;
import com.intellij.remoteServer.configuration.RemoteServer;
import org.jetbrains.annotations.Nullable;

public class CloudModuleBuilder {
  private final FrameworkSupportModelBase myFrameworkSupportModel;
  private RemoteServer<?> myAccount;

  public CloudModuleBuilder(@Nullable Project project) {
    myFrameworkSupportModel = new FrameworkSupportModelBase(project);
  }

  public FrameworkSupportModelBase getFrameworkSupportModel() {
    return myFrameworkSupportModel;
  }

  public RemoteServer<?> getAccount() {
    return myAccount;
  }

  public void setAccount(RemoteServer<?> account) {
    myAccount = account;
  }
}
