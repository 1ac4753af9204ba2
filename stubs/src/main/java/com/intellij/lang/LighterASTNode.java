// Stand-in for the host platform: a light tree node (a marker of the tree builder).
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface LighterASTNode {
  LighterASTNode[] EMPTY_ARRAY = new LighterASTNode[0];

  IElementType getTokenType();

  int getStartOffset();

  int getEndOffset();

  default int getTextLength() {
    return getEndOffset() - getStartOffset();
  }
}
