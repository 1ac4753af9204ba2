package com.intellij.javaee.deployment;

import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.util.DefaultJDOMExternalizer;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.packaging.artifacts.Artifact;
import org.jdom.Element;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * The deployment of one source by a run configuration, with the deployment method chosen; a server integration subclasses it
 * for its own settings (public fields are written as options).
 */
public class DeploymentModel implements JDOMExternalizable {
  private final CommonModel myCommonModel;
  private final DeploymentSource myDeploymentSource;
  /**
   * This field is private, so the default externalizer does not store it with the public options.
   */
  private DeploymentMethod myDeploymentMethod;

  public DeploymentModel(CommonModel commonModel, DeploymentSource deploymentSource) {
    myCommonModel = commonModel;
    myDeploymentSource = deploymentSource;
  }

  public CommonModel getCommonModel() {
    return myCommonModel;
  }

  public DeploymentSource getDeploymentSource() {
    return myDeploymentSource;
  }

  /** The artifact deployed; null when the source is not an artifact or the artifact is gone. */
  @Nullable
  public Artifact getArtifact() {
    // Resolved on each call, so the result can change when artifacts are added or removed.
    return myDeploymentSource instanceof ArtifactDeploymentSource ? ((ArtifactDeploymentSource)myDeploymentSource).getArtifact() : null;
  }

  public DeploymentMethod getDeploymentMethod() {
    return myDeploymentMethod;
  }

  public void setDeploymentMethod(DeploymentMethod deploymentMethod) {
    myDeploymentMethod = deploymentMethod;
  }

  /** The methods the server offers for this source; none unless the integration names some. */
  public List<DeploymentMethod> getAvailableMethods() {
    // The base class returns an empty list; an integration overrides this method to offer its own.
    return Collections.emptyList();
  }

  public void readExternal(Element element) throws InvalidDataException {
    // Reads and writes only public fields. Subclasses add their options as public fields.
    DefaultJDOMExternalizer.readExternal(this, element);
  }

  public void writeExternal(Element element) throws WriteExternalException {
    DefaultJDOMExternalizer.writeExternal(this, element);
  }
}
