// Stand-in for the host platform: an element that carries declaration data.
package com.intellij.psi.meta;

import org.jetbrains.annotations.Nullable;

public interface PsiMetaOwner {
  @Nullable
  PsiMetaData getMetaData();
}
