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

public final class PlainElementType<E extends PackagingElement<?>> extends PackagingElementType<E> {
  static final PlainElementType<DirectoryPackagingElement> DIRECTORY =
    new PlainElementType<>("directory", "Directory", () -> new DirectoryPackagingElement(""));
  static final PlainElementType<FileCopyPackagingElement> FILE_COPY =
    new PlainElementType<>("file-copy", "File", () -> new FileCopyPackagingElement("", null));
  public static final PlainElementType<ArchivePackagingElement> ARCHIVE =
    new PlainElementType<>("archive", "Archive", () -> new ArchivePackagingElement(""));
  public static final PlainElementType<ArtifactRootElementImpl> ROOT =
    new PlainElementType<>("root", "Output Root", ArtifactRootElementImpl::new);
  public static final PlainElementType<ArtifactPackagingElement> ARTIFACT =
    new PlainElementType<>("artifact", "Artifact", () -> new ArtifactPackagingElement(null));
  public static final PlainElementType<ProductionModuleOutputPackagingElement> MODULE_OUTPUT =
    new PlainElementType<>("module-output", "Module Output", () -> new ProductionModuleOutputPackagingElement(null));
  public static final PlainElementType<LibraryPackagingElement> LIBRARY =
    new PlainElementType<>("library", "Library Files", () -> new LibraryPackagingElement(null));
  private final Supplier<E> myEmpty;

  private PlainElementType(String id, String name, Supplier<E> empty) {
    super(id, name);
    myEmpty = empty;
  }

  /**
   * None of these types can be created from the editor in this stub, and chooseAndCreate gives an
   * empty list, unlike the platform's directory and archive types, which ask for a name and create
   * the element.
   */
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
