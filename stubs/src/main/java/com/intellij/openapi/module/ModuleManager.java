// Stand-in for the host platform: the modules of a project. The stand-in has one module per project, whose content is
// the project's base directory.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.WeakHashMap;

public class ModuleManager {
  private static final Map<Project, Module> ourModules = new WeakHashMap<>();
  private final Project myProject;

  private ModuleManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static ModuleManager getInstance(@NotNull Project project) {
    return new ModuleManager(project);
  }

  @NotNull
  public Module[] getModules() {
    // Every project has exactly one module here, named after the project; IntelliJ can have many
    // or none.
    return new Module[]{getProjectModule()};
  }

  /** The one module of the project. */
  @NotNull
  public Module getProjectModule() {
    synchronized (ourModules) {
      return ourModules.computeIfAbsent(myProject, ProjectModule::new);
    }
  }

  private static final class ProjectModule extends UserDataHolderBase implements Module {
    private final Project myProject;

    ProjectModule(Project project) {
      myProject = project;
    }

    @NotNull
    @Override
    public Project getProject() {
      return myProject;
    }

    @NotNull
    @Override
    public String getName() {
      return myProject.getName();
    }

    @Override
    public String toString() {
      return "Module " + getName();
    }
  }
}
