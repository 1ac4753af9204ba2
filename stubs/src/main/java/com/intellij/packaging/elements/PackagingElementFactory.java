// Stand-in for the host platform: PackagingElementFactory, makes the elements of artifact layouts. The element kinds
// that no caller names by class are nested here.
package com.intellij.packaging.elements;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.impl.elements.LibraryPackagingElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class PackagingElementFactory {
  private static final PackagingElementFactory ourInstance = new PackagingElementFactory();

  public static PackagingElementFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public ArtifactRootElement<?> createArtifactRootElement() {
    return new ArtifactRootElement<Object>() {
    };
  }

  @NotNull
  public CompositePackagingElement<?> createArchive(@NotNull String archiveFileName) {
    return new ArchiveElement(archiveFileName);
  }

  @NotNull
  public CompositePackagingElement<?> createDirectory(@NotNull String directoryName) {
    return new DirectoryElement(directoryName);
  }

  /** The directory at the relative path below the parent ("/" or "" is the parent itself), made where missing. */
  @NotNull
  public CompositePackagingElement<?> getOrCreateDirectory(@NotNull CompositePackagingElement<?> parent, @NotNull String relativePath) {
    CompositePackagingElement<?> current = parent;
    for (String name : StringUtil.split(relativePath, "/")) {
      current = current.addOrFindChild(createDirectory(name));
    }
    return current;
  }

  @NotNull
  public PackagingElement<?> createArtifactElement(@NotNull ArtifactPointer pointer, @NotNull Project project) {
    return new ArtifactElement(pointer);
  }

  @NotNull
  public PackagingElement<?> createModuleOutput(@NotNull Module module) {
    return new ModuleOutputElement(module);
  }

  @NotNull
  public List<? extends PackagingElement<?>> createLibraryElements(@NotNull Library library) {
    return Collections.singletonList(new LibraryPackagingElement(library));
  }

  public static class DirectoryElement extends CompositePackagingElement<Object> {
    private final String myName;

    public DirectoryElement(String name) {
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }
  }

  public static class ArchiveElement extends com.intellij.packaging.impl.elements.CompositeElementWithManifest<Object> {
    private final String myName;

    public ArchiveElement(String name) {
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }
  }

  /** Another artifact's output, by pointer. */
  public static class ArtifactElement extends PackagingElement<Object> {
    private final ArtifactPointer myPointer;

    public ArtifactElement(ArtifactPointer pointer) {
      myPointer = pointer;
    }

    public ArtifactPointer getArtifactPointer() {
      return myPointer;
    }

    @Override
    public boolean isEqualTo(@NotNull PackagingElement<?> element) {
      return element instanceof ArtifactElement && ((ArtifactElement)element).myPointer.getArtifactName().equals(myPointer.getArtifactName());
    }

    @Override
    public String toString() {
      return "artifact:" + myPointer.getArtifactName();
    }
  }

  /** A module's production output (its compiled classes). */
  public static class ModuleOutputElement extends PackagingElement<Object> {
    private final Module myModule;

    public ModuleOutputElement(Module module) {
      myModule = module;
    }

    public Module getModule() {
      return myModule;
    }

    @Override
    public boolean isEqualTo(@NotNull PackagingElement<?> element) {
      return element instanceof ModuleOutputElement && ((ModuleOutputElement)element).myModule.equals(myModule);
    }

    @Override
    public String toString() {
      return "module:" + myModule.getName();
    }
  }
}
