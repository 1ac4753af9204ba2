// Stand-in for the host platform: a Java package, as found in the project's sources and on the class path.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiPackage extends PsiNamedElement {
  PsiPackage[] EMPTY_ARRAY = new PsiPackage[0];

  /** The dotted name; "" for the default package. */
  @NotNull
  String getQualifiedName();

  @Nullable
  PsiPackage getParentPackage();

  @NotNull
  PsiPackage[] getSubPackages();

  /**
   * The scoped overloads ignore the scope in this stub; the platform limits results to it.
   */
  @NotNull
  default PsiPackage[] getSubPackages(@NotNull GlobalSearchScope scope) {
    return getSubPackages();
  }

  /** The classes of the package in the project's sources. */
  @NotNull
  PsiClass[] getClasses();

  @NotNull
  default PsiClass[] getClasses(@NotNull GlobalSearchScope scope) {
    return getClasses();
  }

  @NotNull
  PsiDirectory[] getDirectories();

  @NotNull
  default PsiDirectory[] getDirectories(@NotNull GlobalSearchScope scope) {
    return getDirectories();
  }

  default boolean containsClassNamed(@NotNull String name) {
    for (PsiClass c : getClasses()) if (name.equals(c.getName())) return true;
    return false;
  }

  default void checkSetName(@NotNull String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("Packages are not renamed here");
  }
}
