/*
 * Normalizes every path, then maps application paths to files and back through the facet's web
 * roots: output files come from each covering root's directory, children merge those directories'
 * entries with deeper roots shown as directories, and a file's path comes from the first root
 * whose directory holds it.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates the paths of a web facet's application from its web roots: each root directory is deployed at its relative
 * path ("/" for the application root), so a path is found in every root it lies under, and the roots deployed below a
 * path are its directories too.
 */
public class WebFacetContextEvaluationServiceImpl extends WebFacetContextEvaluationService {
  @NotNull
  @Override
  public List<VirtualFile> getOutputFiles(@NotNull WebFacet webFacet, @NotNull String contextPath) {
    String path = normalize(contextPath);
    List<VirtualFile> result = new ArrayList<>();
    for (WebRoot root : webFacet.getWebRoots()) {
      VirtualFile dir = root.getFile();
      String rootPath = normalize(root.getRelativePath());
      if (dir == null || !isUnder(path, rootPath)) continue;
      // Example: root "/static" and path "/static/css/a.css" give rest "/css/a.css"; a "/" root
      // keeps the whole path.
      String rest = rootPath.equals("/") ? path : path.substring(rootPath.length());
      // An empty rest is the root itself; otherwise the leading slash is dropped so the rest is
      // relative to dir.
      VirtualFile file = rest.isEmpty() || rest.equals("/") ? dir : dir.findFileByRelativePath(rest.substring(1));
      if (file != null && !result.contains(file)) result.add(file);
    }
    return result;
  }

  @Override
  public boolean processChildren(@NotNull WebFacet webFacet, @NotNull String contextPath,
                                 @NotNull WebDirectoryElement.WebDirectoryProcessor processor) throws Exception {
    String path = normalize(contextPath);
    Map<String, Boolean> children = new LinkedHashMap<>();
    for (VirtualFile file : getOutputFiles(webFacet, path)) {
      if (!file.isDirectory()) continue;
      // putIfAbsent keeps the first directory's entry when several directories have a child of the
      // same name.
      for (VirtualFile child : file.getChildren()) children.putIfAbsent(child.getName(), child.isDirectory());
    }
    for (WebRoot root : webFacet.getWebRoots()) {
      String rootPath = normalize(root.getRelativePath());
      // A root strictly below the path shows as one child directory: path "/a" and root "/a/b/c"
      // give rest "b/c" and child "b".
      if (rootPath.length() > path.length() && isUnder(rootPath, path)) {
        String rest = rootPath.substring(path.equals("/") ? 1 : path.length() + 1);
        int slash = rest.indexOf('/');
        // put, not putIfAbsent, so a root overrides a same-named file entry and marks it a
        // directory.
        children.put(slash < 0 ? rest : rest.substring(0, slash), true);
      }
    }
    for (Map.Entry<String, Boolean> child : children.entrySet()) {
      if (!processor.execute(child.getKey(), child.getValue())) return false;
    }
    return true;
  }

  @Nullable
  @Override
  public String getRelativeOutputPathForFile(@NotNull WebFacet webFacet, @NotNull VirtualFile file) {
    for (WebRoot root : webFacet.getWebRoots()) {
      VirtualFile dir = root.getFile();
      // The first root whose directory contains the file wins; non-strict, so the directory itself
      // counts too.
      if (dir == null || !VfsUtil.isAncestor(dir, file, false)) continue;
      String rootPath = normalize(root.getRelativePath());
      String relative = VfsUtilCore.getRelativePath(file, dir, '/');
      if (relative == null || relative.isEmpty()) return rootPath;
      // Example: "css/a.css" under a root at "/static" gives "/static/css/a.css"; under "/" it
      // gives "/css/a.css".
      return rootPath.equals("/") ? "/" + relative : rootPath + "/" + relative;
    }
    return null;
  }

  /** "/a/b" for "a/b/", "/" for "" or "/". */
  private static String normalize(String path) {
    String result = path.startsWith("/") ? path : "/" + path;
    while (result.length() > 1 && result.endsWith("/")) result = result.substring(0, result.length() - 1);
    return result;
  }

  private static boolean isUnder(String path, String ancestor) {
    // Whole segments only: "/ab" is not under "/a", while "/" holds every path.
    return ancestor.equals("/") || path.equals(ancestor) || path.startsWith(ancestor + "/");
  }
}
