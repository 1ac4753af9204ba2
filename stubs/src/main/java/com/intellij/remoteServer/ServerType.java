// Stand-in for the host platform: ServerType, a kind of remote server or cloud (its accounts hold a configuration C) and
// the deployment settings it gives a source by default.
package com.intellij.remoteServer;

import com.intellij.remoteServer.configuration.ServerConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentConfiguration;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import org.jetbrains.annotations.NotNull;

public abstract class ServerType<C extends ServerConfiguration> {
  private final String myId;

  protected ServerType(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public abstract String getPresentableName();

  /** The deployment settings a new deployment of the source starts with. */
  @NotNull
  public abstract DeploymentConfiguration createDefaultDeploymentConfiguration(@NotNull DeploymentSource source);
}
