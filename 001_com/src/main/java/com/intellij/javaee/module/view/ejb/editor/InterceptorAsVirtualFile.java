package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nullable;

/**
 * A file standing for one interceptor of an EJB facet (for the interceptor's editor).
 */
public interface InterceptorAsVirtualFile {
  /**
   * May return null, so callers must handle an interceptor that isn't found.
   */
  @Nullable
  Interceptor findElement(Project project);
}
