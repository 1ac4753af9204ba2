// Stand-in for the host platform: DefaultStubBuilder. Files are always parsed here, so it builds no stubs.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import org.jetbrains.annotations.NotNull;

public class DefaultStubBuilder implements StubBuilder {
  @Override
  public StubElement buildStubTree(@NotNull PsiFile file) {
    return null;
  }
}
