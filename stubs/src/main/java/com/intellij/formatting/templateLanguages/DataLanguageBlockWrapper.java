// Stand-in for the host platform: a formatting block of a template's data language, placed among template blocks.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class DataLanguageBlockWrapper implements Block, BlockWithParent {
  private final Block myOriginal;
  private BlockWithParent myParent;

  public DataLanguageBlockWrapper(@NotNull Block original) {
    myOriginal = original;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return myOriginal.getTextRange();
  }

  @NotNull
  @Override
  public List<Block> getSubBlocks() {
    // This stub hands back the original block's children unwrapped, while the platform's wrapper
    // builds its own wrapped child list.
    return myOriginal.getSubBlocks();
  }

  @Nullable
  @Override
  public Indent getIndent() {
    return myOriginal.getIndent();
  }

  @Nullable
  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    return myOriginal.getSpacing(child1, child2);
  }

  @Override
  public boolean isLeaf() {
    return myOriginal.isLeaf();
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
