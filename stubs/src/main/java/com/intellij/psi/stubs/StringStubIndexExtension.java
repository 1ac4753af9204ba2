// Stand-in for the host platform: a stub index keyed by strings.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class StringStubIndexExtension<Psi extends PsiElement> {
  @NotNull
  public abstract StubIndexKey<String, Psi> getKey();

  public int getVersion() {
    return 0;
  }
}
