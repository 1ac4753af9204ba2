/*
 * Implements UserResponse by showing yes/no message dialogs for one fixed project.
 */
package com.intellij.javaee.ui;

import com.intellij.javaee.UserResponse;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;

import javax.swing.Icon;

/**
 * Answers the questions of Java EE model editing with dialogs over the project.
 */
public class DefaultUserResponse implements UserResponse {
  private final Project myProject;

  public DefaultUserResponse(JavaeeModelElement element) {
    // The project is reached through the element's PSI manager, so both constructors end up
    // holding the same project.
    this(element.getPsiManager().getProject());
  }

  public DefaultUserResponse(Project project) {
    myProject = project;
  }

  public int showYesNoDialog(String message, String title, Icon icon) {
    // The Messages result code is returned unchanged, so callers compare it with Messages.YES.
    return Messages.showYesNoDialog(myProject, message, title, icon);
  }
}
