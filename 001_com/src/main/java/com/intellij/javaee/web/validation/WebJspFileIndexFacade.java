package com.intellij.javaee.web.validation;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * The static includes of JSP files (a project service): the files the include directives of a JSP name, a path starting
 * with "/" in the web application of the file's web facet, another one beside the file.
 */
public class WebJspFileIndexFacade {
  /**
   * Matches "<%@ include ... file=..." and "<jsp:directive.include ... file=...". Group 1 is the
   * path between matching quote kinds, which cannot itself contain a quote. A '>' before file=
   * ends the match.
   */
  private static final Pattern INCLUDE =
    Pattern.compile("(?:<%@\\s*include|<jsp:directive\\.include)\\s[^>]*?\\bfile\\s*=\\s*[\"']([^\"']+)[\"']");

  private final Project myProject;

  public WebJspFileIndexFacade(Project project) {
    myProject = project;
  }

  public static WebJspFileIndexFacade getInstance(Project project) {
    return ServiceManager.getService(project, WebJspFileIndexFacade.class);
  }

  /** The JSP files the file includes statically, in the order of its directives; those not found are left out. */
  @NotNull
  public BaseJspFile[] getIncludedFiles(@NotNull BaseJspFile file) {
    // Linked set: a file included twice appears once, at its first directive.
    Set<BaseJspFile> result = new LinkedHashSet<>();
    // Scans the raw text, so directives inside comments match as well.
    Matcher matcher = INCLUDE.matcher(file.getText());
    while (matcher.find()) {
      PsiFile included = findFile(file, matcher.group(1));
      // Targets that are not found or are not JSP files are dropped.
      if (included instanceof BaseJspFile) result.add((BaseJspFile)included);
    }
    return result.toArray(new BaseJspFile[0]);
  }

  private PsiFile findFile(@NotNull BaseJspFile file, @NotNull String path) {
    // A path starting with "/" resolves in the web directories of the file's web facet; without a
    // facet it is not found.
    if (path.startsWith("/")) {
      WebFacet facet = WebUtil.getWebFacet(file);
      WebDirectoryElement element = facet == null ? null : WebUtil.getWebUtil().findWebDirectoryElement(path, facet);
      return element == null ? null : element.getOriginalFile();
    }
    // Any other path resolves from the original file's folder; with no virtual file or no parent
    // it is not found.
    VirtualFile virtualFile = file.getOriginalFile().getVirtualFile();
    VirtualFile target = virtualFile == null || virtualFile.getParent() == null ? null : virtualFile.getParent().findFileByRelativePath(path);
    return target == null ? null : PsiManager.getInstance(myProject).findFile(target);
  }
}
