// Stand-in for the host platform: a built stub tree (its root file stub).
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;

public class StubTree {
  private final PsiFileStub<?> myRoot;

  public StubTree(@NotNull PsiFileStub<?> root) {
    myRoot = root;
  }

  @NotNull
  public PsiFileStub<?> getRoot() {
    return myRoot;
  }
}
