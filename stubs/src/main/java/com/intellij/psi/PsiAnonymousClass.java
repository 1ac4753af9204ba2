// Stand-in for the host platform: an anonymous Java class.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface PsiAnonymousClass extends PsiClass {
  @NotNull
  PsiClassType getBaseClassType();
}
