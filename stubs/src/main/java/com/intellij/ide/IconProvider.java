// Stand-in for the host platform: gives icons to elements (registered as <iconProvider>); null leaves it to the others.
package com.intellij.ide;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class IconProvider {
  @Nullable
  public abstract Icon getIcon(@NotNull PsiElement element, int flags);
}
