package com.intellij.sql.psi;

import com.intellij.psi.tree.IElementType;

/**
 * All shared SQL token and node types in one place, plus the node type of statements kept
 * unparsed.
 */
public interface SqlElementTypes extends SqlTokens, SqlCompositeElementTypes {
  /**
   * Wraps a statement or block that is kept as an unparsed run of tokens; its PSI is a plain SQL composite element
   * (registered for every dialect by SqlElementFactory.getDefaultRegistrations), so SQL visitors walk through it.
   */
  IElementType SQL_DUMMY_BLOCK = new SqlCompositeElementType("SQL_DUMMY_BLOCK");
}
