// Stand-in for the host platform: decides where a node's edge lies within the whitespace and comments around it.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  interface TokenTextGetter {
    CharSequence get(int i);
  }

  /** A binder whose decision also holds for nodes that start or end at the same place inside the bound node. */
  interface RecursiveBinder extends WhitespacesAndCommentsBinder {
  }

  /**
   * @param tokens the whitespace and comment tokens at the edge, in text order
   * @param atStreamEdge whether the edge is at the start or end of the text
   * @return the index within tokens where the edge goes (0 = before all, tokens.size() = after all)
   */
  int getEdgePosition(List<IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);
}
