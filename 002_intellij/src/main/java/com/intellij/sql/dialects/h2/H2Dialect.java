/*
 * Describes the H2 flavour of SQL to the editor: which keywords are reserved, which operators and
 * functions exist, which system variables are known, how type names map to one canonical spelling,
 * and which database and schema unqualified names resolve against. The larger tables live in a
 * nested holder, so they are built only on first use, from the shared INSTANCE. getBaseImports
 * reads the data source's JDBC URL through getDatabaseAndSchema and turns the result into a tree
 * pattern of implicitly visible objects. Type names go through the inherited normalisation first
 * and then through an H2 alias table.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.TreePatternUtils;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class H2Dialect extends SqlLanguageDialectEx {
  /**
   * Shared instance handed to the LazyData loaders; LazyData must not be touched from the
   * constructor, because during this class's static initialisation INSTANCE would still be null
   * there.
   */
  public static final H2Dialect INSTANCE = new H2Dialect();

  /**
   * Holder idiom: the JVM initialises this class only when one of its fields is first read, so the
   * function and variable lists load when a caller first asks, not when the dialect is created.
   */
  private static class LazyData {
    /**
     * Wrapped unmodifiable so every caller can share the one map without changing it.
     */
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = Collections.unmodifiableMap(SqlFunctionsUtil.loadFunctionDefinition(INSTANCE));
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));
    /**
     * Looks up a keyword's text among the H2ReservedKeywords tokens; a null result means the text
     * is not reserved.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(H2ReservedKeywords.class);
    /**
     * The only tokens isOperatorSupported accepts; besides the common arithmetic, comparison and
     * logical operators it includes H2's REGEXP keyword.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(
      SqlTokens.SQL_OP_PLUS,
      SqlTokens.SQL_OP_MINUS,
      SqlTokens.SQL_OP_MUL,
      SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ,
      SqlTokens.SQL_OP_LE,
      SqlTokens.SQL_OP_LT,
      SqlTokens.SQL_OP_GE,
      SqlTokens.SQL_OP_EQ,
      SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_CONCAT,
      SqlTokens.SQL_AND,
      SqlTokens.SQL_NOT,
      SqlTokens.SQL_OR,
      SqlTokens.SQL_IS,
      SqlTokens.SQL_LIKE,
      SqlTokens.SQL_COLLATE,
      SqlTokens.SQL_IN,
      SqlTokens.SQL_OP_NEQ2,
      SqlTokens.SQL_OP_MODULO,
      H2OptionalKeywords.H2_REGEXP
    );
  }

  public H2Dialect() {
    super("H2");
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    return com.intellij.database.dialects.H2Dialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // Only keyword tokens can qualify; the token's string form is looked up in the reserved
    // provider, and any non-null match counts as reserved.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @NotNull
  @Override
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  @NotNull
  @Override
  public Set<String> getKeywords() {
    // Unlike the other lists, this set is fetched from the registry on every call rather than held
    // in LazyData.
    return SqlTokenRegistry.getTokens(H2Tokens.class);
  }

  @NotNull
  @Override
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement element,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // Entities from the dual table are offered first; if the processor stops by returning false,
    // the inherited reserved entities are skipped and false is passed up.
    if (!processReservedEntitiesWithTypeDual(name, element, resolve, processor)) {
      return false;
    }
    return super.processReservedEntitiesWithType(name, element, resolve, processor);
  }

  @Nullable
  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // Adds no H2-specific identifier check; the inherited result is returned as is.
    return super.checkIdentifierText(o, manager, onTheFly);
  }

  @NotNull
  @Override
  public TreePattern getBaseImports(@Nullable DbDataSource dataSource, @Nullable ObjectName[] dsNames) {
    // Index 0 holds the database name or null; index 1 holds the schema, which
    // getDatabaseAndSchema never leaves null.
    ObjectName[] dbAndSc = getDatabaseAndSchema(dataSource);
    DasNamespace namespace = getDefaultNamespace(dataSource, dbAndSc[0]);
    if (namespace != null) {
      // When the default namespace is itself a schema, no extra schema pattern is nested;
      // otherwise the URL's schema, or "public", is placed beneath it.
      return SqlDialectImplUtil.createObjectPattern(dsNames, namespace, namespace.getKind() == ObjectKind.SCHEMA ? null : TreePatternUtils.create(dbAndSc[1], ObjectKind.SCHEMA));
    }
    // With no known namespace, the pattern is built from the URL's database name and schema alone.
    return new TreePattern(SqlImportUtil.createDataSources(dsNames, SqlImportUtil.optAr(SqlImportUtil.createPositiveDatabase(dataSource == null, dbAndSc[0], TreePatternUtils.create(dbAndSc[1], ObjectKind.SCHEMA)))));
  }

  /**
   * Returns a two-slot array of database and schema. The database comes from the "database"
   * parameter, else from the last segment of "file" or "path". The schema comes from the "schema"
   * property, else the "schema" parameter, else "public". The null checks rely on ObjectName.plain
   * giving null for null input.
   */
  @NotNull
  private static ObjectName[] getDatabaseAndSchema(@Nullable DbDataSource dataSource) {
    ObjectName[] dbAndSc = new ObjectName[2];
    JdbcUrlParser parsed = SqlDialectImplUtil.getParsed(SqlImportUtil.getConnectionConfig(dataSource));
    if (parsed != null) {
      // nullize turns an empty parameter into null, so an empty value still triggers the file-name
      // fallback.
      dbAndSc[0] = ObjectName.plain(StringUtil.nullize(parsed.getParameter("database")));
      if (dbAndSc[0] == null) {
        // fall back to the database file name
        String path = StringUtil.nullize(parsed.getParameter("file"));
        if (path == null) path = StringUtil.nullize(parsed.getParameter("path"));
        if (path != null) {
          // Only the last path segment is kept, e.g. a path of "/data/test" gives the database
          // name "test".
          dbAndSc[0] = ObjectName.plain(new File(path).getName());
        }
      }
      // A connection property wins over a URL parameter of the same name.
      dbAndSc[1] = ObjectName.plain(ObjectUtils.chooseNotNull(parsed.findProperty("schema"), parsed.getParameter("schema")));
    }
    // Also covers a data source whose URL could not be parsed, so the schema defaults to "public"
    // in every case.
    if (dbAndSc[1] == null) {
      dbAndSc[1] = ObjectName.plain("public");
    }
    return dbAndSc;
  }

  @Override
  @Nullable
  public String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // Categories not listed fall through to null; COLLECTION shares "array" with ARRAY.
    switch (cat) {
      case INTEGER: return "integer";
      case REAL: return "decimal";

      case STRING: return "varchar";
      case BOOLEAN: return "boolean";

      case DATE_TIME: return "datetime";
      case DATE: return "date";
      case TIME: return "time";
      case TIMESTAMP: return "timestamp";
      case INTERVAL: return "interval";

      case BYTES: return "blob";

      case ARRAY: return "array";
      case TABLE: return "table";
      case COLLECTION: return "array";
    }
    return null;
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull String name) {
    // The comparisons below are exact and case-sensitive, so they match only the spelling returned
    // by the inherited step.
    name = super.getNormalizedTypeName(name);

    // Each alias collapses to one canonical name, e.g. "INT4" gives "INTEGER", "FLOAT" gives
    // "DOUBLE" and "FLOAT4" gives "REAL".
    if ("INT2".equals(name)) {
      return "SMALLINT";
    }
    if ("MEDIUMINT".equals(name)) {
      return "INTEGER";
    }
    if ("INT4".equals(name)) {
      return "INTEGER";
    }
    if ("SIGNED".equals(name)) {
      return "INTEGER";
    }
    if ("BIT".equals(name)) {
      return "BOOLEAN";
    }

    if ("BOOL".equals(name)) {
      return "BOOLEAN";
    }

    if ("INT8".equals(name)) {
      return "BIGINT";
    }
    if ("YEAR".equals(name)) {
      return "SMALLINT";
    }
    if ("INT".equals(name)) {
      return "INTEGER";
    }
    if ("IDENTITY".equals(name)) {
      return "BIGINT";
    }
    if ("DEC".equals(name)) {
      return "DECIMAL";
    }
    if ("NUMERIC".equals(name)) {
      return "DECIMAL";
    }
    if ("NUMBER".equals(name)) {
      return "DECIMAL";
    }
    if ("DOUBLE PRECISION".equals(name)) {
      return "DOUBLE";
    }
    if ("FLOAT4".equals(name)) {
      return "REAL";
    }
    if ("FLOAT8".equals(name)) {
      return "DOUBLE";
    }
    if ("FLOAT".equals(name)) {
      return "DOUBLE";
    }
    if ("DATETIME".equals(name)) {
      return "TIMESTAMP";
    }
    if ("SMALLDATETIME".equals(name)) {
      return "TIMESTAMP";
    }
    if ("BINARY".equals(name)) {
      return "VARBINARY";
    }
    if ("LONGVARBINARY".equals(name)) {
      return "VARBINARY";
    }
    if ("RAW".equals(name)) {
      return "VARBINARY";
    }
    if ("BYTEA".equals(name)) {
      return "VARBINARY";
    }
    if ("VARCHAR2".equals(name)) {
      return "VARCHAR";
    }
    if ("LONGVARCHAR".equals(name)) {
      return "VARCHAR";
    }
    if ("VARCHAR_CASESENSITIVE".equals(name)) {
      return "VARCHAR";
    }
    if ("NVARCHAR2".equals(name)) {
      return "VARCHAR";
    }
    if ("NVARCHAR".equals(name)) {
      return "VARCHAR";
    }
    if ("CHARACTER".equals(name)) {
      return "CHAR";
    }
    if ("NCHAR".equals(name)) {
      return "CHAR";
    }
    if ("TINYBLOB".equals(name)) {
      return "BLOB";
    }
    if ("MEDIUMBLOB".equals(name)) {
      return "BLOB";
    }
    if ("LONGBLOB".equals(name)) {
      return "BLOB";
    }
    if ("IMAGE".equals(name)) {
      return "BLOB";
    }
    if ("OID".equals(name)) {
      return "BLOB";
    }
    if ("TINYTEXT".equals(name)) {
      return "CLOB";
    }
    if ("TEXT".equals(name)) {
      return "CLOB";
    }
    if ("MEDIUMTEXT".equals(name)) {
      return "CLOB";
    }
    if ("LONGTEXT".equals(name)) {
      return "CLOB";
    }
    if ("NTEXT".equals(name)) {
      return "CLOB";
    }
    if ("NCLOB".equals(name)) {
      return "CLOB";
    }

    // A name not in the table is returned as the inherited step produced it.
    return name;
  }
}
