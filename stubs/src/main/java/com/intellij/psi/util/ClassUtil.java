// Stand-in for the host platform: class name and source root helpers.
package com.intellij.psi.util;

import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiPackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ClassUtil {
  private ClassUtil() {
  }

  /** The package part of a qualified class name ("" for a name without one). */
  @NotNull
  public static String extractPackageName(@Nullable String fqName) {
    if (fqName == null) return "";
    int dot = fqName.lastIndexOf('.');
    return dot < 0 ? "" : fqName.substring(0, dot);
  }

  /** The source root the directory lies under (the directory of the default package above it), null when it lies under none. */
  @Nullable
  public static PsiDirectory sourceRoot(@Nullable PsiDirectory directory) {
    for (PsiDirectory d = directory; d != null; d = d.getParentDirectory()) {
      PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(d);
      if (aPackage == null) return null;
      if (aPackage.getQualifiedName().isEmpty()) return d;
    }
    return null;
  }
}
