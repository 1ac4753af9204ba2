/*
 * Describes the MySQL flavour of the SQL language for the editor: type names, reserved words,
 * functions, operators, system variables, statement separators and type-name normalisation. The
 * constructor registers spatial and JSON types. Heavier tables are built in the nested LazyData
 * holder on first use and then shared. Editor features read them through the overrides: completion
 * of SHOW result columns, the Enter handler that closes blocks, and lookup of the DELIMITER in
 * effect at a caret position. Everything is served from the single INSTANCE, which LazyData
 * dereferences, so LazyData must not be touched before that instance exists.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.TreePatternNode;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.mysql.psi.MysqlDelimiterStatementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlShowStatementImpl;
import com.intellij.sql.dialects.mysql.refactoring.MysqlExtractVariableHelper;
import com.intellij.sql.dialects.sql92.Sql92ReservedKeywords;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-language dialect that adds MySQL behaviour on top of SqlLanguageDialectEx; the base class is
 * called wherever the MySQL rule does not decide the answer.
 */
public class MysqlDialect extends SqlLanguageDialectEx {
  /**
   * Shared singleton; LazyData's tables and the SHOW column types read their SqlType values from
   * it.
   */
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  /**
   * Passes the dialect name to the base class, then extends the inherited type registry; it must
   * not touch LazyData, whose initialisers would then see INSTANCE still null.
   */
  public MysqlDialect() {
    super("MySQL");

    // Each call adds one spatial or JSON type to the inherited myTypes registry, passing two
    // spellings of its name and this dialect as owner.
    SqlFunctionDefinition.addSimpleType(myTypes, "Geometry", "geometry", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "JSON", "json", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "Point", "point", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "Curve", "curve", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "LineString", "linestring", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "Line", "line", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "LinearRing", "linearring", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "Surface", "surface", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "Polygon", "polygon", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "GeometryCollection", "geometrycollection", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "MultiPoint", "multipoint", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "MultiCurve", "multicurve", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "MultiLineString", "Multilinestring", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "MultiSurface", "multisurface", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "MultiPolygon", "multipolygon", this);
  }

  @Override
  @NotNull
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because the database-side dialect shares this class's simple name; it
    // returns that class's singleton.
    return com.intellij.database.dialects.MysqlDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType token) {
    // Only keyword tokens can be reserved; the token's text is looked up in the provider built
    // from MysqlReservedKeywords, and a non-null token back means reserved, so a keyword absent
    // from that class is treated as non-reserved.
    return token instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(token.toString()) != null;
  }

  @Override
  @NotNull
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    // Forces LazyData to load on the first call; later calls return the same unmodifiable map.
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    // Plain membership test in the fixed operator set, so an operator token not listed there is
    // reported as unsupported.
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Gathers the token names declared in MysqlTokens through the token registry.
    return SqlTokenRegistry.getTokens(MysqlTokens.class);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    // Loaded once with the holder; callers get an unmodifiable view and cannot change the shared
    // set.
    return LazyData.ourSystemVars;
  }

  /**
   * Holder whose static fields are initialised by the JVM only when LazyData is first accessed,
   * deferring loading of functions, system variables and the big tables until a dialect method
   * needs them.
   */
  private static class LazyData {
    /**
     * Builds a reserved entity of kind COLUMN carrying the given SQL type, used for SHOW result
     * columns.
     */
    private static ReservedEntity.Typed col(@NotNull String name, @NotNull SqlType type) {
      return new ReservedEntity.Typed(name, ObjectKind.COLUMN, type);
    }

    /**
     * Varargs helper that turns the listed columns into an array, keeping the table below
     * readable.
     */
    private static ReservedEntity.Typed[] cols(ReservedEntity.Typed... entities) {
      return entities;
    }

    /**
     * Key for a SHOW statement kind: the second token is null when one keyword identifies it, so
     * SHOW CHARACTER SET is (MYSQL_CHARACTER, null), while SHOW FULL COLUMNS is (MYSQL_FULL,
     * MYSQL_COLUMNS).
     */
    private static Pair<IElementType, IElementType> type(IElementType f, IElementType s) {
      return Pair.create(f, s);
    }

    /**
     * Loaded from the function definitions for this dialect and wrapped read-only because every
     * caller shares the same map.
     */
    static final Map<String, SqlFunctionDefinition> ourFunctionMap =
      Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));

    /**
     * System variable names loaded for this dialect, wrapped read-only for the same reason.
     */
    static final Set<String> ourSystemVars =
      Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));

    /**
     * Maps keyword text to its reserved token, or null when the text is not reserved;
     * isReservedKeyword relies on that null.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens =
      SqlTokenRegistry.getTokenProvider(MysqlReservedKeywords.class);

    /**
     * Statements end at the usual separators and also at the MySQL DELIMITER token, so text closed
     * by a custom delimiter still counts as a finished statement.
     */
    static final TokenSet ourClosingTokens = TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(SqlTokens.MYSQL_DELIMITER_TOKEN));

    /**
     * Standard arithmetic, comparison and logical operators plus MySQL-only ones, including
     * keyword operators such as REGEXP, RLIKE, SOUNDS, DIV, MOD, XOR and BINARY; it is checked by
     * identity lookup in isOperatorSupported.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(
      SqlElementTypes.SQL_OP_PLUS, SqlElementTypes.SQL_OP_MINUS, SqlElementTypes.SQL_OP_MUL, SqlElementTypes.SQL_OP_DIV,
      SqlElementTypes.SQL_OP_NEQ, SqlElementTypes.SQL_OP_LE, SqlElementTypes.SQL_OP_LT, SqlElementTypes.SQL_OP_GE, SqlElementTypes.SQL_OP_EQ, SqlElementTypes.SQL_OP_GT,

      SqlElementTypes.SQL_OP_CONCAT,

      SqlElementTypes.SQL_AND, SqlElementTypes.SQL_NOT, SqlElementTypes.SQL_OR, SqlElementTypes.SQL_IS, SqlElementTypes.SQL_LIKE, SqlElementTypes.SQL_COLLATE, SqlElementTypes.SQL_IN,
      // mysql specific
      SqlElementTypes.SQL_OP_LOGICAL_AND, SqlElementTypes.SQL_OP_BITWISE_AND, SqlElementTypes.SQL_OP_INVERT, SqlElementTypes.SQL_OP_BITWISE_OR, SqlElementTypes.SQL_OP_LOGICAL_OR, SqlElementTypes.SQL_OP_BITWISE_XOR,
      SqlElementTypes.SQL_OP_NULLSAFE_EQ, SqlElementTypes.SQL_OP_LEFT_SHIFT, SqlElementTypes.SQL_OP_RIGHT_SHIFT,
      SqlElementTypes.SQL_OP_MODULO,
      SqlElementTypes.SQL_OP_NEQ2, SqlElementTypes.SQL_OP_NOT2, SqlElementTypes.SQL_OP_ASSIGN, MysqlReservedKeywords.MYSQL_REGEXP, MysqlReservedKeywords.MYSQL_RLIKE, MysqlOptionalKeywords.MYSQL_SOUNDS, MysqlReservedKeywords.MYSQL_DIV, MysqlReservedKeywords.MYSQL_MOD, MysqlReservedKeywords.MYSQL_XOR, MysqlReservedKeywords.MYSQL_BINARY);

    /**
     * Enter handler with five closing descriptors, one each for BEGIN, LOOP, IF/THEN, WHILE/DO and
     * REPEAT blocks, each keyed by the opener token and its enclosing element. Each gives the text
     * to insert ("end", "end loop", "end if", "end while", or UNTIL before "end repeat") and a
     * tail pattern. In the pattern, man marks required tokens and opt optional ones, such as a
     * label back reference and a semicolon or MySQL delimiter. The descriptors are
     * delimiter-aware, so a block ended by a custom delimiter matches too.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER =
      new SqlEnterHandlerImpl(
        new SqlCloseBlockProcessorImpl(
          new SubstitutionDescriptorImpl.DelimiterAware(
            new IElementType[]{SqlElementTypes.SQL_BEGIN, SqlElementTypes.SQL_BLOCK_STATEMENT},
            "",
            "end",

            1,
            SubstitutionDescriptorImpl.TailCheck.builder()
              .man(SqlElementTypes.SQL_END).opt(SqlElementTypes.SQL_LABEL_BACK_REFERENCE).opt(SqlElementTypes.SQL_SEMICOLON, SqlTokens.MYSQL_DELIMITER_TOKEN).build()
          ),
          new SubstitutionDescriptorImpl.DelimiterAware(
            new IElementType[]{SqlElementTypes.SQL_LOOP, SqlElementTypes.SQL_LOOP_STATEMENT},
            "",
            "end loop",

            1,
            SubstitutionDescriptorImpl.TailCheck.builder()
              .man(SqlElementTypes.SQL_END).man(SqlElementTypes.SQL_LOOP).opt(SqlElementTypes.SQL_LABEL_BACK_REFERENCE).opt(SqlElementTypes.SQL_SEMICOLON, SqlTokens.MYSQL_DELIMITER_TOKEN).build()
          ),
          new SubstitutionDescriptorImpl.DelimiterAware(
            new IElementType[]{SqlElementTypes.SQL_THEN, SqlElementTypes.SQL_THEN_CLAUSE, SqlElementTypes.SQL_IF_STATEMENT},
            "",
            "end if",

            2,
            SubstitutionDescriptorImpl.TailCheck.builder()
              .man(SqlElementTypes.SQL_END).man(SqlElementTypes.SQL_IF).opt(SqlElementTypes.SQL_SEMICOLON, SqlTokens.MYSQL_DELIMITER_TOKEN).build()
          ),
          new SubstitutionDescriptorImpl.DelimiterAware(
            new IElementType[]{MysqlTypes.MYSQL_DO, SqlElementTypes.SQL_LOOP_STATEMENT},
            "",
            "end while",

            1,
            SubstitutionDescriptorImpl.TailCheck.builder()
              .man(SqlElementTypes.SQL_END).man(MysqlReservedKeywords.MYSQL_WHILE).opt(SqlElementTypes.SQL_LABEL_BACK_REFERENCE).opt(SqlElementTypes.SQL_SEMICOLON, SqlTokens.MYSQL_DELIMITER_TOKEN).build()
          ),
          new SubstitutionDescriptorImpl.DelimiterAware(
            new IElementType[]{MysqlReservedKeywords.MYSQL_REPEAT, SqlElementTypes.SQL_LOOP_STATEMENT},
            "",
            "until  end repeat",

            1,
            SubstitutionDescriptorImpl.TailCheck.builder()
              .man(SqlElementTypes.SQL_END).man(MysqlReservedKeywords.MYSQL_REPEAT).opt(SqlElementTypes.SQL_LABEL_BACK_REFERENCE).opt(SqlElementTypes.SQL_SEMICOLON, SqlTokens.MYSQL_DELIMITER_TOKEN).build()
          )
        )
      );

    // result columns of the SHOW statements, keyed by the statement kind
    static final Map<Pair<IElementType, IElementType>, ReservedEntity.Typed[]> RE_SHOW_COLUMNS_BY_TYPE =
      ContainerUtil.<Pair<IElementType, IElementType>, ReservedEntity.Typed[]>immutableMapBuilder()
        .put(type(MysqlReservedKeywords.MYSQL_CHARACTER, null), cols(
          col("Charset", INSTANCE.STRING),
          col("Description", INSTANCE.STRING),
          col("Default collation", INSTANCE.STRING),
          col("Maxlen", INSTANCE.INTEGER)
        ))
        .put(type(Sql92ReservedKeywords.SQL_COLLATION, null), cols(
          col("Collation", INSTANCE.STRING),
          col("Charset", INSTANCE.STRING),
          col("Id", INSTANCE.INTEGER),
          col("Default", INSTANCE.STRING),
          col("Compiled", INSTANCE.STRING),
          col("Sortlen", INSTANCE.INTEGER)
        ))
        .put(type(MysqlTypes.MYSQL_COLUMNS, null), cols(
          col("Field", INSTANCE.STRING),
          col("Type", INSTANCE.STRING),
          col("Null", INSTANCE.STRING),
          col("Default", INSTANCE.STRING),
          col("Extra", INSTANCE.STRING)
        ))
        .put(type(MysqlTypes.MYSQL_FULL, MysqlTypes.MYSQL_COLUMNS), cols(
          col("Field", INSTANCE.STRING),
          col("Type", INSTANCE.STRING),
          col("Collation", INSTANCE.STRING),
          col("Null", INSTANCE.STRING),
          col("Key", INSTANCE.STRING),
          col("Default", INSTANCE.STRING),
          col("Extra", INSTANCE.STRING),
          col("Privileges", INSTANCE.STRING),
          col("Comment", INSTANCE.STRING)
        ))
        .put(type(MysqlReservedKeywords.MYSQL_DATABASES, null), cols(
          col("database", MysqlDialect.INSTANCE.STRING)
        ))
        .put(type(MysqlTypes.MYSQL_EVENTS, null), cols(
          col("Db", MysqlDialect.INSTANCE.STRING),
          col("Name", MysqlDialect.INSTANCE.STRING),
          col("Definer", MysqlDialect.INSTANCE.STRING),
          col("Time Zone", MysqlDialect.INSTANCE.STRING),
          col("Type", MysqlDialect.INSTANCE.STRING),
          col("Execute At", MysqlDialect.INSTANCE.DATE_TIME),
          col("Interval Value", MysqlDialect.INSTANCE.STRING),
          col("Interval Field", MysqlDialect.INSTANCE.STRING),
          col("Starts", MysqlDialect.INSTANCE.DATE_TIME),
          col("Ends", MysqlDialect.INSTANCE.DATE_TIME),
          col("Status", MysqlDialect.INSTANCE.STRING),
          col("Originator", MysqlDialect.INSTANCE.STRING),
          col("character_set_client", MysqlDialect.INSTANCE.STRING),
          col("collation_connection", MysqlDialect.INSTANCE.STRING),
          col("Database Collation", MysqlDialect.INSTANCE.STRING)
        ))
        .put(type(MysqlTypes.MYSQL_FUNCTION, MysqlTypes.MYSQL_STATUS), cols(
          col("Db", MysqlDialect.INSTANCE.STRING),
          col("Name", MysqlDialect.INSTANCE.STRING),
          col("Type", MysqlDialect.INSTANCE.STRING),
          col("Definer", MysqlDialect.INSTANCE.STRING),
          col("Modified", MysqlDialect.INSTANCE.DATE_TIME),
          col("Created", MysqlDialect.INSTANCE.DATE_TIME),
          col("Security_type", MysqlDialect.INSTANCE.STRING),
          col("Comment", MysqlDialect.INSTANCE.STRING),
          col("character_set_client", MysqlDialect.INSTANCE.STRING),
          col("collation_connection", MysqlDialect.INSTANCE.STRING),
          col("Database Collation", MysqlDialect.INSTANCE.STRING)
        ))
        .put(type(MysqlReservedKeywords.MYSQL_INDEX, null), cols(
          col("Table", MysqlDialect.INSTANCE.STRING),
          col("Non_unique", MysqlDialect.INSTANCE.INTEGER),
          col("Key_name", MysqlDialect.INSTANCE.STRING),
          col("Seq_in_index", MysqlDialect.INSTANCE.INTEGER),
          col("Column_name", MysqlDialect.INSTANCE.STRING),
          col("Collation", MysqlDialect.INSTANCE.STRING),
          col("Cardinality", MysqlDialect.INSTANCE.INTEGER),
          col("Sub_part", MysqlDialect.INSTANCE.INTEGER),
          col("Packed", MysqlDialect.INSTANCE.STRING),
          col("Null", MysqlDialect.INSTANCE.STRING),
          col("Index_type", MysqlDialect.INSTANCE.STRING),
          col("Comment", MysqlDialect.INSTANCE.STRING),
          col("Index_comment", MysqlDialect.INSTANCE.STRING)
        ))
        .put(type(MysqlTypes.MYSQL_OPEN, MysqlTypes.MYSQL_TABLES), cols(
          col("Database", MysqlDialect.INSTANCE.STRING),
          col("Table", MysqlDialect.INSTANCE.STRING),
          col("In_use", MysqlDialect.INSTANCE.INTEGER),
          col("Name_locked", MysqlDialect.INSTANCE.INTEGER)
        ))
        .put(type(MysqlReservedKeywords.MYSQL_PROCEDURE, MysqlTypes.MYSQL_STATUS), cols(
          col("Db", MysqlDialect.INSTANCE.STRING),
          col("Name", MysqlDialect.INSTANCE.STRING),
          col("Type", MysqlDialect.INSTANCE.STRING),
          col("Definer", MysqlDialect.INSTANCE.STRING),
          col("Modified", MysqlDialect.INSTANCE.DATE_TIME),
          col("Created", MysqlDialect.INSTANCE.DATE_TIME),
          col("Security_type", MysqlDialect.INSTANCE.STRING),
          col("Comment", MysqlDialect.INSTANCE.STRING),
          col("character_set_client", MysqlDialect.INSTANCE.STRING),
          col("collation_connection", MysqlDialect.INSTANCE.STRING),
          col("Database Collation", MysqlDialect.INSTANCE.STRING)
        ))
        .put(type(MysqlTypes.MYSQL_STATUS, null), cols(
          col("Variable_name", MysqlDialect.INSTANCE.STRING),
          col("Value", MysqlDialect.INSTANCE.INTEGER)
        ))
        .put(type(MysqlReservedKeywords.MYSQL_TABLE, null), cols(
          col("Name", MysqlDialect.INSTANCE.STRING),
          col("Engine", MysqlDialect.INSTANCE.STRING),
          col("Version", MysqlDialect.INSTANCE.INTEGER),
          col("Row_format", MysqlDialect.INSTANCE.STRING),
          col("Rows", MysqlDialect.INSTANCE.INTEGER),
          col("Avg_row_length", MysqlDialect.INSTANCE.INTEGER),
          col("Data_length", MysqlDialect.INSTANCE.INTEGER),
          col("Max_data_length", MysqlDialect.INSTANCE.INTEGER),
          col("Index_length", MysqlDialect.INSTANCE.INTEGER),
          col("Data_free", MysqlDialect.INSTANCE.INTEGER),
          col("Auto_increment", MysqlDialect.INSTANCE.INTEGER),
          col("Create_time", MysqlDialect.INSTANCE.DATE_TIME),
          col("Update_time", MysqlDialect.INSTANCE.DATE_TIME),
          col("Check_time", MysqlDialect.INSTANCE.DATE_TIME),
          col("Collation", MysqlDialect.INSTANCE.STRING),
          col("Checksum", MysqlDialect.INSTANCE.INTEGER),
          col("Create_options", MysqlDialect.INSTANCE.STRING),
          col("Comment", MysqlDialect.INSTANCE.STRING)
        ))
        .put(type(MysqlTypes.MYSQL_TRIGGERS, null), cols(
          col("Trigger", MysqlDialect.INSTANCE.STRING),
          col("Event", MysqlDialect.INSTANCE.STRING),
          col("Table", MysqlDialect.INSTANCE.STRING),
          col("Statement", MysqlDialect.INSTANCE.STRING),
          col("Timing", MysqlDialect.INSTANCE.STRING),
          col("Created", MysqlDialect.INSTANCE.DATE_TIME),
          col("sql_mode", MysqlDialect.INSTANCE.STRING),
          col("Definer", MysqlDialect.INSTANCE.STRING),
          col("character_set_client", MysqlDialect.INSTANCE.STRING),
          col("collation_connection", MysqlDialect.INSTANCE.STRING),
          col("Database Collation", MysqlDialect.INSTANCE.STRING)
        ))
        .put(type(MysqlTypes.MYSQL_VARIABLES, null), cols(
          col("Variable_name", MysqlDialect.INSTANCE.STRING),
          col("Value", MysqlDialect.INSTANCE.STRING)
        ))
        .build();
  }

  /**
   * Offers candidate names in three stages and returns false as soon as the processor asks to
   * stop. The stages run in order: the dual entities, then the SHOW result columns, then the base
   * dialect's entities. For SHOW FULL COLUMNS the show type is (MYSQL_FULL, MYSQL_COLUMNS), which
   * yields nine typed columns from Field to Comment. A SHOW kind with no table entry adds no
   * columns.
   */
  @Override
  public boolean processReservedEntitiesWithType(@Nullable String prefix,
                                                 @NotNull PsiElement scope,
                                                 boolean forStatement,
                                                 @NotNull SqlScopeProcessor processor) {
    // Dual entities go first; a false result means the processor is done and the rest is skipped.
    if (!processReservedEntitiesWithTypeDual(prefix, scope, forStatement, processor)) return false;

    // Nearest enclosing statement, null when scope lies outside any statement, in which case the
    // SHOW branch is skipped.
    SqlStatement statement = PsiTreeUtil.getParentOfType(scope, SqlStatement.class);
    if (statement instanceof MysqlShowStatementImpl) {
      Pair<IElementType, IElementType> type = ((MysqlShowStatementImpl)statement).getShowType();

      // The lookup depends on Pair equality of both components, so the pair from getShowType must
      // use the same tokens, and the same null second element, as the keys built with type().
      ReservedEntity.Typed[] columns = LazyData.RE_SHOW_COLUMNS_BY_TYPE.get(type);
      if (columns != null) {
        for (ReservedEntity.Typed column : columns) {
          // Each column is passed with its own declared type so resolved references get the
          // column's SQL type.
          if (!processReservedEntitiesWithTypeSimple(column, column.type, prefix, scope, forStatement, processor, true, false)) {
            return false;
          }
        }
      }
    }

    // Base-dialect entities are offered last, after the MySQL-specific columns.
    return super.processReservedEntitiesWithType(prefix, scope, forStatement, processor);
  }

  @Override
  public boolean isResolveTargetAccepted(@NotNull PsiElement target, ObjectKind idx, @NotNull Set<ObjectKind> types) {
    // Any namespace target passes when SCHEMA is among the requested kinds, before the general
    // rule is consulted; otherwise the base class decides.
    if (target instanceof DasNamespace && types.contains(ObjectKind.SCHEMA)) return true;
    return super.isResolveTargetAccepted(target, idx, types);
  }

  @Override
  @NotNull
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] names) {
    // With a known default namespace the pattern is built relative to it; otherwise the database
    // name from the connection configuration is quoted and used as a SCHEMA node under the data
    // sources.
    DasNamespace defaultNamespace = getDefaultNamespace(dataSource, null);
    if (defaultNamespace != null) {
      return SqlDialectImplUtil.createObjectPattern(names, defaultNamespace, (TreePatternNode.Group[])null);
    }
    else {
      String database = SqlDialectImplUtil.getDatabaseName(SqlImportUtil.getConnectionConfig(dataSource));
      return new TreePattern(SqlImportUtil.createDataSources(names, SqlImportUtil.createNodeIfNotNull(ObjectName.quoted(database), ObjectKind.SCHEMA)));
    }
  }

  @Override
  public boolean isVariablePrefix(@Nullable String prefix) {
    // Exact match only: "@" introduces user variables and "@@" system variables, while null, an
    // empty string or "@@@" yield false.
    return "@".equals(prefix) || "@@".equals(prefix);
  }

  @Override
  public TokenSet getStatementSeparators() {
    // Same shared set as used for statement splitting, including the DELIMITER token.
    return LazyData.ourClosingTokens;
  }

  @Override
  public boolean isAutoIncrementColumn(@NotNull DasColumn column) {
    // A column the base rules already treat as auto-increment stays so; MySQL adds the serial data
    // type.
    if (super.isAutoIncrementColumn(column)) return true;

    String specification = column.getDataType().getSpecification();
    // Case-insensitive, so both SERIAL and serial count as auto-increment.
    return StringUtil.equalsIgnoreCase(specification, "serial"); // NON-NLS
  }

  @Override
  @NotNull
  public String getDelimiterAt(@NotNull SqlFile file, int position) {
    // Walks statements backward from position and takes the nearest DELIMITER statement that has a
    // delimiter; if the file has "DELIMITER $$" above the caret, the result is "$$". Position 0 or
    // no such statement falls back to the base delimiter.
    String result = null;
    if (position > 0) {
      // Earlier DELIMITER statements are ignored once a nearer one with a value is found, so the
      // latest switch wins.
      for (MysqlDelimiterStatementImpl statement : SqlImplUtil.iterarateStatementsBackward(file, position).filter(MysqlDelimiterStatementImpl.class)) {
        if (statement.getDelimiter() != null) {
          result = statement.getDelimiter();
          break;
        }
      }
    }

    return result == null ? super.getDelimiterAt(file, position) : result;
  }

  @Nullable
  @Override
  public SqlExtractVariableHelper getExtractVariableHelper() {
    // A fresh helper per call, so no state is kept between extract-variable actions.
    return new MysqlExtractVariableHelper();
  }

  @Override
  public boolean shouldQuotedTypeReferenceBeChecked(@NotNull String refText) {
    // Exact, case-sensitive membership in the keyword set; a quoted type reference spelled like a
    // MySQL keyword is left unchecked.
    return !getKeywords().contains(refText);
  }

  @Override
  public boolean supportsSql92CharSetSpecFor(@NotNull IElementType type) {
    // Only string, numeric and parameter literals may carry an SQL-92 character set specification
    // in this dialect; every other element type returns false.
    return type == SqlCompositeElementTypes.SQL_STRING_LITERAL
           || type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL
           || type == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE;
  }

  @Override
  @Nullable
  public EnterHandlerDelegate getEnterHandler() {
    // Shared handler built once in LazyData.
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public boolean isMajorChild(@NotNull ObjectKind kind) {
    // Only triggers are major children in this dialect; every other kind returns false.
    return kind == ObjectKind.TRIGGER;
  }

  @Override
  @Nullable
  public String getDefaultTypeName(@NotNull SqlType.Category type) {
    // Chooses the MySQL spelling for each type category: BOOLEAN maps to tinyint and both BYTES
    // and ARRAY map to binary. Categories not listed return null.
    switch (type) {
      case INTEGER:
        return "int";
      case REAL:
        return "decimal";
      case STRING:
        return "varchar";
      case BOOLEAN:
        return "tinyint";
      case DATE_TIME:
        return "datetime";
      case DATE:
        return "date";
      case TIME:
        return "time";
      case TIMESTAMP:
        return "timestamp";
      case INTERVAL:
        return "interval";
      case BYTES:
      case ARRAY:
        return "binary";
      default:
        return null;
    }
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull String type) {
    // Base normalisation runs first, then MySQL modifiers are stripped one at a time in the order
    // written.
    type = super.getNormalizedTypeName(type);

    // Each trim removes only one occurrence at the given end, so order matters. "int unsigned
    // zerofill" loses " zerofill", then " unsigned", and becomes "int". "int zerofill unsigned"
    // ends as "int zerofill", because the zerofill check has already run by the time " unsigned"
    // is removed.
    type = StringUtil.trimStart(type, "national ");
    type = StringUtil.trimEnd(type, " zerofill");
    type = StringUtil.trimEnd(type, " signed");
    type = StringUtil.trimEnd(type, " unsigned");

    // Character-type synonyms fold to char or varchar; after the national prefix is gone,
    // "national character varying" arrives here as "character varying" and becomes "varchar".
    if (type.equals("nchar varying")) return "varchar"; // NON-NLS
    if (type.equals("nvarchar")) return "varchar"; // NON-NLS
    if (type.equals("nchar")) return "char"; // NON-NLS
    if (type.equals("character varying")) return "varchar"; // NON-NLS
    if (type.equals("char varying")) return "varchar"; // NON-NLS
    if (type.equals("character")) return "char"; // NON-NLS

    // "long" maps to mediumtext.
    if (type.equals("long")) return "mediumtext"; // NON-NLS

    // Numeric and boolean synonyms fold to one name each: integer to int, boolean and bool to
    // tinyint, dec, numeric and fixed to decimal, double precision and real to double.
    if (type.equals("integer")) return "int";
    if (type.equals("boolean")) return "tinyint";
    if (type.equals("bool")) return "tinyint";
    if (type.equals("dec")) return "decimal";
    if (type.equals("numeric")) return "decimal";
    if (type.equals("fixed")) return "decimal";
    if (type.equals("double precision")) return "double";
    if (type.equals("real")) return "double";

    // Any name not matched above is returned after prefix and suffix stripping only.
    return type;
  }
}
