/*
 * Presents a Java package, limited to a search scope, as a directory-like file system item. Its
 * children are the files in each of the package's directories within the scope, plus a new wrapper
 * for each subpackage; its parent is a new wrapper of the parent package. It has no text or AST,
 * so text methods return null, zero or empty values. Name, validity, project, icon and renaming go
 * to the package.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.search.PsiFileSystemItemProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackageFileSystemItem extends PsiElementBase implements PsiFileSystemItem {

  private final PsiPackage myPackage;
  /**
   * Passed to every child and parent wrapper, so the whole tree stays within the same scope.
   */
  private final GlobalSearchScope myScope;

  public PackageFileSystemItem(PsiPackage pkg, GlobalSearchScope scope) {
    myPackage = pkg;
    myScope = scope;
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @NotNull
  @Override
  public String getName() {
    return StringUtil.notNullize(myPackage.getName());
  }

  @Override
  public boolean isValid() {
    return myPackage.isValid();
  }

  @NotNull
  @Override
  public Project getProject() {
    return myPackage.getProject();
  }

  @Override
  public boolean isDirectory() {
    return true;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @NotNull
  @Override
  public PsiFileSystemItem[] getChildren() {
    List<PsiFileSystemItem> items = ContainerUtil.newArrayList();
    // Files come first, from all of the package's directories in the scope, then subpackages.
    // Directory children that are not files are skipped.
    for (PsiDirectory directory : myPackage.getDirectories(myScope)) {
      for (PsiElement child : directory.getChildren()) {
        if (child instanceof PsiFile) {
          items.add((PsiFile)child);
        }
      }
    }
    for (PsiPackage pkg : myPackage.getSubPackages(myScope)) {
      items.add(new PackageFileSystemItem(pkg, myScope));
    }
    return items.toArray(new PsiFileSystemItem[items.size()]);
  }

  @Nullable
  @Override
  public PsiFileSystemItem getParent() {
    PsiPackage aPackage = myPackage.getParentPackage();
    // Null when the package has no parent package.
    return aPackage != null ? new PackageFileSystemItem(aPackage, myScope) : null;
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextLength() {
    return 0;
  }

  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  public String getText() {
    return null;
  }

  @NotNull
  @Override
  public char[] textToCharArray() {
    return new char[0];
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Nullable
  @Override
  protected Icon getElementIcon(@Iconable.IconFlags int flags) {
    return myPackage.getIcon(flags);
  }

  @Override
  public VirtualFile getVirtualFile() {
    PsiDirectory[] directories = myPackage.getDirectories(myScope);
    // A package may span several directories, but only the first one in scope is reported. The
    // result is null when no directory is in scope.
    return directories.length > 0 ? directories[0].getVirtualFile() : null;
  }

  @Override
  public boolean processChildren(PsiElementProcessor<PsiFileSystemItem> processor) {
    for (PsiFileSystemItem item : getChildren()) {
      // A `PsiFileSystemItemProcessor` may filter each child by name and directory flag before
      // `execute`; any other processor sees every child. A false result from `execute` stops the
      // walk and is returned.
      if (!(processor instanceof PsiFileSystemItemProcessor)
          || ((PsiFileSystemItemProcessor)processor).acceptItem(item.getName(), item.isDirectory())) {
        if (!processor.execute(item)) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void checkSetName(String name) throws IncorrectOperationException {
    myPackage.checkSetName(name);
  }

  @Override
  public PsiElement setName(@NotNull @NonNls String name) throws IncorrectOperationException {
    // Renames the underlying package and wraps the result in a new item. This instance keeps the
    // package it was created with.
    return new PackageFileSystemItem((PsiPackage)myPackage.setName(name), myScope);
  }
}
