/*
 * Declares the shared node types for SQL*Plus scripts: the file element type bound to OrapDialect,
 * the external statement, define statement and variable definition types, and the token set
 * treated as whitespace. The composite types are obtained from SqlTokenRegistry by name, each with
 * a factory that makes them external.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlTypedDefinitionElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public interface OrapElementTypes {
  /**
   * Adds the SQL*Plus whitespace delimiter token to ordinary whitespace, so code using this set
   * skips both alike.
   */
  TokenSet WHITE_SPACE_TOKENS = TokenSet.create(new IElementType[]{
    TokenType.WHITE_SPACE,
    OrapTokens.ORAP_WS_DELIMITER_TOKEN
  });

  IFileElementType SQL_PLUS_SQL_FILE = new SqlFileElementType("SQL_PLUS_SQL_FILE", OrapDialect.INSTANCE);

  /**
   * The casts rely on each factory producing a SqlCompositeElementType or a
   * SqlTypedDefinitionElementType subtype.
   */
  SqlCompositeElementType ORAP_STATEMENT = (SqlCompositeElementType) SqlTokenRegistry.getCompositeType("ORAP_STATEMENT", SqlCompositeElementType.External.FACTORY);
  SqlCompositeElementType ORAP_DEFINE_STATEMENT = (SqlCompositeElementType) SqlTokenRegistry.getCompositeType("ORAP_DEFINE_STATEMENT", SqlCompositeElementType.External.FACTORY);
  SqlTypedDefinitionElementType ORAP_VARIABLE_DEFINITION = (SqlTypedDefinitionElementType) SqlTokenRegistry.getCompositeType("ORAP_VARIABLE_DEFINITION", VarType.FACTORY);

  /**
   * Gives variable definitions a typed-definition node type that also implements IsExternal, as
   * the statement types get through External.
   */
  class VarType extends SqlTypedDefinitionElementType implements IsExternal {
    public static final NotNullFunction<String, SqlTypedDefinitionElementType> FACTORY = name -> new VarType(name);

    public VarType(@NonNls @NotNull String debugName) {
      super(debugName);
    }
  }
}
