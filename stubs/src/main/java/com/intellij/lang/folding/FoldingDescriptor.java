// Stand-in for the host platform: a range of text that can be folded, tied to a node.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class FoldingDescriptor {
  public static final FoldingDescriptor[] EMPTY = new FoldingDescriptor[0];

  private final ASTNode myElement;
  private final TextRange myRange;

  /**
   * Keeps any range; the platform's FoldingDescriptor asserts that the range is not empty.
   */
  public FoldingDescriptor(@NotNull ASTNode node, @NotNull TextRange range) {
    myElement = node;
    myRange = range;
  }

  public FoldingDescriptor(@NotNull PsiElement element, @NotNull TextRange range) {
    this(element.getNode(), range);
  }

  @NotNull
  public ASTNode getElement() {
    return myElement;
  }

  @NotNull
  public TextRange getRange() {
    return myRange;
  }

  @Override
  public String toString() {
    return myRange + " for " + myElement.getElementType();
  }
}
