package com.intellij.javaee.deployment;

import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;

/**
 * Maps deployed JSP paths to their source files and back (an application service, see JspDeploymentManagerImpl).
 */
public abstract class JspDeploymentManager {
  /**
   * Looks the implementation up in the service container on every call, so all callers share the
   * one registered instance and this class never creates one itself.
   */
  public static JspDeploymentManager getInstance() {
    return ServiceManager.getService(JspDeploymentManager.class);
  }

  /** The source file of a deployed JSP path (relative to the web application), looked up in all Java EE facets. */
  @Nullable
  public abstract PsiFile getDeployedJspSource(String relPath, Project project);

  /** The same, looking first in the given facets. */
  @Nullable
  public abstract PsiFile getDeployedJspSource(String relPath, Project project, JavaeeFacet[] facets);

  /** The path a JSP file is deployed at in its web application, or null. */
  @Nullable
  public abstract String getSourceJspDeployment(PsiFile file);

  /** The path a file of the web facet is deployed at, relative to the web application, or null. */
  @Nullable
  public abstract String computeRelativeTargetPath(PsiFile file, WebFacet webFacet);
}
