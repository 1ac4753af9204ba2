// Stand-in for the host platform: a Java source file.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiJavaFile extends PsiClassOwner {
  /** The fully qualified names of the single-type imports and the packages/classes imported on demand (without ".*"). */
  @NotNull
  String[] getImportedNames();
}
