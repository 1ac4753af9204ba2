/*
 * Project-level service contract for mapping a web facet's context paths to output files and back.
 * Callers get the implementation through getInstance, which asks the project's ServiceManager for
 * the registered instance. Implementations list output files for a context path, feed children to
 * a directory processor, and give a file's relative output path.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class WebFacetContextEvaluationService {
  public static WebFacetContextEvaluationService getInstance(Project project) {
    return ServiceManager.getService(project, WebFacetContextEvaluationService.class);
  }

  /**
   * The result is declared non-null, so a path with no match is returned as a list.
   */
  @NotNull
  public abstract List<VirtualFile> getOutputFiles(@NotNull WebFacet webFacet, @NotNull String contextPath);

  /**
   * The boolean comes from the implementation, and the method may throw any checked exception.
   */
  public abstract boolean processChildren(@NotNull WebFacet webFacet,
                                          @NotNull String contextPath,
                                          @NotNull WebDirectoryElement.WebDirectoryProcessor processor) throws Exception;
  /**
   * May return null for files the implementation cannot place.
   */
  @Nullable
  public abstract String getRelativeOutputPathForFile(@NotNull WebFacet webFacet, @NotNull VirtualFile file);
}
