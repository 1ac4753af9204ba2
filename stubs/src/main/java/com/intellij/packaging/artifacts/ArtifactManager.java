// Stand-in for the host platform: ArtifactManager, the artifacts of a project (none are configured here unless added).
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArtifactManager implements ArtifactModel {
  public static final com.intellij.util.messages.Topic<ArtifactListener> TOPIC =
    com.intellij.util.messages.Topic.create("artifacts changes", ArtifactListener.class);
  private static final Map<Project, ArtifactManager> ourInstances = new ConcurrentHashMap<>();
  private final List<Artifact> myArtifacts = new CopyOnWriteArrayList<>();
  private final Project myProject;

  private ArtifactManager(Project project) {
    myProject = project;
  }

  public static ArtifactManager getInstance(Project project) {
    return ourInstances.computeIfAbsent(project, p -> new ArtifactManager(p));
  }

  @NotNull
  public Artifact[] getArtifacts() {
    return myArtifacts.toArray(new Artifact[0]);
  }

  @NotNull
  public com.intellij.packaging.elements.PackagingElementResolvingContext getResolvingContext() {
    return new com.intellij.packaging.impl.artifacts.DefaultPackagingElementResolvingContext(myProject);
  }

  /** Puts the element into the directory at the relative path of the artifact's layout (directories made where missing). */
  public void addElementsToDirectory(@NotNull Artifact artifact, @NotNull String relativePath,
                                     @NotNull com.intellij.packaging.elements.PackagingElement<?> element) {
    ModifiableArtifactModel model = createModifiableModel();
    com.intellij.packaging.elements.CompositePackagingElement<?> root = model.getOrCreateModifiableArtifact(artifact).getRootElement();
    com.intellij.packaging.elements.PackagingElementFactory.getInstance().getOrCreateDirectory(root, relativePath).addOrFindChild(element);
    model.commit();
  }

  public void addArtifact(Artifact artifact) {
    myArtifacts.add(artifact);
  }

  /** A model whose changes reach this manager when committed. */
  @NotNull
  public ModifiableArtifactModel createModifiableModel() {
    return new ModifiableArtifactModel(this);
  }

  /**
   * Nothing is published on TOPIC when artifacts are added or replaced in this stub. In the
   * platform, the manager tells ArtifactListener subscribers of each committed change.
   */
  void replaceArtifact(Artifact original, Artifact replacement) {
    int index = myArtifacts.indexOf(original);
    if (index >= 0) myArtifacts.set(index, replacement);
    else myArtifacts.add(replacement);
  }

  @Nullable
  public Artifact findArtifact(String name) {
    for (Artifact artifact : myArtifacts) {
      if (artifact.getName().equals(name)) return artifact;
    }
    return null;
  }

  @NotNull
  public java.util.Collection<? extends Artifact> getArtifactsByType(@NotNull ArtifactType type) {
    List<Artifact> result = new java.util.ArrayList<>();
    for (Artifact artifact : myArtifacts) {
      if (artifact.getArtifactType().equals(type)) result.add(artifact);
    }
    return result;
  }
}
