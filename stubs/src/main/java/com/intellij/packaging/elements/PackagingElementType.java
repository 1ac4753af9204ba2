// Stand-in for the host platform: a kind of packaging element, registered as <packaging.elementType implementation=".."/>.
package com.intellij.packaging.elements;

import com.intellij.openapi.extensions.impl.ExtensionInstances;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.ui.ArtifactEditorContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.List;

public abstract class PackagingElementType<E extends PackagingElement<?>> {
  public static final String EP_NAME = "com.intellij.packaging.elementType";
  private final String myId;
  private final String myPresentableName;

  protected PackagingElementType(@NotNull String id, @NotNull String presentableName) {
    myId = id;
    myPresentableName = presentableName;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public String getPresentableName() {
    return myPresentableName;
  }

  @Nullable
  public Icon getCreateElementIcon() {
    return null;
  }

  public abstract boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact);

  @NotNull
  public abstract List<? extends E> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                                    @NotNull CompositePackagingElement<?> parent);

  @NotNull
  public abstract E createEmpty(@NotNull Project project);

  /** The registered instance of the type class. */
  @NotNull
  public static <T extends PackagingElementType<?>> T getInstance(@NotNull Class<T> typeClass) {
    for (Object type : ExtensionInstances.get(EP_NAME)) {
      if (typeClass.isInstance(type)) return typeClass.cast(type);
    }
    throw new IllegalStateException("packaging element type not registered: " + typeClass.getName());
  }
}
