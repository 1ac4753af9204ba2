// Stand-in for the host platform: a folding builder that collects the regions of a language (lang.foldingBuilder).
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomFoldingBuilder implements FoldingBuilder {
  @NotNull
  @Override
  public FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document) {
    List<FoldingDescriptor> descriptors = new ArrayList<>();
    // Only the language's own regions are collected, always with quick false; the platform's
    // CustomFoldingBuilder also folds custom region comments such as region/endregion pairs.
    buildLanguageFoldRegions(descriptors, node.getPsi(), document, false);
    return descriptors.toArray(FoldingDescriptor.EMPTY);
  }

  @Override
  public String getPlaceholderText(@NotNull ASTNode node) {
    return getLanguagePlaceholderText(node, node.getTextRange());
  }

  @Override
  public boolean isCollapsedByDefault(@NotNull ASTNode node) {
    return isRegionCollapsedByDefault(node);
  }

  protected abstract void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> descriptors,
                                                   @NotNull PsiElement root,
                                                   @NotNull Document document,
                                                   boolean quick);

  protected abstract String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range);

  protected abstract boolean isRegionCollapsedByDefault(@NotNull ASTNode node);

  protected boolean isCustomFoldingRoot(@NotNull ASTNode node) {
    return node.getFirstChildNode() != null;
  }
}
