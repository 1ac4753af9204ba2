// Stand-in for the host platform: a file or directory of a web application as it is deployed (a path under the web
// roots), standing for the source files that make it up.
package com.intellij.psi.jsp;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface WebDirectoryElement extends PsiFileSystemItem {
  /** The path in the web application, e.g. "/WEB-INF/web.xml". */
  @NotNull
  String getPath();

  /** The source file of a file path, or null. */
  @Nullable
  PsiFile getOriginalFile();

  @Nullable
  VirtualFile getOriginalVirtualFile();

  /** The source files and directories at the path, from every web root that has it. */
  @NotNull
  List<VirtualFile> getOriginalVirtualFiles();

  /** Gives the processor the names of the path's children; false when it stopped. */
  boolean processChildren(@NotNull WebDirectoryProcessor processor);

  interface WebDirectoryProcessor {
    boolean execute(String name, boolean isDirectory) throws Exception;
  }
}
