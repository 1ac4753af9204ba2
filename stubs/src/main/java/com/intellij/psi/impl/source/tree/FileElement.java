// Stand-in for the host platform: the root node of a file's tree; its element is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.FileASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileElement extends LazyParseableElement implements FileASTNode {
  /** The table leaf texts are shared through (here texts are kept as given). */
  @NotNull
  public com.intellij.util.CharTable getCharTable() {
    return text -> text;
  }

  public FileElement(@NotNull IElementType type, @Nullable CharSequence text) {
    super(type, text);
  }

  @NotNull
  @Override
  public CharSequence getText(int start, int end) {
    return getText().substring(start, end);
  }

  @Override
  protected PsiElement createPsiNoLock() {
    return null; // the file sets itself as this node's element
  }

  @Override
  public String toString() {
    return "FileElement(" + getElementType() + ")";
  }
}
