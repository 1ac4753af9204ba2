// Stand-in for the host platform: ArtifactDeploymentSourceType, the kind of artifact deployment sources (saved by artifact
// name); a run configuration deploying one builds the artifact before it runs.
package com.intellij.remoteServer.impl.configuration.deployment;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactPointerManager;
import com.intellij.packaging.impl.run.BuildArtifactsBeforeRunTaskProvider;
import com.intellij.remoteServer.configuration.deployment.ArtifactDeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSource;
import com.intellij.remoteServer.configuration.deployment.DeploymentSourceType;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * Saves a source as its artifact's name in the tag's name attribute and loads it back as a new
 * pointer to that name in the given project. One private instance serves every source.
 */
public class ArtifactDeploymentSourceType extends DeploymentSourceType<ArtifactDeploymentSource> {
  private static final ArtifactDeploymentSourceType ourInstance = new ArtifactDeploymentSourceType();

  private ArtifactDeploymentSourceType() {
    super("artifact");
  }

  public static ArtifactDeploymentSourceType getInstance() {
    return ourInstance;
  }

  @Override
  public void save(ArtifactDeploymentSource source, Element tag) {
    tag.setAttribute("name", source.getArtifactPointer().getArtifactName());
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> T load(Element tag, Project project) {
    return (T)new ArtifactDeploymentSourceImpl(ArtifactPointerManager.getInstance(project).createPointer(tag.getAttributeValue("name")));
  }

  /** Builds the source's artifact before the configuration runs. */
  public void setBuildBeforeRunTask(@NotNull RunConfiguration configuration, @NotNull DeploymentSource source) {
    Artifact artifact = ((ArtifactDeploymentSource)source).getArtifact();
    if (artifact != null) {
      BuildArtifactsBeforeRunTaskProvider.setBuildArtifactBeforeRun(configuration.getProject(), configuration, artifact);
    }
  }
}
