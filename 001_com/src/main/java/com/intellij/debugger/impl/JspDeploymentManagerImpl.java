/*
 * Maps between web paths and JSP source files in a project's Java EE facets. getDeployedJspSource
 * resolves a relative path to a source file through WebDirectoryUtil. It tries the caller's facets
 * first and then the project's remaining facets, checking each facet through getSourceFile, which
 * handles only web facets. getSourceJspDeployment goes the other way and builds a path from a
 * JSP's parent web directory. computeRelativeTargetPath asks the registered converters for a
 * target path.
 */
package com.intellij.debugger.impl;

import com.intellij.javaee.deployment.JspDeploymentManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.javaee.web.DeployedFileUrlConverter;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class JspDeploymentManagerImpl extends JspDeploymentManager {
  private static final Logger LOG = Logger.getInstance(JspDeploymentManagerImpl.class);

  @Nullable
  public PsiFile getDeployedJspSource(String relPath, Project project) {
    return getDeployedJspSource(relPath, project, JavaeeFacetUtil.getInstance().getAllJavaeeFacets(project));
  }

  @Nullable
  public PsiFile getDeployedJspSource(String relPath, Project project, JavaeeFacet[] facets) {
    WebDirectoryUtil webDirectoryUtil = WebDirectoryUtil.getWebDirectoryUtil(project);
    Set<JavaeeFacet> processed = new HashSet<JavaeeFacet>();
    for (JavaeeFacet facet : facets) {
      PsiFile sourceFile = getSourceFile(relPath, webDirectoryUtil, facet);
      if (sourceFile != null) return sourceFile;
      processed.add(facet);
    }

    // The given facets may be only some of the project's facets, so every other Java EE facet is
    // tried as a fallback.
    JavaeeFacet[] allFacets = JavaeeFacetUtil.getInstance().getAllJavaeeFacets(project);
    for (JavaeeFacet facet : allFacets) {
      if (!processed.contains(facet)) {
        PsiFile sourceFile = getSourceFile(relPath, webDirectoryUtil, facet);
        if (sourceFile != null) return sourceFile;
      }
    }
    return null;
  }

  @Nullable
  private static PsiFile getSourceFile(String relPath, WebDirectoryUtil webDirectoryUtil, JavaeeFacet javaeeFacet) {
    if (!(javaeeFacet instanceof WebFacet)) return null;
    PsiElement file = webDirectoryUtil.findFileByPath(relPath, ((WebFacet)javaeeFacet));
    if (file instanceof WebDirectoryElement) {
      return ((WebDirectoryElement)file).getOriginalFile();
    }
    else if (file instanceof PsiFile) {
      return (PsiFile)file;
    }
    else {
      LOG.assertTrue(file == null);
      return null;
    }
  }

  /**
   * Returns null for anything but JSP or JSPX files, or when the JSP has no parent web directory.
   * A slash is added only when missing: directory "/pages" and file "index.jsp" give
   * "/pages/index.jsp", while "/" gives "/index.jsp".
   */
  public String getSourceJspDeployment(PsiFile file) {
    FileType fileType = file.getFileType();
    if (!fileType.equals(StdFileTypes.JSP) && !fileType.equals(StdFileTypes.JSPX)) {
      return null;
    }
    JspFile jspFile = JspPsiUtil.getJspFile(file);
    LOG.assertTrue(jspFile != null);

    final WebDirectoryElement webDirectory = WebUtil.getWebUtil().getParentWebDirectory(jspFile);
    if (webDirectory == null) return null;
    String path = webDirectory.getPath();
    if (!StringUtil.endsWithChar(path, '/')) {
      path += '/';
    }
    return path + jspFile.getVirtualFile().getName();
  }

  @Override
  @Nullable
  public String computeRelativeTargetPath(PsiFile file, WebFacet webFacet) {
    // Converters are tried in extension order. A null or empty result passes control to the next
    // converter. The first non-empty collection wins, and only its first element is returned.
    DeployedFileUrlConverter[] converters = DeployedFileUrlConverter.EP_NAME.getExtensions();
    for (DeployedFileUrlConverter converter : converters) {
      Collection<String> paths = converter.getTargetPaths(file, webFacet);
      if (paths != null) {
        if (!paths.isEmpty()) {
          return paths.iterator().next();
        }
      }
    }
    return null;
  }

}
