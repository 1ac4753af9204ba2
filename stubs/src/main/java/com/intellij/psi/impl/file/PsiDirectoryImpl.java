// Stand-in for the host platform: a directory of the local file system as an element.
package com.intellij.psi.impl.file;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a virtual directory as an element whose children are found anew on each call through the
 * manager, with subdirectories listed before files; unlike the platform's directory it cannot be
 * renamed.
 */
public class PsiDirectoryImpl extends PsiElementBase implements PsiDirectory {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public PsiDirectoryImpl(@NotNull PsiManager manager, @NotNull VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @NotNull
  @Override
  public String getName() {
    return myFile.getName();
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Throws for every name, while the platform's directory renames its virtual file.
    throw new IncorrectOperationException("Renaming directories is not supported here");
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myManager.getProject();
  }

  @Override
  public PsiManager getManager() {
    return myManager;
  }

  @Nullable
  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @Nullable
  @Override
  public PsiDirectory getParentDirectory() {
    VirtualFile parent = myFile.getParent();
    return parent == null ? null : myManager.findDirectory(parent);
  }

  @Override
  public PsiDirectory getParent() {
    return getParentDirectory();
  }

  @NotNull
  @Override
  public PsiDirectory[] getSubdirectories() {
    List<PsiDirectory> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      if (child.isDirectory()) {
        PsiDirectory dir = myManager.findDirectory(child);
        if (dir != null) result.add(dir);
      }
    }
    return result.toArray(PsiDirectory.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiFile[] getFiles() {
    List<PsiFile> result = new ArrayList<>();
    for (VirtualFile child : myFile.getChildren()) {
      if (!child.isDirectory()) {
        PsiFile file = myManager.findFile(child);
        if (file != null) result.add(file);
      }
    }
    return result.toArray(PsiFile.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    List<PsiElement> result = new ArrayList<>(List.of(getSubdirectories()));
    result.addAll(List.of(getFiles()));
    return result.toArray(PsiElement.EMPTY_ARRAY);
  }

  @Nullable
  @Override
  public PsiDirectory findSubdirectory(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child != null && child.isDirectory() ? myManager.findDirectory(child) : null;
  }

  @Nullable
  @Override
  public PsiFile findFile(@NotNull String name) {
    VirtualFile child = myFile.findChild(name);
    return child != null && !child.isDirectory() ? myManager.findFile(child) : null;
  }

  @Override
  public String getText() {
    return "";
  }

  @Override
  public boolean isValid() {
    return myFile.isValid();
  }

  @Override
  public boolean isPhysical() {
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiDirectoryImpl && ((PsiDirectoryImpl)o).myFile.equals(myFile) && ((PsiDirectoryImpl)o).myManager == myManager;
  }

  @Override
  public int hashCode() {
    return myFile.hashCode();
  }

  @Override
  public String toString() {
    return "PsiDirectory:" + myFile.getPath();
  }
}
