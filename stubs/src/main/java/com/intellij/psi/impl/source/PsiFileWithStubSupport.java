// Stand-in for the host platform: a file that may be backed by a stub tree instead of its AST.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubTree;

import org.jetbrains.annotations.Nullable;

public interface PsiFileWithStubSupport extends PsiFile {
  /** The stub tree when the file is stub-based right now; null once its AST is loaded. */
  @Nullable
  StubTree getStubTree();
}
