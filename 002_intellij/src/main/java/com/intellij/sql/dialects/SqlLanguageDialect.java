package com.intellij.sql.dialects;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.ObjectKind;
import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.util.SqlTokenRegistry;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A dialect of SQL: a language of its own (with its lexer and parser) whose base language is SQL.
 * It tells which words are keywords, which of them are reserved, which operators exist and what
 * database dialect stands behind it.
 */
public abstract class SqlLanguageDialect extends Language {
  /**
   * Every dialect is created with SQL as its base language, so isKindOf(SqlLanguage.INSTANCE)
   * holds for each of them.
   */
  protected SqlLanguageDialect(@NonNls @NotNull String id) {
    super(SqlLanguage.INSTANCE, id);
  }

  /** The database side of the dialect (types, quoting, introspection). */
  @NotNull
  public abstract DatabaseDialect getDatabaseDialect();

  /** Whether the token is a keyword that may not be used as a name. */
  public abstract boolean isReservedKeyword(IElementType tokenType);

  /** Whether the token is a reserved keyword in procedural code. */
  public boolean isReservedKeywordPL(IElementType tokenType) {
    // Procedural code uses the same reserved words unless a dialect overrides this.
    return isReservedKeyword(tokenType);
  }

  public abstract boolean isOperatorSupported(IElementType tokenType);

  /** All keywords of the dialect, upper case. */
  @NotNull
  public abstract Set<String> getKeywords();

  /** Names of the system variables of the dialect. */
  @NotNull
  public abstract Set<String> getSystemVariables();

  /** Names of the predefined exceptions procedural code may raise or handle (e.g. NO_DATA_FOUND); none by default. */
  @NotNull
  public Set<String> getExceptionNames() {
    return Collections.emptySet();
  }

  /**
   * Dialect rules for accepting an element found for a name as the target of a reference that
   * expects other kinds of objects (the common rules are in the scope processor); none by default.
   */
  public boolean isResolveTargetAccepted(@NotNull PsiElement target, ObjectKind targetKind, @NotNull Set<ObjectKind> expectedKinds) {
    // Returning false leaves the decision to the common rules of the scope processor.
    return false;
  }

  /** Tokens that end a statement: the semicolon (SqlTokens.SQL_SEMICOLON). */
  public TokenSet getStatementSeparators() {
    // A new set is built on every call; dialects with other separators override this.
    return TokenSet.create(SqlTokenRegistry.getType(";"));
  }

  /** The text as a string literal of the dialect. */
  @NotNull
  public String asStringLiteral(@NotNull String s) {
    // Single quotes are doubled and nothing else is escaped: it's becomes 'it''s'.
    return "'" + s.replace("'", "''") + "'";
  }

  @Override
  public boolean isCaseSensitive() {
    // Dialects are case-insensitive unless they override this.
    return false;
  }
}
