// Stand-in for the host platform: where in an expression a Pratt token parser applies.
package com.intellij.lang.pratt;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PathPattern {
  private final Boolean myLeft;
  private final IElementType myLeftType;

  private PathPattern(@Nullable Boolean left, @Nullable IElementType leftType) {
    myLeft = left;
    myLeftType = leftType;
  }

  /** Any position. */
  @NotNull
  public static PathPattern path() {
    return new PathPattern(null, null);
  }

  /** After an operand, i.e. at an infix or postfix operator. */
  @NotNull
  public PathPattern left() {
    return new PathPattern(Boolean.TRUE, null);
  }

  /** After an operand of the given type. */
  @NotNull
  public PathPattern left(@NotNull IElementType type) {
    return new PathPattern(Boolean.TRUE, type);
  }

  /** At the start of an operand, i.e. at a prefix operator or a primary expression. */
  @NotNull
  public PathPattern noLeft() {
    return new PathPattern(Boolean.FALSE, null);
  }

  public boolean accepts(@NotNull PrattBuilder builder) {
    IElementType left = builder.getLeftType();
    if (myLeft == null) return true;
    if (!myLeft) return left == null;
    return left != null && (myLeftType == null || myLeftType == left);
  }
}
