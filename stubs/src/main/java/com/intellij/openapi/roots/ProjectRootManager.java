// Stand-in for the host platform: the roots of a project: its base directory, as content and as source root, and the
// directories its module files name as module libraries.
package com.intellij.openapi.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class ProjectRootManager {
  private final Project myProject;

  protected ProjectRootManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static ProjectRootManager getInstance(@NotNull Project project) {
    // A new manager on every call, unlike the platform's one per project, so an SDK set on one
    // instance is not seen through the next getInstance.
    return new ProjectRootManager(project);
  }

  @NotNull
  public ProjectFileIndex getFileIndex() {
    return new ProjectFileIndex(myProject);
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    return baseDirectory(myProject);
  }

  @NotNull
  public VirtualFile[] getContentSourceRoots() {
    return baseDirectory(myProject);
  }

  private static final com.intellij.openapi.util.Key<java.util.List<String>> LIBRARY_ROOTS = com.intellij.openapi.util.Key.create("libraryRoots");

  /**
   * The directories that the module files in the base directory (*.iml) name as roots of module libraries
   * (&lt;orderEntry type="module-library"&gt;&lt;library&gt;&lt;CLASSES|SOURCES&gt;&lt;root url="file://..."/&gt;): their files are library files.
   */
  @NotNull
  public static java.util.List<String> getLibraryRoots(@NotNull Project project) {
    java.util.List<String> roots = project.getUserData(LIBRARY_ROOTS);
    if (roots != null) return roots;
    roots = new java.util.ArrayList<>();
    String base = project.getBasePath();
    java.io.File[] files = base == null ? null : new java.io.File(base).listFiles((dir, name) -> name.endsWith(".iml"));
    for (java.io.File file : files == null ? new java.io.File[0] : files) {
      try {
        String moduleDir = file.getParentFile().getAbsolutePath().replace('\\', '/');
        org.jdom.Element module = new org.jdom.input.SAXBuilder().build(file).getRootElement();
        for (Object component : module.getChildren("component")) {
          for (Object entry : ((org.jdom.Element)component).getChildren("orderEntry")) {
            org.jdom.Element library = ((org.jdom.Element)entry).getChild("library");
            if (!"module-library".equals(((org.jdom.Element)entry).getAttributeValue("type")) || library == null) continue;
            for (Object kind : library.getChildren()) {
              for (Object root : ((org.jdom.Element)kind).getChildren("root")) {
                String url = String.valueOf(((org.jdom.Element)root).getAttributeValue("url")).replace("$MODULE_DIR$", moduleDir);
                if (url.startsWith("file://")) roots.add(new java.io.File(url.substring("file://".length())).getAbsolutePath());
              }
            }
          }
        }
      }
      catch (Exception e) {
        // an unreadable module file names no libraries
      }
    }
    project.putUserData(LIBRARY_ROOTS, roots);
    return roots;
  }

  static VirtualFile[] baseDirectory(Project project) {
    String base = project.getBasePath();
    VirtualFile dir = base == null ? null : LocalFileSystem.getInstance().findFileByPath(base);
    return dir == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{dir};
  }

  private com.intellij.openapi.projectRoots.Sdk myProjectSdk;

  /** The project JDK (none unless set). */
  public com.intellij.openapi.projectRoots.Sdk getProjectSdk() {
    return myProjectSdk;
  }

  public void setProjectSdk(com.intellij.openapi.projectRoots.Sdk sdk) {
    myProjectSdk = sdk;
  }

  /** The dependencies of the given modules. */
  @NotNull
  public OrderEnumerator orderEntries(@NotNull java.util.Collection<? extends com.intellij.openapi.module.Module> modules) {
    return new OrderEnumerator(modules.isEmpty() ? null : modules.iterator().next(), modules);
  }
}
