/*
 * Token types for a CSV-style lexer: values, separators, line ends and parentheses each get their
 * own CsvElementType, while spaces and bad characters reuse the platform's shared types.
 */
package com.intellij.database.extractors;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface CsvTokens {
  IElementType VALUE = new CsvElementType("VALUE");
  IElementType COMMA = new CsvElementType("COMMA");
  IElementType TAB = new CsvElementType("TAB");
  IElementType SPACE = TokenType.WHITE_SPACE;
  IElementType EOL = new CsvElementType("EOL");
  IElementType LPAREN = new CsvElementType("LPAREN");
  IElementType RPAREN = new CsvElementType("RPAREN");
  IElementType BAD = TokenType.BAD_CHARACTER;

  class CsvElementType extends IElementType {
    public CsvElementType(@NotNull @NonNls String debugName) {
      // Null means no language; false skips registering the type globally.
      super(debugName, null, false);
    }
  }
}
