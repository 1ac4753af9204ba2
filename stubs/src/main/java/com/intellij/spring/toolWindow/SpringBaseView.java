// Stand-in for the host's Spring plug-in: the base of panels in the Spring tool window (a plain Swing panel here).
package com.intellij.spring.toolWindow;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public abstract class SpringBaseView extends JPanel implements Disposable {
  protected final Project myProject;

  protected SpringBaseView(@NotNull Project project) {
    super(new BorderLayout());
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Override
  public void dispose() {
  }
}
