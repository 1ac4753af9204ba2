/*
 * Answers requests for a new primary key class name by showing a PKClassDialog for the given
 * entity bean.
 */
package com.intellij.javaee.ui;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbUserResponse;
import com.intellij.javaee.model.common.JavaeeModelElement;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.module.view.PKClassDialog;
import com.intellij.openapi.project.Project;

public class DefaultEjbUserResponse extends DefaultUserResponse implements EjbUserResponse {
  public DefaultEjbUserResponse(JavaeeModelElement module) {
    super(module);
  }

  public DefaultEjbUserResponse(Project project) {
    super(project);
  }

  @Override
  public String getNewPKClassName(EntityBean trigger) {
    PKClassDialog dialog = new PKClassDialog(trigger.getModule(), new EjbDataHolder(trigger));
    // A cancelled dialog yields null, so callers must treat null as no name given.
    if (!dialog.showAndGet()) {
      return null;
    }
    return dialog.getPKClassName();
  }
}
