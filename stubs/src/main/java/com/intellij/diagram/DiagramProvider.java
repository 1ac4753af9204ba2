// Stand-in for the host platform: the diagram framework (a kind of diagram: its elements, model and services).
package com.intellij.diagram;

import com.intellij.diagram.extras.DiagramExtras;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DiagramProvider<T> {
  public static final ExtensionPointName<DiagramProvider> DIAGRAM_PROVIDER = ExtensionPointName.create("com.intellij.diagram.Provider");

  public abstract String getID();

  /** The registered provider of that id, or null. */
  @Nullable
  public static DiagramProvider findByID(String id) {
    for (DiagramProvider provider : DIAGRAM_PROVIDER.getExtensions()) {
      if (provider.getID().equals(id)) return provider;
    }
    return null;
  }

  public abstract DiagramVisibilityManager createVisibilityManager();

  public abstract DiagramNodeContentManager getNodeContentManager();

  public abstract DiagramElementManager<T> getElementManager();

  public abstract DiagramVfsResolver<T> getVfsResolver();

  public abstract DiagramRelationshipManager<T> getRelationshipManager();

  public abstract DiagramDataModel<T> createDataModel(@NotNull Project project, @Nullable T element, @Nullable VirtualFile file,
                                                      DiagramPresentationModel presentationModel);

  @NotNull
  public DiagramExtras<T> getExtras() {
    return new DiagramExtras<>();
  }

  public abstract String getActionName(boolean isPopup);

  public abstract String getPresentableName();
}
