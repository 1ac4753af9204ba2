// Stand-in for the host platform: finds the foldable regions of a file (lang.foldingBuilder).
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public interface FoldingBuilder {
  @NotNull
  FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document);

  String getPlaceholderText(@NotNull ASTNode node);

  boolean isCollapsedByDefault(@NotNull ASTNode node);
}
