// Stand-in for the host platform: line wrapping of a formatting block.
package com.intellij.formatting;

public final class Wrap {
  private final WrapType myType;
  private final boolean myWrapFirstElement;

  private Wrap(WrapType type, boolean wrapFirstElement) {
    myType = type;
    myWrapFirstElement = wrapFirstElement;
  }

  @org.jetbrains.annotations.NotNull
  public static Wrap createWrap(@org.jetbrains.annotations.NotNull WrapType type, boolean wrapFirstElement) {
    return new Wrap(type, wrapFirstElement);
  }

  @org.jetbrains.annotations.NotNull
  public WrapType getType() {
    return myType;
  }

  public boolean isWrapFirstElement() {
    return myWrapFirstElement;
  }
}
