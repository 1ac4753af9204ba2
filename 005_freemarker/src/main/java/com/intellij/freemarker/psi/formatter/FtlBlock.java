/*
 * Builds the formatting blocks for FreeMarker constructs inside a template-language formatting
 * model. The indent depends on block depth and element type: blocks at the top two levels, and
 * children of the root tag, get none, while interpolations and independent directives get a normal
 * indent. An independent directive that has only spaces and tabs before it on its line gets a text
 * range stretched back to the line start, and the spacing before it is read-only. The widening
 * check reads the live document text, so the node must belong to a file that has a document.
 */
package com.intellij.freemarker.psi.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.templateLanguages.DataLanguageBlockWrapper;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlock;
import com.intellij.formatting.templateLanguages.TemplateLanguageBlockFactory;
import com.intellij.freemarker.psi.FtlCompositeElementTypes;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.tree.SharedImplUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.text.CharArrayUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlBlock extends TemplateLanguageBlock {

  protected FtlBlock(@NotNull TemplateLanguageBlockFactory blockFactory,
                     @NotNull CodeStyleSettings codeStyleSettings,
                     @NotNull ASTNode node,
                     @Nullable List<DataLanguageBlockWrapper> foreignChildren) {
    super(blockFactory, codeStyleSettings, node, foreignChildren);
  }

  @Override
  public Indent getIndent() {
    // The first two checks look at the formatting block tree and the third at the AST parent, so a
    // node with no AST parent also gets no indent.
    if (getParent() == null ||
        getParent().getParent() == null ||
        isRootTagChild()) {
      return Indent.getNoneIndent();
    }

    if (getNode().getElementType() == FtlCompositeElementTypes.INTERPOLATION) {
      return Indent.getNormalIndent();
    }

    return isIndependentDirective() ? Indent.getNormalIndent() : Indent.getNoneIndent();
  }

  private boolean isIndependentDirective() {
    IElementType type = getNode().getElementType();
    if (type instanceof FtlDirectiveType) {
      String directiveName = ((FtlDirectiveType)type).getDirectiveName();
      // Every directive type except else and elseIf counts as independent; a node that is not a
      // directive counts only if it is a user directive.
      return !(directiveName.equals("else") || directiveName.equals("elseIf"));
    } else {
      return type == FtlCompositeElementTypes.USER_DIRECTIVE;
    }
  }

  private boolean isRootTagChild() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null || parent.getElementType() == FtlCompositeElementTypes.ROOT_TAG;
  }

  @Override
  protected IElementType getTemplateTextElementType() {
    return FtlElementTypes.TEMPLATE_TEXT;
  }

  @Nullable
  @Override
  public Spacing getRightNeighborSpacing(@NotNull Block rightNeighbor, @NotNull DataLanguageBlockWrapper parent, int thisBlockIndex) {
    final List<Block> siblings = parent.getSubBlocks();
    // find the nearest preceding data-language sibling
    int i = thisBlockIndex - 1;
    while (i >= 0 && !(siblings.get(i) instanceof DataLanguageBlockWrapper)) {
      i--;
    }
    // If no data-language sibling comes before this block, null is passed as the left block; e.g.
    // with siblings [D0, T1, T2] and index 2, the loop stops at 0 and asks for spacing(D0,
    // rightNeighbor).
    final Block previousDataBlock = i < 0 ? null : siblings.get(i);
    return parent.getSpacing(previousDataBlock, rightNeighbor);
  }

  @Override
  @Nullable
  public Spacing getLeftNeighborSpacing(@Nullable Block leftNeighbor, @NotNull DataLanguageBlockWrapper parent, int thisBlockIndex) {
    // Read-only spacing keeps the existing whitespace before a directive that starts its own line,
    // which matches the widened range from getTextRange.
    if (isIndependentDirective() && widenToLineStart(getTextRange()) != null) {
      return Spacing.getReadOnlySpacing();
    }
    return super.getLeftNeighborSpacing(leftNeighbor, parent, thisBlockIndex);
  }

  @Override
  protected Indent getChildIndent() {
    return Indent.getNoneIndent();
  }

  @Override
  @Nullable
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    // Data-language children that begin a line after only blanks also keep their leading
    // whitespace untouched.
    if (child2 instanceof DataLanguageBlockWrapper && widenToLineStart(child2.getTextRange()) != null) {
      return Spacing.getReadOnlySpacing();
    }
    return super.getSpacing(child1, child2);
  }

  // Returns the line start offset if only spaces and tabs precede the range on its line, otherwise null.
  @Nullable
  private Integer widenToLineStart(TextRange range) {
    CharSequence text = getDocumentText();
    int nodeStart = range.getStartOffset();
    // shiftBackward skips spaces and tabs going left and returns the first other index, or -1. For
    // "a\n  <#if" with the node at 4, it stops at 1 ('\n'), so lineStart is 2 and 2 is returned;
    // at document start lineStart is 0 and the result is null.
    int lineStart = CharArrayUtil.shiftBackward(text, nodeStart - 1, " \t") + 1;
    return lineStart > 0 && text.charAt(lineStart - 1) == '\n' ? lineStart : null;
  }

  @NotNull
  private CharSequence getDocumentText() {
    // Both requireNonNull calls throw if the node has no containing file or the file has no
    // document.
    PsiFile file = Objects.requireNonNull(SharedImplUtil.getContainingFile(myNode));
    Document document = Objects.requireNonNull(file.getViewProvider().getDocument());
    return document.getImmutableCharSequence();
  }

  @Override
  @NotNull
  public TextRange getTextRange() {
    TextRange range = super.getTextRange();

    if (!isIndependentDirective()) {
      return range;
    }

    Integer lineStart = widenToLineStart(range);
    // Example: a directive range [4,10) whose line starts at 2 becomes [2,10); without only-blank
    // text before it, the range stays unchanged.
    return lineStart == null ? range : new TextRange(lineStart, range.getEndOffset());
  }

  public boolean isRequiredRange(TextRange range) {
    // True when the range covers at least one non-whitespace character of the current document
    // text.
    return !StringUtil.isEmptyOrSpaces(range.subSequence(getDocumentText()));
  }

}
