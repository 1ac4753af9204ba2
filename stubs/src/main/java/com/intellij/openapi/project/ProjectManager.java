// Stand-in for the host platform: knows the open projects.
package com.intellij.openapi.project;

import com.intellij.openapi.project.impl.ProjectImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps open projects in a plain list; opening and closing publish nothing on TOPIC, unlike the
 * platform, which tells ProjectManagerListener subscribers of both.
 */
public class ProjectManager {
  /** The topic of project opening and closing. */
  public static final com.intellij.util.messages.Topic<ProjectManagerListener> TOPIC =
    com.intellij.util.messages.Topic.create("Project open and close events", ProjectManagerListener.class);

  private static final ProjectManager ourInstance = new com.intellij.openapi.project.impl.ProjectManagerImpl() { };
  private final List<Project> myOpenProjects = new ArrayList<>();
  private Project myDefaultProject;

  @NotNull
  public static ProjectManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public synchronized Project[] getOpenProjects() {
    return myOpenProjects.toArray(new Project[0]);
  }

  @NotNull
  public synchronized Project getDefaultProject() {
    if (myDefaultProject == null) myDefaultProject = new ProjectImpl(null);
    return myDefaultProject;
  }

  /** Opens the project in the given folder and creates its components. */
  @NotNull
  public synchronized Project openProject(@Nullable String basePath) {
    ProjectImpl project = new ProjectImpl(basePath);
    myOpenProjects.add(project);
    project.initComponents();
    return project;
  }

  public synchronized void closeProject(@NotNull Project project) {
    myOpenProjects.remove(project);
    project.dispose();
  }
}
