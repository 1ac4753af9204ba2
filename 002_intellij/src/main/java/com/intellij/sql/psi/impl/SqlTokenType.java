package com.intellij.sql.psi.impl;

import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlElementType;
import com.intellij.util.NotNullFunction;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Type of a SQL token (leaf). Types created through the token registry are shared by text.
 */
public class SqlTokenType extends SqlElementType {
  /**
   * A token type with no dialect.
   */
  public SqlTokenType(@NotNull @NonNls String debugName) {
    super(debugName);
  }

  /**
   * A token type tied to one dialect.
   */
  public SqlTokenType(@NotNull @NonNls String debugName, SqlLanguageDialect dialect) {
    super(debugName, dialect);
  }

  /**
   * No dialect; register decides whether the type goes into the token registry.
   */
  protected SqlTokenType(@NotNull @NonNls String debugName, boolean register) {
    super(debugName, null, register);
  }

  /**
   * A token the lexers make up (delimiters, versions...) rather than one standing for fixed text.
   */
  public static class Synthetic extends SqlTokenType {
    /**
     * Makes a new Synthetic for each name it is given.
     */
    public static final NotNullFunction<String, SqlTokenType> FACTORY = Synthetic::new;

    public Synthetic(@NotNull @NonNls String debugName) {
      super(debugName);
    }
  }
}
