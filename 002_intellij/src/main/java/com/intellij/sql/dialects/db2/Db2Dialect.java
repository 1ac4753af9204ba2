/*
 * Describes the DB2 flavour of SQL to the editor: its operators, functions, system variables and
 * keywords, how type names map to canonical names and categories, and what closing text Enter
 * inserts after block openers. The costly tables live in the nested LazyData holder, whose static
 * fields are built from INSTANCE the first time a dialect method reads them. Creating the
 * singleton therefore does not load them. Type handling runs as a chain: getNormalizedTypeName
 * folds synonyms onto DB2 names, and getTypeCategoryByName classifies the GRAPHIC family those
 * names produce before deferring to the base class.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.dialects.db2.Db2OptionalKeywords.DB2_CONCAT;
import static com.intellij.sql.dialects.db2.Db2Types.DB2_ATOMIC;
import static com.intellij.sql.dialects.db2.Db2Types.DB2_COMPOUND;
import static com.intellij.sql.dialects.db2.Db2Types.DB2_DO;
import static com.intellij.sql.dialects.db2.Db2Types.DB2_SQL_EMBEDDED_STATEMENT;
import static com.intellij.sql.dialects.db2.Db2Types.DB2_STATEMENTS;
import static com.intellij.sql.dialects.db2.Db2Types.DB2_STATIC;
import static com.intellij.sql.dialects.db2.Db2Types.DB2_WHILE;
import static com.intellij.sql.psi.SqlElementTypes.*;
import static com.intellij.sql.psi.impl.SqlImplUtil.equalsInsensetiveOrTrue;
import static com.intellij.sql.psi.impl.SqlImplUtil.getQualifierKind;
import static com.intellij.sql.util.SqlTokenRegistry.getTokens;
import static com.intellij.util.containers.ContainerUtil.newTroveSet;
import static java.util.Collections.unmodifiableMap;
import static java.util.Collections.unmodifiableSet;

public class Db2Dialect extends SqlLanguageDialectEx {
  /**
   * Shared instance that the function and system-variable loaders in LazyData are given.
   */
  public static final Db2Dialect INSTANCE = new Db2Dialect();

  /**
   * Holder class: the JVM initializes it, and so runs every loader below, only when one of its
   * fields is first read, not when Db2Dialect itself loads.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
    static final Set<String> ourSystemVars = unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));
    /**
     * Lookup built from Db2ReservedKeywords; isReservedKeyword treats a null result for a token's
     * text as not reserved.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(Db2ReservedKeywords.class);
    /**
     * Membership set behind isOperatorSupported; any operator type not listed here, including ones
     * other dialects accept, is reported as unsupported for DB2.
     */
    static final Set<IElementType> ourSupportedOperators = newTroveSet(SQL_OP_PLUS, SQL_OP_MINUS, SQL_OP_MUL, SQL_OP_DIV, SQL_OP_NEQ, SQL_OP_LE, SQL_OP_LT, SQL_OP_GE, SQL_OP_EQ, SQL_OP_GT, SQL_OP_CONCAT, SQL_AND, SQL_NOT, SQL_OR, SQL_IS,
                                                                       SQL_LIKE, SQL_COLLATE, SQL_IN, SQL_OP_LOGICAL_AND, SQL_OP_BITWISE_AND, SQL_OP_BITWISE_NOT, SQL_OP_BITWISE_OR, SQL_OP_LOGICAL_OR,
                                                                       SQL_OP_BITWISE_XOR, SQL_OP_MODULO, SQL_OP_NEQ2, SQL_OP_NOT_LT, SQL_OP_NOT_GT, SQL_OP_NEQ2, SQL_OP_PLUS_EQ, SQL_OP_MINUS_EQ,
                                                                       SQL_OP_MUL_EQ, SQL_OP_DIV_EQ, SQL_OP_MODULO_EQ, SQL_OP_BITWISE_AND_EQ, SQL_OP_BITWISE_OR_EQ, SQL_OP_BITWISE_XOR_EQ, DB2_CONCAT,
                                                                       SQL_LEFT_BRACKET);

    /**
     * Each descriptor pairs a keyword followed by node types with the closing text to insert, plus
     * a tail check of closing tokens whose boolean mask has one flag per token. In every
     * descriptor here the integer is the number of element types minus one, e.g. 2 for THEN,
     * then-clause, if-statement. DB2_DO appears twice and is told apart by the node type that
     * follows it: with a for-loop statement it gets "end for;", with a loop statement it gets "end
     * while;".
     */
    private static final EnterHandlerDelegate ENTER_HANDLER =
      new SqlEnterHandlerImpl( new SqlCloseBlockProcessorImpl(
  new SubstitutionDescriptorImpl(
        new IElementType[]{DB2_DO, SQL_FOR_LOOP_STATEMENT},
        "", "end for;", 1,
        SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_FOR, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{SQL_BEGIN, SQL_BLOCK_STATEMENT},
          "", "end;", 1,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, false, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{DB2_ATOMIC, SQL_BLOCK_STATEMENT},
          "", "end;", 1,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, false, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{DB2_STATIC, DB2_SQL_EMBEDDED_STATEMENT},
          "", "end compound;", 1,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, DB2_COMPOUND, SQL_SEMICOLON).mask(true, true, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{DB2_STATEMENTS, DB2_SQL_EMBEDDED_STATEMENT},
          "", "end compound;", 1,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, DB2_COMPOUND, SQL_SEMICOLON).mask(true, true, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{SQL_LOOP, SQL_LOOP_STATEMENT},
          "", "end loop;", 1,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_LOOP, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{SQL_REPEAT, SQL_LOOP_STATEMENT},
          "", "until  end repeat;", 1,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_REPEAT, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{DB2_DO, SQL_LOOP_STATEMENT},
          "", "end while;", 1,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, DB2_WHILE, SQL_LABEL_BACK_REFERENCE, SQL_SEMICOLON).mask(true, true, false, false)),
        new SubstitutionDescriptorImpl(
          new IElementType[]{SQL_THEN, SQL_THEN_CLAUSE, SQL_IF_STATEMENT},
          "", "end if;", 2,
          SubstitutionDescriptorImpl.TailCheck.tail(SQL_END, SQL_IF, SQL_SEMICOLON).mask(true, true, false)))
);
  }

  /**
   * Pseudo-column named prevval, of column kind, that processReservedEntitiesWithType offers with
   * INTEGER type on sequence qualifiers.
   */
  protected static final ReservedEntity RE_PREVVAL = new ReservedEntity("prevval", ObjectKind.COLUMN);

  public Db2Dialect() {
    super("DB2");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "DB2";
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because it names the database-layer Db2Dialect, whose simple name clashes
    // with this class.
    return com.intellij.database.dialects.Db2Dialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType token) {
    // Only keyword tokens can be reserved; for them the token's text is looked up in the
    // reserved-keyword provider, so a keyword absent from Db2ReservedKeywords gives false.
    return token instanceof SqlKeywordTokenType &&
           LazyData.ourReservedTokens.fun(token.toString()) != null;
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType operatorType) {
    return LazyData.ourSupportedOperators.contains(operatorType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Unlike the other tables, this set is not cached in LazyData; it is fetched from the token
    // registry on each call.
    return getTokens(Db2Tokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Nullable
  @Override
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String qualifier,
                                                 @NotNull PsiElement element,
                                                 boolean completion,
                                                 @NotNull SqlScopeProcessor processor) {
    // Offers PREVVAL only when equalsInsensetiveOrTrue accepts the qualifier against "prevval"
    // under the completion flag and the element's qualifier is of sequence kind, as in
    // seq.prevval.
    if (equalsInsensetiveOrTrue(qualifier, RE_PREVVAL.name, completion) && getQualifierKind(element) == ObjectKind.SEQUENCE) {
      // A false result means the processor wants no more candidates, so false is returned at once
      // and the base class's entities are skipped.
      if (!processor.executeTarget(RE_PREVVAL, element, INTEGER, false, ResolveState.initial())) return false;
    }

    // Base-class entities are fed to the processor after PREVVAL, so for a sequence qualifier
    // PREVVAL comes first.
    return super.processReservedEntitiesWithType(qualifier, element, completion, processor);
  }

  @Nullable
  @Override
  public String getDefaultTypeName(@NotNull SqlType.Category category) {
    // INTERVAL maps to int; any category not listed returns null.
    switch (category) {
      case INTEGER: return "int";
      case REAL: return "decimal";
      case STRING: return "varchar";
      case BOOLEAN: return "boolean";
      // DATE_TIME and TIMESTAMP both yield timestamp.
      case DATE_TIME: return "timestamp";
      case DATE: return "date";
      case TIME: return "time";
      case TIMESTAMP: return "timestamp";
      case INTERVAL: return "int";
      case BYTES: return "blob";
    }
    return null;
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull String name) {
    // The base class normalizes first; the checks below are exact and case-sensitive, so they
    // match only the form it returns, e.g. NUMERIC becomes DECIMAL, while any unlisted name passes
    // through as super returned it.
    name = super.getNormalizedTypeName(name);
    if (name.equals("INT")) return "INTEGER";
    if (name.equals("DEC")) return "DECIMAL";
    if (name.equals("NUMERIC")) return "DECIMAL";
    if (name.equals("NUM")) return "DECIMAL";
    if (name.equals("FLOAT")) return "DOUBLE";
    if (name.equals("DOUBLE PRECISION")) return "DOUBLE";
    if (name.equals("CHARACTER")) return "CHAR";
    if (name.equals("CHAR LARGE OBJECT")) return "CLOB";
    if (name.equals("CHARACTER LARGE OBJECT")) return "CLOB";
    if (name.equals("CHAR VARYING")) return "VARCHAR";
    if (name.equals("CHARACTER VARYING")) return "VARCHAR";
    // National character types fold onto DB2's GRAPHIC family, which getTypeCategoryByName then
    // classifies as STRING.
    if (name.equals("NCHAR")) return "GRAPHIC";
    if (name.equals("NATIONAL CHAR")) return "GRAPHIC";
    if (name.equals("NATIONAL CHARACTER")) return "GRAPHIC";
    if (name.equals("NVARCHAR")) return "VARGRAPHIC";
    if (name.equals("NATIONAL CHAR VARYING")) return "VARGRAPHIC";
    if (name.equals("NATIONAL CHARACTER VARYING")) return "VARGRAPHIC";
    if (name.equals("NCLOB")) return "DBCLOB";
    if (name.equals("BINARY LARGE OBJECT")) return "BLOB";
    return name;
  }

  @NotNull
  @Override
  public SqlType.Category getTypeCategoryByName(@NotNull String name) {
    // Exact, case-sensitive checks for the GRAPHIC family that getNormalizedTypeName produces from
    // national character names; any other name, including lowercase graphic, is classified by the
    // base class.
    if ("GRAPHIC".equals(name)) return SqlType.Category.STRING;
    if ("VARGRAPHIC".equals(name)) return SqlType.Category.STRING;
    if ("DBCLOB".equals(name)) return SqlType.Category.STRING;
    return super.getTypeCategoryByName(name);
  }
}
