/*
 * Implements the Oracle SQL and PL/SQL language dialect used by the editor. It answers questions
 * about keywords, operators, functions, system variables and exception names, and it decides where
 * statements end. It also feeds Oracle pseudo columns, collection attributes and reserved names
 * into name resolution, and maps SQL type names and categories. All of the heavy tables live in
 * the nested LazyData holder, which is built from INSTANCE on first use. Most overridden methods
 * first apply the superclass rules and then add or replace the Oracle-specific cases.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.util.DbImplUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.TreePattern;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.dialects.functions.SqlFunctionsUtil;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.refactoring.OracleExtractVariableHelper;
import com.intellij.sql.editor.SqlCloseBlockProcessorImpl;
import com.intellij.sql.editor.SqlEnterHandlerImpl;
import com.intellij.sql.editor.SubstitutionDescriptorImpl;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.impl.SqlCompletionUtil;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.refactoring.SqlExtractVariableHelper;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OracleDialect extends SqlLanguageDialectEx {
  /**
   * Shared instance that LazyData passes to its loaders; the holder reads it only once
   * OracleDialect's own static initialization has assigned it.
   */
  public static final OracleDialect INSTANCE = new OracleDialect();

  /**
   * Returned by getIgnoredParentKinds for a routine in a drop context; the name is spelled as it
   * stands and is public, so renaming it affects other callers.
   */
  public static final Set<ObjectKind> IGNORED_ROUTINE_DROP_TRAGETS = ContainerUtil
    .immutableSet(ObjectKind.PACKAGE, ObjectKind.OBJECT_TYPE);

  /**
   * Holder class, so the resource files and token tables load only when a method first touches one
   * of these fields; Java class initialization makes that load happen once, even across threads.
   */
  private static class LazyData {
    static final Map<String, SqlFunctionDefinition> ourFunctionMap = SqlFunctionsUtil.loadFunctionDefinition(INSTANCE);

    /**
     * Wrapped unmodifiable because getSystemVariables hands this set straight to callers.
     */
    static final Set<String> ourSystemVars = Collections.unmodifiableSet(SqlDialectImplUtil.loadSystemVars(INSTANCE));
    /**
     * Same wrapping as the system variables; backs getExceptionNames.
     */
    static final Set<String> ourExceptionNames = Collections.unmodifiableSet(SqlDialectImplUtil.loadTokens(INSTANCE, "exceptions.txt"));

    /**
     * Each provider maps keyword text to a token type, or to null when the text is not in that
     * reserved list; the two reserved-keyword checks rely on that null.
     */
    static final NullableFunction<String, IElementType> ourReservedTokens = SqlTokenRegistry.getTokenProvider(OracleReservedKeywords.class);
    static final NullableFunction<String, IElementType> ourReservedTokensPL = SqlTokenRegistry.getTokenProvider(OraclePlReservedKeywords.class);
    /**
     * Statement separators are the common separators plus the division slash and the two Oracle
     * delimiter tokens; returned as is by getStatementSeparators.
     */
    static final TokenSet ourClosingTokens =
      TokenSet.orSet(SqlTokens.STATEMENT_SEPARATORS, TokenSet.create(SqlTokens.SQL_OP_DIV, SqlTokens.ORAP_SLASH_DELIMITER_TOKEN, SqlTokens.ORAP_DELIMITER_TOKEN));
    /**
     * Any token not listed here makes isOperatorSupported return false, including keyword tokens
     * such as YEAR, DAY or CURSOR that act as operators in Oracle expressions.
     */
    static final Set<IElementType> ourSupportedOperators = ContainerUtil.newTroveSet(
      SqlTokens.SQL_OP_PLUS,
      SqlTokens.SQL_OP_MINUS,
      SqlTokens.SQL_OP_MUL,
      SqlTokens.SQL_OP_DIV,
      SqlTokens.SQL_OP_NEQ,
      SqlTokens.SQL_OP_NEQ2,
      SqlTokens.SQL_OP_LE,
      SqlTokens.SQL_OP_LT,
      SqlTokens.SQL_OP_GE,
      SqlTokens.SQL_OP_EQ,
      SqlTokens.ORA_POWER,
      SqlTokens.SQL_OP_GT,
      SqlTokens.SQL_OP_CONCAT,
      SqlCommonKeywords.SQL_AND,
      SqlCommonKeywords.SQL_NOT,
      SqlCommonKeywords.SQL_OR,
      SqlCommonKeywords.SQL_IS,
      SqlCommonKeywords.SQL_LIKE,
      SqlCommonKeywords.SQL_COLLATE,
      SqlCommonKeywords.SQL_IN,
      SqlTokens.ORA_OP_JOIN,
      OracleReservedKeywords.ORA_PRIOR,
      OracleOptionalKeywords.ORA_LIKEC,
      OracleOptionalKeywords.ORA_LIKE2,
      OracleOptionalKeywords.ORA_LIKE4,
      OraTypes.ORA_AT,
      SqlTokens.SQL_OP_NEQ3,
      SqlTokens.SQL_OP_NEQ_WS,
      SqlTokens.SQL_OP_NEQ2_WS,
      SqlTokens.SQL_OP_NEQ3_WS,
      SqlCommonKeywords.SQL_YEAR,
      SqlCommonKeywords.SQL_DAY,
      SqlTokens.SQL_OP_ASSIGN,
      OraTypes.ORA_MEMBER,
      OraTypes.ORA_SUBMULTISET,
      OraTypes.ORA_CURSOR,
      OracleOptionalKeywords.ORA_MULTISET
    );

    /**
     * Offered as INTEGER-typed columns, but only when the qualifier is a data table, for example
     * t.ROWID.
     */
    static final Map<String, DasObject> PSEUDO_COLUMNS = SqlDialectImplUtil.buildEntities(
      ObjectKind.COLUMN,
      "BINARY_DOUBLE_INFINITY",
      "BINARY_DOUBLE_NAN",
      "BINARY_FLOAT_INFINITY",
      "BINARY_FLOAT_NAN",
      "COLUMN_VALUE",
      "OBJECT_ID",
      "OBJECT_VALUE",
      "ORA_ROWSCN",
      "VERSIONS_STARTTIME",
      "VERSIONS_STARTSCN",
      "VERSIONS_ENDTIME",
      "VERSIONS_ENDSCN",
      "VERSIONS_XID",
      "VERSIONS_OPERATION",
      "XMLDATA",
      "ROWID",
      "ROWNUM"
    );

    /**
     * Fed to processors by processConnectByPseudoColumns rather than by the general
     * reserved-entity lookup.
     */
    static final Map<String, DasObject> CONNECT_BY_PSEUDO_COLUMNS = SqlDialectImplUtil.buildEntities(
      ObjectKind.COLUMN,
      "CONNECT_BY_ISCYCLE",
      "CONNECT_BY_ISLEAF",
      "LEVEL"
    );

    /**
     * Offered when the qualifier has a collection type or the element follows a bulk-exceptions
     * expression, for example v.COUNT.
     */
    static final Map<String, DasObject> PL_TABLE_ATTRIBUTES = SqlDialectImplUtil.buildEntities(
      ObjectKind.COLUMN,
      "EXISTS",
      "COUNT",
      "FIRST",
      "LAST",
      "PRIOR",
      "NEXT",
      "DELETE"
    );

    static final ReservedEntity RE_EXTEND = new ReservedEntity("extend", ObjectKind.OBJECT_TYPE);
    static final ReservedEntity RE_PROFILE_DEFAULT = new ReservedEntity("DEFAULT", SqlDbElementType.PROFILE);

    /**
     * Each descriptor gives the opening token and enclosing element types, the closing text to
     * insert, and a tail check; the mask carries one flag per tail element (3, 4 and 3 here), so
     * keep both lists the same length when editing.
     */
    private static final EnterHandlerDelegate ENTER_HANDLER = new SqlEnterHandlerImpl(
      new SqlCloseBlockProcessorImpl(
        // begin/end
        new SubstitutionDescriptorImpl(new IElementType[]{SqlCommonKeywords.SQL_BEGIN, SqlCompositeElementTypes.SQL_BLOCK_STATEMENT}, "", "end;", 1,
                                       SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON)
                                         .mask(true, false, false)),
        // loop/end
        new SubstitutionDescriptorImpl(new IElementType[]{SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LOOP_STATEMENT}, "", "end loop;", 1,
                                       SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_LOOP, SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE, SqlTokens.SQL_SEMICOLON).mask(true, true,false, false)),
        // if/end
        new SubstitutionDescriptorImpl(new IElementType[]{SqlCommonKeywords.SQL_THEN, SqlCompositeElementTypes.SQL_THEN_CLAUSE, SqlCompositeElementTypes.SQL_IF_STATEMENT}, "",
                                       "end if;", 2,
                                       SubstitutionDescriptorImpl.TailCheck.tail(SqlCommonKeywords.SQL_END, SqlCommonKeywords.SQL_IF, SqlTokens.SQL_SEMICOLON).mask(true, true,false))
      )
    );
  }

  /**
   * Registers this dialect under the id "Oracle".
   */
  public OracleDialect() {
    super("Oracle");
  }

  /**
   * Lets subclasses reuse the Oracle behaviour under their own dialect id.
   */
  protected OracleDialect(@NonNls @NotNull String id) {
    super(id);
  }

  @NotNull
  @Override
  public DatabaseDialectEx getDatabaseDialect() {
    // Fully qualified because the database-side dialect shares this class's simple name.
    return com.intellij.database.dialects.OracleDialect.INSTANCE;
  }

  @Override
  public boolean isReservedKeyword(IElementType tokenType) {
    // The token's text is looked up in the SQL reserved list; a token that is not a keyword type
    // is never reserved.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokens.fun(tokenType.toString()) != null;
  }

  @Override
  public boolean isReservedKeywordPL(IElementType tokenType) {
    // Same test as isReservedKeyword, but against the PL/SQL reserved list.
    return tokenType instanceof SqlKeywordTokenType && LazyData.ourReservedTokensPL.fun(tokenType.toString()) != null;
  }

  @Override
  @NotNull
  public Map<String, SqlFunctionDefinition> getSupportedFunctions() {
    return LazyData.ourFunctionMap;
  }

  @Override
  public boolean isOperatorSupported(IElementType tokenType) {
    return LazyData.ourSupportedOperators.contains(tokenType);
  }

  /**
   * Each CONNECT BY pseudo column goes to the processor typed as INTEGER; a false from the
   * processor stops the loop and is returned. If columns are not expected, nothing is fed and the
   * result is true.
   */
  public boolean processConnectByPseudoColumns(@NotNull PsiElement element, @NotNull SqlScopeProcessor processor) {
    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      for (DasObject entity : LazyData.CONNECT_BY_PSEUDO_COLUMNS.values()) {
        if (!processor.executeTarget(entity, element, INTEGER, null, ResolveState.initial())) return false;
      }
    }

    return true;
  }

  @Override
  public boolean processReservedEntitiesWithType(@Nullable String name,
                                                 @NotNull PsiElement element,
                                                 boolean resolve,
                                                 @NotNull SqlScopeProcessor processor) {
    // Order matters: the dual handling, the superclass entities, the pseudo columns, the
    // collection attributes, EXTEND and the DEFAULT profile are fed in that order. Any false from
    // a step returns at once, so later sources are skipped once the processor stops.
    if (!processReservedEntitiesWithTypeDual(name, element, resolve, processor)) return false;

    if (!super.processReservedEntitiesWithType(name, element, resolve, processor)) return false;

    if (processor.getExpectedTypes().contains(ObjectKind.COLUMN)) {
      ObjectKind kind = SqlImplUtil.getQualifierKind(element);
      // Pseudo columns only make sense on a table-like qualifier, so other qualifiers do not get
      // ROWID and similar names.
      if (DbImplUtil.isDataTable(kind)) {
        for (DasObject entity : LazyData.PSEUDO_COLUMNS.values()) {
          if (!processReservedEntitiesWithTypeSimple(entity, INTEGER, name, element, resolve, processor, true, null)) return false;
        }
      }

      // Collection attributes are offered either when the qualifier is typed as a collection or
      // when isBulkUpdateAttribute matches the surrounding expression.
      if (SqlType.Category.COLLECTION.is(SqlImplUtil.getQualifierType(element)) || isBulkUpdateAttribute(element)) {
        for (DasObject entity : LazyData.PL_TABLE_ATTRIBUTES.values()) {
          if (!processReservedEntitiesWithTypeSimple(entity, INTEGER, name, element, resolve, processor, true, null)) return false;
        }
      }
    }

    // EXTEND is offered as a reference only when the name check against RE_EXTEND passes and the
    // qualifier is a collection.
    if (SqlImplUtil.equalsInsensetiveOrTrue(LazyData.RE_EXTEND.name, name, resolve) &&
        SqlType.Category.COLLECTION.is(SqlImplUtil.getQualifierType(element))) {
      if (!processor.executeTarget(LazyData.RE_EXTEND, element, REFERENCE, false, ResolveState.initial())) return false;
    }
    // The DEFAULT profile goes through the same helper as the pseudo columns, with no context
    // condition here.
    if (!processReservedEntitiesWithTypeSimple(LazyData.RE_PROFILE_DEFAULT, REFERENCE, name, element, resolve, processor, true, null)) {
      return false;
    }

    return true;
  }

  /**
   * Matches an element whose parent is a binary expression and whose nearest preceding
   * unary-expression sibling has a bulk-exceptions child node. A missing parent type, sibling or
   * node at any step gives false.
   */
  private static boolean isBulkUpdateAttribute(PsiElement element) {
    PsiElement parent = element.getParent();
    if (!(parent instanceof SqlBinaryExpression)) return false;

    SqlUnaryExpression prev = PsiTreeUtil.getPrevSiblingOfType(element, SqlUnaryExpression.class);
    ASTNode node = prev == null ? null : prev.getNode();
    ASTNode bulkException = node == null ? null : node.findChildByType(OraTypes.ORA_BULK_EXCEPTIONS);

    return bulkException != null;
  }

  @Override
  @NotNull
  public Set<String> getKeywords() {
    // Read from the token registry on each call rather than cached in LazyData.
    return SqlTokenRegistry.getTokens(OracleTokens.class);
  }

  @Override
  @NotNull
  public Set<String> getSystemVariables() {
    return LazyData.ourSystemVars;
  }

  @Override
  @NotNull
  public Set<String> getExceptionNames() {
    return LazyData.ourExceptionNames;
  }


  @Override
  @NotNull
  public TreePattern applyImplicitImports(@Nullable ObjectName[] dsNames, @NotNull TreePattern pattern) {
    // Adds the PUBLIC schema under each data source as an implicit import, so unqualified names
    // can also resolve to objects there; the quoted name keeps the schema name's exact case.
    return SqlImportUtil.addObjectsByPath(pattern, dsNames, Collections.singletonList(ObjectName.quoted("PUBLIC")), false,
                                          SqlImportUtil.DATA_SOURCE, ObjectKind.SCHEMA);
  }

  @NotNull
  @Override
  public Set<ObjectKind> getIgnoredParentKinds(@Nullable PsiElement context, @NotNull ObjectKind target) {
    // Only for a routine inside a drop context are packages and object types ignored as parents;
    // every other case uses the superclass set.
    return target == ObjectKind.ROUTINE && SqlCompletionUtil.isDropTarget(context) ? IGNORED_ROUTINE_DROP_TRAGETS : super.getIgnoredParentKinds(context, target);
  }

  @Override
  public boolean isResolveTargetAccepted(@NotNull PsiElement element, ObjectKind type, @NotNull Set<ObjectKind> expectedTypes) {
    // A local alias counts as a column only when its parent is a MODEL clause; otherwise it is
    // rejected before the other checks run.
    if (type == SqlDbElementType.LOCAL_ALIAS && expectedTypes.contains(ObjectKind.COLUMN)) {
      return element.getParent() instanceof OraModelClauseImpl;
    }

    // Variables are accepted wherever a collection is expected.
    if (type == ObjectKind.VARIABLE && expectedTypes.contains(OracleElementTypes.Extra.COLLECTION)) return true;

    // When a routine is among the expected types, any target kind is accepted and the superclass
    // check is skipped.
    if (expectedTypes.contains(ObjectKind.ROUTINE)) return true;

    return super.isResolveTargetAccepted(element, type, expectedTypes);
  }

  @Nullable
  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier o, InspectionManager manager, boolean onTheFly) {
    // The starts-with-letter problem takes priority; the keyword check runs only when that passes.
    ProblemDescriptor result = checkIdentifierStartsWithLetter(o, manager, onTheFly);
    if (result != null) return result;

    // PL rules apply when the topmost statement defines a routine, package, object type or body
    // and the identifier lies outside its name. For example, a name inside a CREATE PACKAGE body
    // is checked against PL keywords, while the package's own name uses the SQL list.
    SqlDefinition def = ObjectUtils.tryCast(PsiTreeUtil.getTopmostParentOfType(o, SqlStatement.class), SqlDefinition.class);
    boolean isPl = false;
    if (def != null && !PsiTreeUtil.isAncestor(def.getNameElement(), o, false)) {
      ObjectKind kind = def.getKind();
      isPl = kind == ObjectKind.ROUTINE ||
             kind == ObjectKind.PACKAGE ||
             kind == ObjectKind.OBJECT_TYPE ||
             kind == ObjectKind.BODY;
    }
    return checkIdentifierIsKeyword(o, manager, onTheFly, isPl);
  }

  @Override
  public <T extends Collection<ObjectKind>> T getParentDbTypes(T result, ObjectKind type) {
    // The superclass fills result first; for routines, packages and variables are then added as
    // possible parents. The same collection is returned for chaining.
    super.getParentDbTypes(result, type);
    if (type == ObjectKind.ROUTINE) {
      result.add(ObjectKind.PACKAGE);
      result.add(ObjectKind.VARIABLE);
    }
    return result;
  }

  @Override
  public TokenSet getStatementSeparators() {
    return LazyData.ourClosingTokens;
  }

  @Nullable
  @Override
  public SqlExtractVariableHelper getExtractVariableHelper() {
    // A new helper is created on every call.
    return new OracleExtractVariableHelper();
  }

  @Nullable
  @Override
  public EnterHandlerDelegate getEnterHandler() {
    return LazyData.ENTER_HANDLER;
  }

  @Override
  public boolean isMajorChild(@NotNull ObjectKind kind) {
    // Only triggers and indexes count as major children here.
    return kind == ObjectKind.TRIGGER || kind == ObjectKind.INDEX;
  }

  @Nullable
  @Override
  public String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // Example: INTEGER gives "number", while TIME, DATE_TIME and TIMESTAMP all give "timestamp"; a
    // category with no case here yields null.
    switch (cat) {
      case INTEGER:
        return "number";
      case REAL:
        return "float";
      case STRING:
        return "varchar";
      case BOOLEAN:
        return "boolean";
      case DATE_TIME:
        return "timestamp";
      case DATE:
        return "date";
      case TIME:
        return "timestamp";
      case TIMESTAMP:
        return "timestamp";
      case INTERVAL:
        return "interval";
      case BYTES:
        return "blob";
      case ARRAY:
        return "varray";
      case COLLECTION:
        return "varray";
      default:
        return null;
    }
  }

  @NotNull
  @Override
  public String getNormalizedTypeName(@NotNull String name) {
    // The superclass normalizes first, then exact string compares map ANSI synonyms; for example
    // "SMALLINT" becomes "NUMBER" and "REAL" becomes "FLOAT", and unmatched names pass through
    // unchanged.
    name = super.getNormalizedTypeName(name);

    if (name.equals("LONG VARCHAR")) return "LONG";
    if (name.equals("NUMERIC")) return "NUMBER";
    if (name.equals("DECIMAL")) return "NUMBER";
    if (name.equals("DEC")) return "NUMBER";
    if (name.equals("INTEGER")) return "NUMBER";
    if (name.equals("INT")) return "NUMBER";
    if (name.equals("SMALLINT")) return "NUMBER";
    if (name.equals("DOUBLE PRECISION")) return "FLOAT";
    if (name.equals("REAL")) return "FLOAT";

    return name;
  }

  @NotNull
  @Override
  public SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    // Oracle-only type names are matched exactly before falling back; ROWID and UROWID are
    // categorized as INTEGER and BFILE as BYTES.
    if ("BINARY_FLOAT".equals(typeName)) return SqlType.Category.REAL;
    if ("BINARY_DOUBLE".equals(typeName)) return SqlType.Category.REAL;
    if ("LONG".equals(typeName)) return SqlType.Category.STRING;
    if ("LONG RAW".equals(typeName)) return SqlType.Category.BYTES;
    if ("BFILE".equals(typeName)) return SqlType.Category.BYTES;
    if ("ROWID".equals(typeName)) return SqlType.Category.INTEGER;
    if ("UROWID".equals(typeName)) return SqlType.Category.INTEGER;
    return super.getTypeCategoryByName(typeName);
  }
}
