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

  @NotNull
  public static Indent getNormalIndent() {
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
