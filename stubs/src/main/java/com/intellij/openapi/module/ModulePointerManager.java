// Stand-in for the host platform: ModulePointerManager, makes pointers to the modules of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public class ModulePointerManager {
  private final Project myProject;

  private ModulePointerManager(Project project) {
    myProject = project;
  }

  /**
   * Makes a new manager on each call, while the platform keeps one per project.
   */
  public static ModulePointerManager getInstance(Project project) {
    return new ModulePointerManager(project);
  }

  public ModulePointer create(Module module) {
    return create(module.getName());
  }

  public ModulePointer create(final String moduleName) {
    return new ModulePointer() {
      public Module getModule() {
        for (Module module : ModuleManager.getInstance(myProject).getModules()) {
          if (module.getName().equals(moduleName)) return module;
        }
        return null;
      }

      public String getModuleName() {
        return moduleName;
      }
    };
  }
}
