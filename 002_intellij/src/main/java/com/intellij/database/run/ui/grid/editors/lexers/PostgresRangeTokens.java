package com.intellij.database.run.ui.grid.editors.lexers;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

/**
 * Tokens of a PostgreSQL range literal such as {@code [1,10)}, {@code (,"2020-01-01")} or {@code empty}.
 */
public interface PostgresRangeTokens {
  /**
   * Language.ANY keeps these tokens free of any language. EMPTY appears only when the whole
   * literal is that word.
   */
  IElementType EMPTY = new IElementType("RANGE_EMPTY", Language.ANY);
  IElementType LEFT_BRACKET = new IElementType("RANGE_LEFT_BRACKET", Language.ANY);
  IElementType RIGHT_BRACKET = new IElementType("RANGE_RIGHT_BRACKET", Language.ANY);
  IElementType COMMA = new IElementType("RANGE_COMMA", Language.ANY);
  /** A bound, unquoted or in double quotes (quotes included in the token). */
  IElementType VALUE = new IElementType("RANGE_VALUE", Language.ANY);
}
