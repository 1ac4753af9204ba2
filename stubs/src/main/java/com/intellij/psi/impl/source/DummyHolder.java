// Stand-in for the host platform: a holder file for PSI made from text outside any real file (fragments, copies).
package com.intellij.psi.impl.source;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DummyHolder extends PsiFileImpl {
  private final PsiElement myContext;

  public DummyHolder(@NotNull FileViewProvider viewProvider, @Nullable PsiElement context) {
    super(viewProvider);
    myContext = context;
  }

  /** The element the held PSI is resolved against. */
  @Override
  public PsiElement getContext() {
    return myContext;
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return PlainTextFileType.INSTANCE;
  }
}
