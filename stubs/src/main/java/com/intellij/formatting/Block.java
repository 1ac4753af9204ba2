// Stand-in for the host platform: a block of the formatting model: a range with its indent, children and spacing.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface Block {
  @NotNull
  TextRange getTextRange();

  @NotNull
  List<Block> getSubBlocks();

  @Nullable
  Indent getIndent();

  @Nullable
  Spacing getSpacing(@Nullable Block child1, @NotNull Block child2);

  boolean isLeaf();

  @Nullable
  default Wrap getWrap() {
    return null;
  }

  @Nullable
  default Alignment getAlignment() {
    return null;
  }

  @NotNull
  default ChildAttributes getChildAttributes(int newChildIndex) {
    return new ChildAttributes(Indent.getNoneIndent(), null);
  }

  default boolean isIncomplete() {
    return false;
  }
}
