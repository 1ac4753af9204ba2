// Stand-in for the host platform: a file stub that knows its file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> implements PsiFileStub<T> {
  public PsiFileStubImpl(@Nullable T file) {
    super(null, null);
    if (file != null) setPsi(file);
  }
}
