// Stand-in for the host platform: the locator of "file" URLs: path[:line[:column]] (line and column from 1) goes
// to the element at that place, or to the file when no line is given.
package com.intellij.execution.testframework.sm;

import com.intellij.execution.Location;
import com.intellij.execution.PsiLocation;
import com.intellij.execution.testframework.sm.runner.SMTestLocator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class FileUrlProvider implements SMTestLocator {
  public static final FileUrlProvider INSTANCE = new FileUrlProvider();

  @NotNull
  @Override
  public List<Location> getLocation(@NotNull String protocol, @NotNull String path, @NotNull Project project,
                                    @NotNull GlobalSearchScope scope) {
    if (!"file".equals(protocol)) return Collections.emptyList();
    String filePath = path;
    int line = -1;
    int column = 1;
    String[] parts = path.split(":");
    if (parts.length >= 2 && parts[parts.length - 1].matches("\\d+")) {
      if (parts.length >= 3 && parts[parts.length - 2].matches("\\d+")) {
        line = Integer.parseInt(parts[parts.length - 2]);
        column = Integer.parseInt(parts[parts.length - 1]);
        filePath = path.substring(0, path.length() - parts[parts.length - 1].length() - parts[parts.length - 2].length() - 2);
      }
      else {
        line = Integer.parseInt(parts[parts.length - 1]);
        filePath = path.substring(0, path.length() - parts[parts.length - 1].length() - 1);
      }
    }
    // Only the path as given is looked up in the local file system, while the platform's provider
    // also searches the project for files matching a relative path.
    VirtualFile file = LocalFileSystem.getInstance().findFileByPath(filePath);
    PsiFile psiFile = file == null ? null : PsiManager.getInstance(project).findFile(file);
    if (psiFile == null) return Collections.emptyList();
    PsiElement element = psiFile;
    if (line > 0) {
      int offset = offsetOf(psiFile.getText(), line, column);
      PsiElement at = offset < 0 ? null : psiFile.findElementAt(offset);
      if (at != null) element = at;
    }
    return Collections.singletonList(new PsiLocation<>(project, element));
  }

  private static int offsetOf(String text, int line, int column) {
    int offset = 0;
    for (int l = 1; l < line; l++) {
      offset = text.indexOf('\n', offset);
      if (offset < 0) return -1;
      offset++;
    }
    return Math.min(text.length() - 1, offset + Math.max(0, column - 1));
  }
}
