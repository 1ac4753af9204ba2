// Stand-in for the host platform: makes the common packaging elements (directories, file copies).
package com.intellij.packaging.elements;

import com.intellij.packaging.impl.elements.DirectoryPackagingElement;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackagingElementFactory {
  private static final PackagingElementFactory ourInstance = new PackagingElementFactory();

  @NotNull
  public static PackagingElementFactory getInstance() {
    return ourInstance;
  }

  /** A copy of the file under the relative output path ("META-INF", "a/b", "" or "/"), as nested directories. */
  @NotNull
  public PackagingElement<?> createFileCopyWithParentDirectories(@NotNull String filePath, @NotNull String relativeOutputPath,
                                                                 @Nullable String outputFileName) {
    PackagingElement<?> result = new FileCopyPackagingElement(filePath, outputFileName);
    String[] names = relativeOutputPath.split("/");
    for (int i = names.length - 1; i >= 0; i--) {
      if (names[i].isEmpty()) continue;
      DirectoryPackagingElement directory = new DirectoryPackagingElement(names[i]);
      directory.addOrFindChild(result);
      result = directory;
    }
    return result;
  }

  @NotNull
  public ArtifactRootElement<?> createArtifactRootElement() {
    return new com.intellij.packaging.impl.elements.ArtifactRootElementImpl();
  }

  @NotNull
  public CompositePackagingElement<?> createArchive(@NotNull String archiveFileName) {
    return new com.intellij.packaging.impl.elements.ArchivePackagingElement(archiveFileName);
  }

  @NotNull
  public CompositePackagingElement<?> createDirectory(@NotNull String directoryName) {
    return new DirectoryPackagingElement(directoryName);
  }

  /** The directory at the relative path below the parent ("/" or "" is the parent itself), made where missing. */
  @NotNull
  public CompositePackagingElement<?> getOrCreateDirectory(@NotNull CompositePackagingElement<?> parent, @NotNull String relativePath) {
    CompositePackagingElement<?> current = parent;
    for (String name : com.intellij.openapi.util.text.StringUtil.split(relativePath, "/")) {
      current = current.addOrFindChild(createDirectory(name));
    }
    return current;
  }

  @NotNull
  public PackagingElement<?> createArtifactElement(@NotNull com.intellij.packaging.artifacts.ArtifactPointer pointer,
                                                   @NotNull com.intellij.openapi.project.Project project) {
    return new com.intellij.packaging.impl.elements.ArtifactPackagingElement(pointer);
  }

  @NotNull
  public PackagingElement<?> createArtifactElement(@NotNull com.intellij.packaging.artifacts.Artifact artifact,
                                                   @NotNull com.intellij.openapi.project.Project project) {
    return createArtifactElement(com.intellij.packaging.artifacts.ArtifactPointerManager.getInstance(project).createPointer(artifact), project);
  }

  @NotNull
  public PackagingElement<?> createModuleOutput(@NotNull com.intellij.openapi.module.Module module) {
    return new com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement(module);
  }

  @NotNull
  public java.util.List<? extends PackagingElement<?>> createLibraryElements(@NotNull com.intellij.openapi.roots.libraries.Library library) {
    // One library element is returned for every library in this stub; the platform does this only
    // for libraries that have a name and a table or module, and turns any other library into
    // copies of its class files and directories.
    return java.util.Collections.singletonList(new com.intellij.packaging.impl.elements.LibraryPackagingElement(library));
  }
}
