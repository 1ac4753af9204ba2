// Stand-in for the host platform: the formatting block of a template-language node; its children are the blocks of its
// child nodes (whitespace and template text left out) and the data-language blocks handed to it.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the platform's TemplateLanguageBlock, this stub does not extend AbstractBlock, so the
 * SpacingBuilder stub, which reads only AbstractBlock nodes, gives these blocks null spacing.
 */
public abstract class TemplateLanguageBlock implements Block, BlockWithParent {
  protected final ASTNode myNode;
  private final TemplateLanguageBlockFactory myBlockFactory;
  private final CodeStyleSettings mySettings;
  private final List<DataLanguageBlockWrapper> myForeignChildren;
  private List<Block> mySubBlocks;
  private BlockWithParent myParent;

  protected TemplateLanguageBlock(@NotNull TemplateLanguageBlockFactory blockFactory, @NotNull CodeStyleSettings settings,
                                  @NotNull ASTNode node, @Nullable List<DataLanguageBlockWrapper> foreignChildren) {
    myNode = node;
    myBlockFactory = blockFactory;
    mySettings = settings;
    myForeignChildren = foreignChildren;
  }

  @NotNull
  public ASTNode getNode() {
    return myNode;
  }

  @NotNull
  public CodeStyleSettings getSettings() {
    return mySettings;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    if (mySubBlocks == null) {
      List<Block> blocks = new ArrayList<>();
      for (ASTNode child = myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        IElementType type = child.getElementType();
        if (type == TokenType.WHITE_SPACE || type == getTemplateTextElementType() || child.getTextLength() == 0) continue;
        TemplateLanguageBlock block = myBlockFactory.createTemplateLanguageBlock(child, null, null, null, mySettings);
        block.setParent(this);
        blocks.add(block);
      }
      if (myForeignChildren != null) {
        for (DataLanguageBlockWrapper foreign : myForeignChildren) {
          foreign.setParent(this);
          blocks.add(foreign);
        }
      }
      blocks.sort((a, b) -> Integer.compare(a.getTextRange().getStartOffset(), b.getTextRange().getStartOffset()));
      mySubBlocks = blocks;
    }
    return mySubBlocks;
  }

  protected abstract IElementType getTemplateTextElementType();

  @Nullable
  @Override
  public Indent getIndent() {
    return Indent.getNoneIndent();
  }

  protected Indent getChildIndent() {
    return Indent.getNoneIndent();
  }

  @Nullable
  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    return null;
  }

  @Nullable
  public Spacing getLeftNeighborSpacing(@Nullable Block leftNeighbor, @NotNull DataLanguageBlockWrapper parent, int thisBlockIndex) {
    return null;
  }

  @Nullable
  public Spacing getRightNeighborSpacing(@NotNull Block rightNeighbor, @NotNull DataLanguageBlockWrapper parent, int thisBlockIndex) {
    return null;
  }

  @Override
  public boolean isLeaf() {
    return myNode.getFirstChildNode() == null;
  }

  @Nullable
  @Override
  public BlockWithParent getParent() {
    return myParent;
  }

  @Override
  public void setParent(@Nullable BlockWithParent parent) {
    myParent = parent;
  }
}
