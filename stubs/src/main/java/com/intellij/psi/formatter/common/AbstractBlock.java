// Stand-in for the host platform: a formatting block over an AST node; its children are built once, when first asked.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiErrorElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public abstract class AbstractBlock implements Block {
  public static final List<Block> EMPTY = Collections.emptyList();

  @NotNull protected final ASTNode myNode;
  @Nullable protected final Wrap myWrap;
  @Nullable protected final Alignment myAlignment;
  private List<Block> mySubBlocks;

  protected AbstractBlock(@NotNull ASTNode node, @Nullable Wrap wrap, @Nullable Alignment alignment) {
    myNode = node;
    myWrap = wrap;
    myAlignment = alignment;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    if (mySubBlocks == null) mySubBlocks = buildChildren();
    return mySubBlocks;
  }

  protected abstract List<Block> buildChildren();

  @Nullable
  @Override
  public Wrap getWrap() {
    return myWrap;
  }

  @Nullable
  @Override
  public Indent getIndent() {
    return null;
  }

  @Nullable
  @Override
  public Alignment getAlignment() {
    return myAlignment;
  }

  @NotNull
  public ASTNode getNode() {
    return myNode;
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    // Passes null as the alignment, where the platform block passes its first child's alignment.
    return new ChildAttributes(getChildIndent(), null);
  }

  @Nullable
  protected Indent getChildIndent() {
    return null;
  }

  /** A block whose last child is an error element is not finished yet. */
  @Override
  public boolean isIncomplete() {
    ASTNode last = myNode.getLastChildNode();
    while (last != null && last.getText().trim().isEmpty()) last = last.getTreePrev();
    return last != null && last.getPsi() instanceof PsiErrorElement;
  }

  @Override
  public String toString() {
    return myNode.getText() + " " + getTextRange();
  }
}
