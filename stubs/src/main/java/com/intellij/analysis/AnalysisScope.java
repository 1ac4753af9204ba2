// Stand-in for the host platform: the files an analysis runs over: a file, a directory (recursively), a set of files
// or the whole project.
package com.intellij.analysis;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnalysisScope {
  private final Project myProject;
  private final List<VirtualFile> myRoots = new ArrayList<>();
  private final String myDisplayName;

  public AnalysisScope(@NotNull Project project) {
    myProject = project;
    // The project scope here is only the tree under the project's base path, and it is empty when
    // that path is missing or cannot be found; the platform takes the project's content from its
    // file index instead, so there content roots elsewhere are included and excluded folders are
    // left out.
    VirtualFile base = project.getBasePath() == null ? null : LocalFileSystem.getInstance().findFileByIoFile(new File(project.getBasePath()));
    if (base != null) myRoots.add(base);
    myDisplayName = "Project '" + project.getName() + "'";
  }

  public AnalysisScope(@NotNull Project project, @NotNull Collection<VirtualFile> files) {
    myProject = project;
    myRoots.addAll(files);
    myDisplayName = files.size() + " files";
  }

  public AnalysisScope(@NotNull Project project, @NotNull VirtualFile fileOrDirectory) {
    myProject = project;
    myRoots.add(fileOrDirectory);
    myDisplayName = (fileOrDirectory.isDirectory() ? "Directory '" : "File '") + fileOrDirectory.getPresentableUrl() + "'";
  }

  public AnalysisScope(@NotNull com.intellij.psi.PsiFile file) {
    this(file.getProject(), file.getVirtualFile());
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public String getDisplayName() {
    return myDisplayName;
  }

  /** The files of the scope, directories walked recursively, in name order. */
  @NotNull
  public List<VirtualFile> getFiles() {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile root : myRoots) collect(root, result);
    return result;
  }

  private static void collect(@NotNull VirtualFile file, @NotNull List<VirtualFile> result) {
    if (!file.isDirectory()) {
      result.add(file);
      return;
    }
    VirtualFile[] children = file.getChildren().clone();
    java.util.Arrays.sort(children, java.util.Comparator.comparing(VirtualFile::getName));
    for (VirtualFile child : children) {
      if (!child.getName().startsWith(".")) collect(child, result);
    }
  }

  public int getFileCount() {
    return getFiles().size();
  }

  public boolean contains(@NotNull VirtualFile file) {
    String path = file.getPath();
    for (VirtualFile root : myRoots) {
      if (path.equals(root.getPath()) || path.startsWith(root.getPath() + "/")) return true;
    }
    return false;
  }

  /** Hands the PSI of every file of the scope to the visitor. */
  public void accept(@NotNull PsiElementVisitor visitor) {
    PsiManager manager = PsiManager.getInstance(myProject);
    for (VirtualFile file : getFiles()) {
      PsiFile psiFile = manager.findFile(file);
      if (psiFile != null) psiFile.accept(visitor);
    }
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
