package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file system of framework model elements shown in editors (an EJB, a persistence unit...). A path is
 * {@code project/module/facetType/facetName/elementType/elementName}; the registered providers make the files.
 */
public class FrameworkVirtualFileSystem extends VirtualFileSystem {
  /**
   * Providers are asked in registration order, and the first file returned wins.
   */
  public static final ExtensionPointName<FrameworkElementVirtualFileProvider> PROVIDER_EP =
    ExtensionPointName.create("com.intellij.javaee.frameworkElementVirtualFileProvider");
  @NonNls public static final String PROTOCOL = "javaee";
  /**
   * One shared instance, which every framework element file returns from getFileSystem.
   */
  private static final FrameworkVirtualFileSystem INSTANCE = new FrameworkVirtualFileSystem();

  @NotNull
  public static FrameworkVirtualFileSystem getJ2EEInstance() {
    return INSTANCE;
  }

  @NotNull
  public static String getPath(@NotNull Project project, @NotNull String facetId, @NotNull String elementType, @NotNull String elementName) {
    // findFileByPath reads the facet id back as three '/'-separated parts, so the id must keep
    // that form.
    return project.getName() + "/" + facetId + "/" + elementType + "/" + elementName;
  }

  @NotNull
  @Override
  public String getProtocol() {
    return PROTOCOL;
  }

  /** The file of the path, made by the first provider that knows its element type; null for other paths. */
  @Nullable
  @Override
  public VirtualFile findFileByPath(@NotNull String path) {
    // project / module / facet type / facet name / element type / element name (which may hold '/')
    String[] parts = path.split("/", 6);
    // The split stops at six parts, so "p/m/t/f/ejb/a/b" has element name "a/b"; fewer parts means
    // there is no element name.
    if (parts.length < 6) return null;
    Project project = findProject(parts[0]);
    // Only open projects are searched, so a path of a closed project finds nothing.
    if (project == null) return null;
    String facetId = FacetPointersManager.constructId(parts[1], parts[2], parts[3]);
    // The pointer may not resolve to a facet; files built on it then report themselves invalid.
    FacetPointer<Facet> pointer = FacetPointersManager.getInstance(project).create(facetId);
    for (FrameworkElementVirtualFileProvider provider : PROVIDER_EP.getExtensionList()) {
      VirtualFile file = provider.createFileByPath(pointer, parts[4], parts[5]);
      if (file != null) return file;
    }
    return null;
  }

  @Nullable
  private static Project findProject(String name) {
    // Matched by name alone; with two open projects of one name the first listed wins.
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (name.equals(project.getName())) return project;
    }
    return null;
  }
}
