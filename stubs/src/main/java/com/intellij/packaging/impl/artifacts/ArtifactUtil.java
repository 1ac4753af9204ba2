// Stand-in for the host platform: ArtifactUtil. Artifacts here carry no module contents, so they include no modules.
package com.intellij.packaging.impl.artifacts;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.packaging.artifacts.Artifact;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class ArtifactUtil {
  public static Set<Module> getModulesIncludedInArtifacts(Collection<? extends Artifact> artifacts, Project project) {
    return new LinkedHashSet<>();
  }

  /** The elements at the relative path ("dir/file.xml") below the root, found by name through directories and archives. */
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
        for (com.intellij.packaging.elements.PackagingElement<?> child : ((com.intellij.packaging.elements.CompositePackagingElement<?>)element).getChildren()) {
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
}
