// Stand-in for the host platform: the file node type of a language whose files have stub trees.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IStubFileElementType<T extends com.intellij.psi.stubs.PsiFileStub> extends IFileElementType {
  public IStubFileElementType(@Nullable Language language) {
    super(language);
  }

  public IStubFileElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  /**
   * Version of the stub format; raising it makes stored stubs be rebuilt.
   */
  public int getStubVersion() {
    return 0;
  }

  @NotNull
  public String getExternalId() {
    return toString();
  }

  /** Puts what the file stub holds into the indices; nothing by default. */
  public void indexStub(@NotNull T stub, @NotNull com.intellij.psi.stubs.IndexSink sink) {
  }

  /** What builds the stub tree of a file. */
  public com.intellij.psi.StubBuilder getBuilder() {
    return new com.intellij.psi.stubs.DefaultStubBuilder();
  }

  /** Whether the file gets a stub tree. */
  public boolean shouldBuildStubFor(com.intellij.openapi.vfs.VirtualFile file) {
    return true;
  }
}
