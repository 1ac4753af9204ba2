package com.intellij.javaee.ui.packaging;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.CompositeElementWithManifest;
import com.intellij.packaging.impl.elements.FileCopyPackagingElement;
import com.intellij.packaging.impl.elements.LibraryPackagingElement;
import com.intellij.packaging.impl.elements.ProductionModuleOutputPackagingElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gathers what a part of an artifact's layout puts on a class path: module outputs (with the element path to each,
 * the first one found), whole libraries, and library files (jars copied in, class roots of libraries). With
 * "processArchives" off (a classes directory) nothing inside an archive there counts, as a jar in a classes directory
 * is not on the class path.
 */
public class LibrariesAndModulesCollector extends PackagingElementProcessor<PackagingElement<?>> {
  private final PackagingElementResolvingContext myContext;
  private final ArtifactType myArtifactType;
  private final boolean myProcessArchives;
  /**
   * Insertion-ordered maps and sets keep the results in the order of the walk.
   */
  private final Map<Module, List<PackagingElement<?>>> myModules = new LinkedHashMap<Module, List<PackagingElement<?>>>();
  private final Set<Library> myLibraries = new LinkedHashSet<Library>();
  private final Set<VirtualFile> myLibraryFiles = new LinkedHashSet<VirtualFile>();
  private final Set<PackagingElement<?>> mySkippedArchives = new LinkedHashSet<PackagingElement<?>>();

  public LibrariesAndModulesCollector(PackagingElementResolvingContext context, ArtifactType artifactType, boolean processArchives) {
    myContext = context;
    myArtifactType = artifactType;
    myProcessArchives = processArchives;
  }

  public boolean process(@NotNull PackagingElement<?> element, @NotNull PackagingElementPath path) {
    // Anything below an archive skipped earlier is ignored, however deep.
    for (PackagingElement<?> parent : path.getAllElements()) {
      if (mySkippedArchives.contains(parent)) return true;
    }
    // With processArchives off an archive (an element with a manifest) is recorded so its contents
    // are skipped; the archive itself adds nothing.
    if (element instanceof CompositeElementWithManifest && !myProcessArchives) {
      mySkippedArchives.add(element);
    }
    else if (element instanceof ProductionModuleOutputPackagingElement) {
      Module module = ((ProductionModuleOutputPackagingElement)element).getModule();
      // Only the first path to a module is kept; later occurrences are ignored.
      if (!myModules.containsKey(module)) {
        // A copy of the path with the output element appended, so it runs from the root down to
        // the output.
        List<PackagingElement<?>> elementPath = new ArrayList<PackagingElement<?>>(path.getAllElements());
        elementPath.add(element);
        myModules.put(module, elementPath);
      }
    }
    else if (element instanceof LibraryPackagingElement) {
      Library library = ((LibraryPackagingElement)element).getLibrary();
      myLibraries.add(library);
      // A library counts both as a whole and by its class roots.
      myLibraryFiles.addAll(Arrays.asList(library.getFiles(OrderRootType.CLASSES)));
    }
    else if (element instanceof FileCopyPackagingElement) {
      // Only file copies that are library roots count; other copied files are ignored.
      VirtualFile root = ((FileCopyPackagingElement)element).getLibraryRoot();
      if (root != null) {
        myLibraryFiles.add(root);
      }
    }
    // Always true, so the walk never stops early.
    return true;
  }

  /** Each module whose output is packed, with the elements from the walk's root down to its output element. */
  public List<Pair<Module, List<PackagingElement<?>>>> getUsedModules() {
    List<Pair<Module, List<PackagingElement<?>>>> result = new ArrayList<Pair<Module, List<PackagingElement<?>>>>();
    for (Map.Entry<Module, List<PackagingElement<?>>> entry : myModules.entrySet()) {
      result.add(Pair.create(entry.getKey(), entry.getValue()));
    }
    return result;
  }

  public Set<Library> getIncludedLibraries() {
    // The collector's own set, which later processing still changes.
    return myLibraries;
  }

  public Set<VirtualFile> getIncludedLibraryFiles() {
    return myLibraryFiles;
  }
}
