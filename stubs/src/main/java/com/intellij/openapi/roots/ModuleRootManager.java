// Stand-in for the host platform: the roots of a module: the project's base directory as content root; as source roots
// the non-test source folders its module file names (the base directory when it names none).
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

public class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  @NotNull
  public static ModuleRootManager getInstance(@NotNull Module module) {
    // A new manager on every call, unlike the platform, which keeps one per module.
    return new ModuleRootManager(module);
  }

  @NotNull
  public VirtualFile[] getContentRoots() {
    return ProjectRootManager.baseDirectory(myModule.getProject());
  }

  private static final com.intellij.openapi.util.Key<java.util.List<String>> SOURCE_FOLDERS = com.intellij.openapi.util.Key.create("sourceFolders");

  @NotNull
  public VirtualFile[] getSourceRoots() {
    java.util.List<VirtualFile> roots = new java.util.ArrayList<>();
    for (String path : sourceFolders(myModule)) {
      VirtualFile root = LocalFileSystem.getInstance().findFileByPath(path);
      if (root != null) roots.add(root);
    }
    return roots.isEmpty() ? getContentRoots() : roots.toArray(VirtualFile.EMPTY_ARRAY);
  }

  /** The non-test &lt;sourceFolder url="file://..."&gt; of the module file's NewModuleRootManager, read once. */
  private static java.util.List<String> sourceFolders(@NotNull Module module) {
    java.util.List<String> result = module.getUserData(SOURCE_FOLDERS);
    if (result != null) return result;
    result = new java.util.ArrayList<>();
    // the module's file, else (the stand-in's one module of a project) the module files in the project's base directory
    java.io.File[] files = {new java.io.File(module.getModuleFilePath())};
    if (!files[0].isFile()) {
      String base = module.getProject().getBasePath();
      files = base == null ? null : new java.io.File(base).listFiles((dir, name) -> name.endsWith(".iml"));
    }
    for (java.io.File file : files == null ? new java.io.File[0] : files) {
      String moduleDir = file.getAbsoluteFile().getParentFile().getPath().replace('\\', '/');
      try {
        for (Object component : new org.jdom.input.SAXBuilder().build(file).getRootElement().getChildren("component")) {
          if (!"NewModuleRootManager".equals(((org.jdom.Element)component).getAttributeValue("name"))) continue;
          for (Object content : ((org.jdom.Element)component).getChildren("content")) {
            for (Object folder : ((org.jdom.Element)content).getChildren("sourceFolder")) {
              if (Boolean.parseBoolean(((org.jdom.Element)folder).getAttributeValue("isTestSource"))) continue;
              String url = String.valueOf(((org.jdom.Element)folder).getAttributeValue("url")).replace("$MODULE_DIR$", moduleDir);
              if (url.startsWith("file://")) result.add(url.substring("file://".length()));
            }
          }
        }
      }
      catch (Exception e) {
        // an unreadable module file names no source folders
      }
    }
    module.putUserData(SOURCE_FOLDERS, result);
    return result;
  }

  /** The source roots of the given kind: those above for Java sources, none for other kinds. */
  @NotNull
  public VirtualFile[] getSourceRoots(@NotNull org.jetbrains.jps.model.module.JpsModuleSourceRootType<?> rootType) {
    return rootType == org.jetbrains.jps.model.java.JavaSourceRootType.SOURCE ? getSourceRoots() : VirtualFile.EMPTY_ARRAY;
  }

  /** The modules this one depends on: none, the stand-in's project has one module. */
  @NotNull
  public Module[] getDependencies() {
    return Module.EMPTY_ARRAY;
  }

  /** The excluded folders of the module: none in the stand-in. */
  @NotNull
  public VirtualFile[] getExcludeRoots() {
    return VirtualFile.EMPTY_ARRAY;
  }
}
