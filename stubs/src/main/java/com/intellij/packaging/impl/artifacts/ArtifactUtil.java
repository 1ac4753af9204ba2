// Stand-in for the host platform: ArtifactUtil. Artifacts here carry no module contents, so they include no modules.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ArtifactUtil {
  /** Adds to the model the artifact the template makes; null when the template makes none. */
  @org.jetbrains.annotations.Nullable
  public static Artifact addArtifact(@org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ModifiableArtifactModel artifactModel,
                                     @org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ArtifactType type,
                                     @org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ArtifactTemplate artifactTemplate) {
    com.intellij.packaging.artifacts.ArtifactTemplate.NewArtifactConfiguration configuration = artifactTemplate.createArtifact();
    if (configuration == null) return null;
    // This stub uses the template's name as it is and always the given type; the platform makes
    // the name unique in the model, prefers a type named by the configuration and lets the
    // template set up the new artifact afterwards.
    return artifactModel.addArtifact(configuration.getArtifactName(), type, configuration.getRootElement());
  }

  public static Set<Module> getModulesIncludedInArtifacts(Collection<? extends Artifact> artifacts, Project project) {
    // This stub always returns an empty set, so createScopeForModulesInArtifacts builds a scope
    // with no modules; the platform collects the modules whose output the artifacts include.
    return new LinkedHashSet<>();
  }

  /** The elements at the relative path ("dir/file.xml") below the root, found by name through directories, archives and
   * the elements that others stand for. */
  public static java.util.List<com.intellij.packaging.elements.PackagingElement<?>> findByRelativePath(
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.CompositePackagingElement<?> root,
    @org.jetbrains.annotations.NotNull String relativePath,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementResolvingContext context,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ArtifactType artifactType) {
    java.util.List<com.intellij.packaging.elements.PackagingElement<?>> current = new java.util.ArrayList<>();
    current.add(root);
    for (String name : com.intellij.openapi.util.text.StringUtil.split(relativePath, "/")) {
      java.util.List<com.intellij.packaging.elements.PackagingElement<?>> next = new java.util.ArrayList<>();
      for (com.intellij.packaging.elements.PackagingElement<?> element : current) {
        if (!(element instanceof com.intellij.packaging.elements.CompositePackagingElement)) continue;
        java.util.List<com.intellij.packaging.elements.PackagingElement<?>> children =
          new java.util.ArrayList<>(((com.intellij.packaging.elements.CompositePackagingElement<?>)element).getChildren());
        for (int i = 0; i < children.size(); i++) {
          com.intellij.packaging.elements.PackagingElement<?> child = children.get(i);
          if (child instanceof com.intellij.packaging.elements.ComplexPackagingElement) {
            java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> substitution =
              ((com.intellij.packaging.elements.ComplexPackagingElement<?>)child).getSubstitution(context, artifactType);
            if (substitution != null) children.addAll(substitution);
          }
          String childName = child instanceof com.intellij.packaging.elements.CompositePackagingElement
                             ? ((com.intellij.packaging.elements.CompositePackagingElement<?>)child).getName()
                             : child instanceof com.intellij.packaging.impl.elements.FileCopyPackagingElement
                               ? ((com.intellij.packaging.impl.elements.FileCopyPackagingElement)child).getOutputFileName() : null;
          if (name.equals(childName)) next.add(child);
        }
      }
      current = next;
    }
    return current;
  }

  /** A file name made from an artifact name: characters not allowed in file names become '_'. */
  @org.jetbrains.annotations.NotNull
  public static String suggestArtifactFileName(@org.jetbrains.annotations.NotNull String artifactName) {
    return artifactName.replaceAll("[\\\\/:*?\"<>| ]", "_");
  }

  /**
   * Hands each element, and the elements inside composites below it, to the processor with the path to its parent;
   * returns false when the processor stopped the walk. (Library and artifact elements stand for themselves here.)
   */
  public static boolean processElementsWithSubstitutions(
    @org.jetbrains.annotations.NotNull java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> elements,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementResolvingContext context,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ArtifactType artifactType,
    @org.jetbrains.annotations.NotNull PackagingElementPath parentPath,
    @org.jetbrains.annotations.NotNull PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    for (com.intellij.packaging.elements.PackagingElement<?> element : elements) {
      if (!processor.process(element, parentPath)) return false;
      if (element instanceof com.intellij.packaging.elements.CompositePackagingElement) {
        com.intellij.packaging.elements.CompositePackagingElement<?> composite = (com.intellij.packaging.elements.CompositePackagingElement<?>)element;
        if (!processElementsWithSubstitutions(composite.getChildren(), context, artifactType, parentPath.appendComposite(composite), processor)) return false;
      }
    }
    return true;
  }

  /**
   * Hands each element of the type below the root to the processor, with the path to its parent. With substitutions,
   * an artifact element stands for the layout of its artifact, whose elements lie where it lies.
   */
  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.CompositePackagingElement<?> rootElement,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementType<E> type,
    @org.jetbrains.annotations.NotNull PackagingElementProcessor<? super E> processor,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementResolvingContext context,
    boolean processSubstitutions, @org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ArtifactType artifactType) {
    return processOfType(rootElement.getChildren(), PackagingElementPath.EMPTY.appendComposite(rootElement), type, processor,
                         processSubstitutions, new java.util.HashSet<>());
  }

  @SuppressWarnings("unchecked")
  private static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processOfType(
    java.util.List<? extends com.intellij.packaging.elements.PackagingElement<?>> elements, PackagingElementPath parentPath,
    com.intellij.packaging.elements.PackagingElementType<E> type, PackagingElementProcessor<? super E> processor,
    boolean processSubstitutions, Set<String> substituted) {
    for (com.intellij.packaging.elements.PackagingElement<?> element : elements) {
      if (element.getType().getId().equals(type.getId()) && !processor.process((E)element, parentPath)) return false;
      if (element instanceof com.intellij.packaging.elements.CompositePackagingElement) {
        com.intellij.packaging.elements.CompositePackagingElement<?> composite = (com.intellij.packaging.elements.CompositePackagingElement<?>)element;
        if (!processOfType(composite.getChildren(), parentPath.appendComposite(composite), type, processor, processSubstitutions, substituted)) return false;
      }
      else if (processSubstitutions && element instanceof com.intellij.packaging.impl.elements.ArtifactPackagingElement) {
        Artifact artifact = ((com.intellij.packaging.impl.elements.ArtifactPackagingElement)element).getArtifactPointer().getArtifact();
        if (artifact != null && substituted.add(artifact.getName())
            && !processOfType(artifact.getRootElement().getChildren(), parentPath, type, processor, true, substituted)) return false;
      }
    }
    return true;
  }

  public static <E extends com.intellij.packaging.elements.PackagingElement<?>> boolean processPackagingElements(
    @org.jetbrains.annotations.NotNull Artifact artifact,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementType<E> type,
    @org.jetbrains.annotations.NotNull PackagingElementProcessor<? super E> processor,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementResolvingContext context, boolean processSubstitutions) {
    return processPackagingElements(artifact.getRootElement(), type, processor, context, processSubstitutions, artifact.getArtifactType());
  }

  /** Walks the children of each directory at the relative path below the root ("" or "/": the root itself). */
  public static boolean processDirectoryChildren(
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.CompositePackagingElement<?> root,
    @org.jetbrains.annotations.NotNull PackagingElementPath pathToRoot, @org.jetbrains.annotations.NotNull String relativePath,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementResolvingContext context,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ArtifactType artifactType,
    @org.jetbrains.annotations.NotNull PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    java.util.List<com.intellij.packaging.elements.PackagingElement<?>> found = relativePath.replace("/", "").isEmpty()
      ? java.util.Collections.singletonList(root) : findByRelativePath(root, relativePath, context, artifactType);
    for (com.intellij.packaging.elements.PackagingElement<?> element : found) {
      if (!(element instanceof com.intellij.packaging.elements.CompositePackagingElement)) continue;
      com.intellij.packaging.elements.CompositePackagingElement<?> directory = (com.intellij.packaging.elements.CompositePackagingElement<?>)element;
      PackagingElementPath path = pathToRoot.appendComposite(root);
      if (directory != root) path = path.appendComposite(directory);
      if (!processElementsWithSubstitutions(directory.getChildren(), context, artifactType, path, processor)) return false;
    }
    return true;
  }

  /** Walks the elements at the relative path below the root, and what composites among them hold. */
  public static boolean processElementsByRelativePath(
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.CompositePackagingElement<?> root,
    @org.jetbrains.annotations.NotNull String relativePath,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.elements.PackagingElementResolvingContext context,
    @org.jetbrains.annotations.NotNull com.intellij.packaging.artifacts.ArtifactType artifactType,
    @org.jetbrains.annotations.NotNull PackagingElementPath parentPath,
    @org.jetbrains.annotations.NotNull PackagingElementProcessor<com.intellij.packaging.elements.PackagingElement<?>> processor) {
    return processElementsWithSubstitutions(findByRelativePath(root, relativePath, context, artifactType), context, artifactType,
                                            parentPath.appendComposite(root), processor);
  }
}
