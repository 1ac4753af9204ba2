// Stand-in for the host platform: small helpers over a PsiBuilder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public class PsiBuilderUtil {
  private PsiBuilderUtil() {
  }

  /** The text of the raw token at the given distance from the current one. */
  @NotNull
  public static CharSequence rawTokenText(PsiBuilder builder, int index) {
    return builder.getOriginalText().subSequence(builder.rawTokenTypeStart(index), builder.rawTokenTypeStart(index + 1));
  }

  public static boolean expect(PsiBuilder builder, IElementType expected) {
    if (builder.getTokenType() == expected) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static boolean expect(PsiBuilder builder, TokenSet expected) {
    if (expected.contains(builder.getTokenType())) {
      builder.advanceLexer();
      return true;
    }
    return false;
  }

  public static void advance(PsiBuilder builder, int count) {
    for (int i = 0; i < count; i++) builder.advanceLexer();
  }

  public static void drop(PsiBuilder.Marker... markers) {
    for (PsiBuilder.Marker marker : markers) {
      if (marker != null) marker.drop();
    }
  }
}
