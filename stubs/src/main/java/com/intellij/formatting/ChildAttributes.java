// Stand-in for the host platform: the indent and alignment of a child block that is about to be typed.
package com.intellij.formatting;

import org.jetbrains.annotations.Nullable;

public class ChildAttributes {
  private final Indent myChildIndent;
  private final Alignment myAlignment;

  public ChildAttributes(@Nullable Indent childIndent, @Nullable Alignment alignment) {
    myChildIndent = childIndent;
    myAlignment = alignment;
  }

  @Nullable
  public Indent getChildIndent() {
    return myChildIndent;
  }

  @Nullable
  public Alignment getAlignment() {
    return myAlignment;
  }
}
