// Stand-in for the host platform: a Java package of the project's sources (and of the class path, by name).
package com.intellij.psi.impl.javaparser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.impl.JavaPsiFacadeImpl;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.*;

public class JpPackage extends UserDataHolderBase implements PsiPackage {
  private final Project myProject;
  private final String myName;

  public JpPackage(@NotNull Project project, @NotNull String qualifiedName) {
    myProject = project;
    myName = qualifiedName;
  }

  private JavaPsiFacadeImpl facade() {
    return (JavaPsiFacadeImpl)JavaPsiFacade.getInstance(myProject);
  }

  @NotNull
  @Override
  public String getQualifiedName() {
    return myName;
  }

  @Override
  public String getName() {
    return myName.isEmpty() ? null : myName.substring(myName.lastIndexOf('.') + 1);
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Always throws in this stub, while the platform renames the package's directories.
    throw new IncorrectOperationException("Packages are not renamed here");
  }

  @Nullable
  @Override
  public PsiPackage getParentPackage() {
    if (myName.isEmpty()) return null;
    int dot = myName.lastIndexOf('.');
    return new JpPackage(myProject, dot < 0 ? "" : myName.substring(0, dot));
  }

  @NotNull
  @Override
  public PsiPackage[] getSubPackages() {
    Set<String> names = new TreeSet<>();
    String prefix = myName.isEmpty() ? "" : myName + ".";
    for (String pkg : facade().getPackageIndex().keySet()) {
      if (!pkg.startsWith(prefix) || pkg.equals(myName)) continue;
      String rest = pkg.substring(prefix.length());
      int dot = rest.indexOf('.');
      names.add(prefix + (dot < 0 ? rest : rest.substring(0, dot)));
    }
    return names.stream().map(n -> new JpPackage(myProject, n)).toArray(PsiPackage[]::new);
  }

  @NotNull
  @Override
  public PsiClass[] getClasses() {
    List<PsiClass> result = new ArrayList<>();
    for (File f : facade().getPackageIndex().getOrDefault(myName, Collections.emptyList())) {
      JpFile file = facade().getJavaFile(f);
      if (file != null) result.addAll(Arrays.asList(file.getClasses()));
    }
    return result.toArray(PsiClass.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public PsiDirectory[] getDirectories() {
    Set<File> dirs = new LinkedHashSet<>();
    for (File f : facade().getPackageIndex().getOrDefault(myName, Collections.emptyList())) dirs.add(f.getAbsoluteFile().getParentFile());
    List<PsiDirectory> result = new ArrayList<>();
    for (File d : dirs) {
      VirtualFile vDir = LocalFileSystem.getInstance().findFileByPath(d.getPath());
      PsiDirectory dir = vDir == null ? null : PsiManager.getInstance(myProject).findDirectory(vDir);
      if (dir != null) result.add(dir);
    }
    return result.toArray(PsiDirectory.EMPTY_ARRAY);
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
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

  @Override
  public PsiElement getParent() {
    return getParentPackage();
  }

  @NotNull
  @Override
  public PsiElement[] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public String getText() {
    return "";
  }

  @Override
  public boolean isPhysical() {
    return true;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JpPackage && ((JpPackage)o).myName.equals(myName) && ((JpPackage)o).myProject == myProject;
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }

  @Override
  public String toString() {
    return "PsiPackage:" + myName;
  }
}
