// Stand-in for the host platform: makes holder files for PSI built outside any real file.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.testFramework.LightVirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DummyHolderFactory {
  private DummyHolderFactory() {
  }

  @NotNull
  public static DummyHolder createHolder(@NotNull PsiManager manager, @Nullable PsiElement context) {
    return new DummyHolder(new SingleRootFileViewProvider(manager, new LightVirtualFile("dummy.txt", "")), context);
  }
}
