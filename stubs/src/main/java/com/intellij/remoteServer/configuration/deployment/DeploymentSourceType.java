// Stand-in for the host platform: DeploymentSourceType, a kind of deployment source that saves and loads its sources
// (registered at remoteServer.deploymentSource.type; none are here).
package com.intellij.remoteServer.configuration.deployment;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import org.jdom.Element;

public abstract class DeploymentSourceType<S> {
  public static final ExtensionPointName<DeploymentSourceType<?>> EP_NAME = ExtensionPointName.create("com.intellij.remoteServer.deploymentSource.type");
  private final String myId;

  protected DeploymentSourceType(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  public abstract void save(S source, Element tag);

  /** The source saved in the tag (of the kind the caller expects). */
  public abstract <T> T load(Element tag, Project project);
}
