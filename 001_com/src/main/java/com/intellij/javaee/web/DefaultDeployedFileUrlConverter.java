/*
 * Maps a source file in a web facet to its deployed path, taken from the web directory that
 * contains the file, and returns it as a one-element collection.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.WebDirectoryUtil;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class DefaultDeployedFileUrlConverter extends DeployedFileUrlConverter {

  @SuppressWarnings("deprecation")
  public Collection<String> getTargetPaths(@NotNull PsiFile sourceFile, @NotNull WebFacet webFacet) {
    WebDirectoryUtil directoryUtil = WebDirectoryUtil.getWebDirectoryUtil(sourceFile.getProject());
    WebDirectoryElement webDirectoryElement = directoryUtil.findWebDirectoryByFile(sourceFile.getVirtualFile(), webFacet);
    // Returns null rather than an empty collection when no web directory of the facet holds the
    // file, so callers must check for null.
    if (webDirectoryElement == null) return null;
    final String path = webDirectoryElement.getPath();
    return Collections.singleton(path);
  }
}
