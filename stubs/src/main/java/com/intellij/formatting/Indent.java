// Stand-in for the host platform: the indent of a formatting block.
package com.intellij.formatting;

import org.jetbrains.annotations.NotNull;

public final class Indent {
  private static final Indent NONE = new Indent("NONE");
  private static final Indent NORMAL = new Indent("NORMAL");
  private static final Indent CONTINUATION = new Indent("CONTINUATION");
  private final String myType;

  private Indent(String type) {
    myType = type;
  }

  @NotNull
  public static Indent getNoneIndent() {
    return NONE;
  }

  private static final Indent ABSOLUTE_NONE = new Indent("ABSOLUTE_NONE");
  private static final Indent CONTINUATION_WITHOUT_FIRST = new Indent("CONTINUATION_WITHOUT_FIRST");

  @NotNull
  public static Indent getAbsoluteNoneIndent() {
    return ABSOLUTE_NONE;
  }

  @NotNull
  public static Indent getContinuationWithoutFirstIndent() {
    return CONTINUATION_WITHOUT_FIRST;
  }

  @NotNull
  public static Indent getNormalIndent() {
    return NORMAL;
  }

  /** A normal indent; the stand-in does not tell relative indents apart. */
  @NotNull
  public static Indent getNormalIndent(boolean relativeToDirectParent) {
    return NORMAL;
  }

  @NotNull
  public static Indent getContinuationIndent() {
    return CONTINUATION;
  }

  @Override
  public String toString() {
    return myType;
  }
}
