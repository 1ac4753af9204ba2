// Stand-in for the host platform: the usual edge binders.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.List;

public class WhitespacesBinders {
  private WhitespacesBinders() {
  }

  /** Leaves all whitespace and comments before the node outside of it. */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  /** Leaves all whitespace and comments after the node outside of it. */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  /** Takes all whitespace and comments before the node into it. */
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = (tokens, atStreamEdge, getter) -> 0;

  /** Takes all whitespace and comments after the node into it. */
  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  /** Takes the comments right before the node (up to an empty line) into it. */
  public static WhitespacesAndCommentsBinder leadingCommentsBinder(final TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      int i = tokens.size();
      int result = tokens.size();
      while (i > 0) {
        IElementType type = tokens.get(i - 1);
        if (commentTypes.contains(type)) {
          result = i - 1;
        }
        else if (countNewLines(getter.get(i - 1)) > 1) {
          break;
        }
        i--;
      }
      return result;
    };
  }

  /** Takes the comments right after the node, on its last line, into it. */
  public static WhitespacesAndCommentsBinder trailingCommentsBinder(final TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      int result = 0;
      for (int i = 0; i < tokens.size(); i++) {
        IElementType type = tokens.get(i);
        if (commentTypes.contains(type)) {
          result = i + 1;
        }
        else if (countNewLines(getter.get(i)) > 0) {
          break;
        }
      }
      return result;
    };
  }

  private static int countNewLines(CharSequence text) {
    int n = 0;
    for (int i = 0; i < text.length(); i++) if (text.charAt(i) == '\n') n++;
    return n;
  }

  static boolean isEmpty(List<?> list) {
    return list.isEmpty();
  }
}
