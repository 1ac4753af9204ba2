// Stand-in for the host platform: a kind of artifact (archive or exploded directory built from modules), registered as
// <packaging.artifactType implementation=".."/>.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.impl.ExtensionInstances;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public abstract class ArtifactType {
  public static final ExtensionPointName<ArtifactType> EP_NAME = ExtensionPointName.create("com.intellij.packaging.artifactType");
  private final String myId;
  private final String myTitle;

  protected ArtifactType(@NonNls @NotNull String id, @NotNull String title) {
    myId = id;
    myTitle = title;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public String getPresentableName() {
    return myTitle;
  }

  @Nullable
  public Icon getIcon() {
    // No icon unless overridden; the platform makes each type supply one.
    return null;
  }

  @NotNull
  public static List<ArtifactType> getAllTypes() {
    List<ArtifactType> result = new ArrayList<>();
    for (Object o : ExtensionInstances.get(EP_NAME.getName())) result.add((ArtifactType)o);
    return result;
  }

  @Nullable
  public static ArtifactType findById(@NonNls @NotNull String id) {
    for (ArtifactType type : getAllTypes()) {
      if (type.getId().equals(id)) return type;
    }
    return null;
  }

  /** The root of a new artifact of this type's layout (a plain artifact root unless the type makes another). */
  @NotNull
  public com.intellij.packaging.elements.CompositePackagingElement<?> createRootElement(@NotNull String artifactName) {
    // A default here; the platform makes each type build its own root.
    return com.intellij.packaging.elements.PackagingElementFactory.getInstance().createArtifactRootElement();
  }

  /** Where outputs of the kind go in this type's layout; null: nowhere by default. */
  @Nullable
  public String getDefaultPathFor(@NotNull com.intellij.packaging.elements.PackagingElementOutputKind kind) {
    return null;
  }

  /** The ways this type offers to make a new artifact: none unless the type has some. */
  @NotNull
  public List<? extends ArtifactTemplate> getNewArtifactTemplates(@NotNull com.intellij.packaging.elements.PackagingElementResolvingContext context) {
    return new ArrayList<>();
  }

  /** Checks a layout of this type (as the artifact editor does on each change) and reports to the holder: nothing to check unless the type has checks. */
  public void checkRootElement(@NotNull com.intellij.packaging.elements.CompositePackagingElement<?> rootElement, @Nullable Artifact artifact,
                               @NotNull com.intellij.packaging.ui.ArtifactProblemsHolder manager) {
  }

  @Override
  public String toString() {
    return myTitle;
  }
}
