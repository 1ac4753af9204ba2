package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nullable;

/**
 * A file standing for one enterprise bean of an EJB facet (for the bean's editor).
 */
public interface EjbAsVirtualFile {
  /**
   * May return null, so callers must handle a bean that isn't found.
   */
  @Nullable
  EnterpriseBean findElement(Project project);
}
