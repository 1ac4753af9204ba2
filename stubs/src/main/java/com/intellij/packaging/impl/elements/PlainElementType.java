// Stand-in for the host platform: the type of the stand-in's own plain elements (directories, file copies); elements of
// it are made by PackagingElementFactory, not chosen in an editor.
package com.intellij.packaging.impl.elements;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementType;
import com.intellij.packaging.ui.ArtifactEditorContext;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

final class PlainElementType<E extends PackagingElement<?>> extends PackagingElementType<E> {
  static final PlainElementType<DirectoryPackagingElement> DIRECTORY =
    new PlainElementType<>("directory", "Directory", () -> new DirectoryPackagingElement(""));
  static final PlainElementType<FileCopyPackagingElement> FILE_COPY =
    new PlainElementType<>("file-copy", "File", () -> new FileCopyPackagingElement("", null));
  private final Supplier<E> myEmpty;

  private PlainElementType(String id, String name, Supplier<E> empty) {
    super(id, name);
    myEmpty = empty;
  }

  @Override
  public boolean canCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact) {
    return false;
  }

  @NotNull
  @Override
  public List<? extends E> chooseAndCreate(@NotNull ArtifactEditorContext context, @NotNull Artifact artifact,
                                           @NotNull CompositePackagingElement<?> parent) {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public E createEmpty(@NotNull Project project) {
    return myEmpty.get();
  }
}
