package com.intellij.javaee.web.validation;

import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.compiler.generic.VirtualFileWithDependenciesState;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the JSP files of web facets validated (a project service): the JSP files under the web roots become validation
 * items, and those whose source or dependencies changed since they were last processed are the ones to validate. The
 * states of processed items are kept by item key.
 */
public class JasperArtifactValidator {
  private final Project myProject;
  /**
   * Concurrent, so reads and writes from different threads need no lock. It holds, by item key,
   * the state recorded when that item was last processed.
   */
  private final Map<String, VirtualFileWithDependenciesState> myValidatedStates = new ConcurrentHashMap<>();
  /**
   * Guarded by synchronizing on this validator in addFileNameWithComputedDependency.
   */
  private final List<String> myFileNamesWithComputedDependency = new ArrayList<>();

  public JasperArtifactValidator(Project project) {
    myProject = project;
  }

  public static JasperArtifactValidator getInstance(Project project) {
    // The project's service instance.
    return ServiceManager.getService(project, JasperArtifactValidator.class);
  }

  /** The items of the JSP and JSPX files under the web roots of the module's web facets. */
  @NotNull
  public List<JasperValidatorItem> collectItems(@NotNull Module module) {
    List<JasperValidatorItem> items = new ArrayList<>();
    // Empty when the module has no web facet. Roots whose directory cannot be found are skipped.
    for (WebFacet facet : WebFacet.getInstances(module)) {
      for (WebRoot root : facet.getWebRoots()) {
        VirtualFile dir = root.getFile();
        if (dir != null) collect(dir, root.getRelativePath(), items);
      }
    }
    return items;
  }

  private void collect(@NotNull VirtualFile file, @NotNull String path, @NotNull List<JasperValidatorItem> items) {
    if (file.isDirectory()) {
      // Joins with exactly one '/': "/" and "a.jsp" give "/a.jsp"; "/pages" and "x.jsp" give
      // "/pages/x.jsp".
      for (VirtualFile child : file.getChildren()) collect(child, (path.endsWith("/") ? path : path + "/") + child.getName(), items);
      return;
    }
    String extension = file.getExtension();
    // Only .jsp and .jspx files are kept; a file with no extension gives null and is skipped.
    if (!"jsp".equals(extension) && !"jspx".equals(extension)) return;
    PsiFile psiFile = PsiManager.getInstance(myProject).findFile(file);
    // Files with no PSI file are left out.
    if (psiFile != null) {
      // Excluded files are still collected, marked as excluded.
      items.add(new JasperValidatorItem(file, path, psiFile, ProjectRootManager.getInstance(myProject).getFileIndex().isExcluded(file)));
    }
  }

  /** The items that are not excluded and changed (or were never validated), to validate. */
  @NotNull
  public List<JasperValidatorItem> getItemsToValidate(@NotNull List<JasperValidatorItem> items) {
    List<JasperValidatorItem> result = new ArrayList<>();
    for (JasperValidatorItem item : items) {
      VirtualFileWithDependenciesState state = myValidatedStates.get(item.getKey());
      // Excluded items are never returned. An item with no recorded state always is.
      if (!item.isExcluded() && (state == null || !item.isSourceUpToDate(state))) result.add(item);
    }
    return result;
  }

  /** Records the item as processed in its present state (its dependencies are computed anew). */
  public void markProcessed(@NotNull JasperValidatorItem item) {
    // Overwrites any state recorded earlier for the same key.
    myValidatedStates.put(item.getKey(), item.computeSourceState());
  }

  /** In unit-test mode, the names of the files whose dependencies were computed, in order. */
  public synchronized void addFileNameWithComputedDependency(@NotNull String name) {
    myFileNamesWithComputedDependency.add(name);
  }
}
