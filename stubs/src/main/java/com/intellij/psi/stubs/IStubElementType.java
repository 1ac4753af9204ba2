// Stand-in for the host platform: the type of a node that has a stub; it makes stubs from PSI and PSI from stubs.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class IStubElementType<StubT extends StubElement, PsiT extends PsiElement> extends IElementType {
  public IStubElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  public abstract PsiT createPsi(@NotNull StubT stub);

  @NotNull
  public abstract StubT createStub(@NotNull PsiT psi, StubElement parentStub);

  public boolean shouldCreateStub(ASTNode node) {
    return true;
  }

  @NotNull
  public abstract String getExternalId();

  public abstract void serialize(@NotNull StubT stub, @NotNull StubOutputStream dataStream) throws IOException;

  @NotNull
  public abstract StubT deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException;

  public abstract void indexStub(@NotNull StubT stub, @NotNull IndexSink sink);
}
