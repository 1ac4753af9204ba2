// Stand-in for the host platform: AST helpers of formatters.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FormatterUtil {
  private FormatterUtil() {
  }

  /** Whether the next sibling that is not whitespace, empty or of a skipped type has the expected type. */
  public static boolean isFollowedBy(@Nullable ASTNode node, @NotNull IElementType expectedType, IElementType... skipTypes) {
    ASTNode next = node == null ? null : node.getTreeNext();
    while (next != null && (isWhitespaceOrEmpty(next) || isOneOf(next, skipTypes))) next = next.getTreeNext();
    return next != null && next.getElementType() == expectedType;
  }

  /** Whether some earlier sibling (whitespace, empty nodes and skipped types aside) has the expected type. */
  public static boolean hasPrecedingSiblingOfType(@Nullable ASTNode node, @NotNull IElementType expectedSiblingType,
                                                  IElementType... skipTypes) {
    for (ASTNode prev = node == null ? null : node.getTreePrev(); prev != null; prev = prev.getTreePrev()) {
      if (isWhitespaceOrEmpty(prev) || isOneOf(prev, skipTypes)) continue;
      if (prev.getElementType() == expectedSiblingType) return true;
    }
    return false;
  }

  public static boolean isWhitespaceOrEmpty(@Nullable ASTNode node) {
    return node != null && (node.getPsi() instanceof PsiWhiteSpace || node.getTextLength() == 0);
  }

  private static boolean isOneOf(@NotNull ASTNode node, IElementType... types) {
    for (IElementType type : types) {
      if (node.getElementType() == type) return true;
    }
    return false;
  }
}
