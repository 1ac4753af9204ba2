/*
 * Supplies default dialect behaviour for SQL generation: it quotes and unquotes identifiers using
 * one casing and a reserved-keyword list, and renders SELECT, INSERT, CREATE, ALTER and DROP text
 * into a DdlBuilder. It also maps JDBC type codes to type names and describes which schema-editor
 * operations are possible. The constructor stores the meta model, type helper, keyword helper and
 * casing, which most rendering methods read alongside the overridable supports* flags. Capability
 * objects are assembled bottom-up from those flags: column, key, index and foreign-key caps go
 * into table caps, and table caps go into database caps. These are handed, with the exporters and
 * DDL operations, to a SchemaEditor built lazily on first request. Subclasses adjust behaviour by
 * overriding flags, quote characters, limit placement or row-id hooks, or by implementing
 * SplitAlterColumnSupport to enable column alteration.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasCluster;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.DasSchemaExporters;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.schemaEditor.SchemaExporters;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.ColumnEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.DbEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.ForeignKeyEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.IndexColumnEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.IndexEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.KeyEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.ObjectEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableEditorCaps;
import com.intellij.database.view.editors.DatabaseEditorCapabilities.TableKeyColumnEditorCaps;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.view.editors.DatabaseEditorCapabilities.Capability.UNAVAILABLE;
import static com.intellij.database.view.editors.DatabaseEditorCapabilities.Capability.UNSUPPORTED;
import static com.intellij.database.view.editors.DatabaseEditorCapabilities.Capability.available;
import static com.intellij.database.view.editors.DatabaseEditorCapabilities.Capability.from;
import static com.intellij.database.view.editors.DatabaseEditorCapabilities.Capability.supported;
import static com.intellij.database.view.editors.DatabaseEditorCapabilities.ListCapability.get;
import static com.intellij.database.view.editors.DatabaseEditorCapabilities.ValuesCapability.supported;
import static com.intellij.util.ObjectUtils.tryCast;

public abstract class AbstractDatabaseDialect extends DatabaseDialectEx {

  /**
   * Alias used by sqlSelectColumns for the FROM clause and the column list, and handed to the
   * condition appender, so callers' conditions must qualify columns with it.
   */
  public static final String ALIAS = "t";
  private final MetaModel myMetaModel;
  private final TypeHelper myTypeHelper;
  private final KeywordHelper myKeywordHelper;
  /**
   * One casing serves every object kind through getCasing, and it also decides whether a name's
   * letter case forces quoting.
   */
  private final Casing myCasing;

  /**
   * Computed once, on the first getSchemaEditor call, not in the constructor; compute calls
   * overridable getters, so deferring it lets subclass overrides and their fields be ready before
   * the capabilities are read.
   */
  private AtomicNotNullLazyValue<SchemaEditor> mySchemaEditor = new AtomicNotNullLazyValue<SchemaEditor>() {
    @NotNull
    @Override
    protected SchemaEditor compute() {
      return new SchemaEditor(getSchemaExporters(), getDdlOperations(), getDbEditorCaps());
    }
  };

  /**
   * Later methods dereference typeHelper, keywordHelper and casing without checks, so callers must
   * pass non-null values.
   */
  protected AbstractDatabaseDialect(@NotNull MetaModel metaModel,
                                    TypeHelper typeHelper,
                                    KeywordHelper keywordHelper,
                                    Casing casing) {
    myMetaModel = metaModel;
    myTypeHelper = typeHelper;
    myKeywordHelper = keywordHelper;
    myCasing = casing;
  }

  @Override
  public boolean supportsColumnCommentsInTableDefinition() {
    return true;
  }

  /**
   * The kind and object are not consulted; every call returns the constructor's casing.
   */
  @Override
  @NotNull
  public Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject ignored) {
    return myCasing;
  }

  /**
   * Returns the name as written when it can stand unquoted, and quoted otherwise. Quoting happens
   * when the name starts with a digit, contains a character that is neither letter, digit nor
   * name-friendly, has letters of the case opposite to the plain casing, or is a reserved keyword.
   * Example with plain casing UPPER: ORDERS stays as is unless it is a keyword, while orders, 1st
   * and my-col are all quoted. Null maps to null.
   */
  @Override
  @Contract("!null->!null; null->null")
  public String convertNameCatalogFormToScriptForm(String oneNamePart) {
    if (oneNamePart == null) return null;
    // An empty name cannot be written plainly, so it is always quoted, which yields just the two
    // quote characters.
    if (StringUtil.isEmpty(oneNamePart)) return quoteIdentifierUnconditionally(oneNamePart);
    boolean hasLower = false;
    boolean hasUpper = false;
    boolean hasSpecial = false;
    boolean startsWithDigit = false;
    int len = oneNamePart.length();
    for (int i = 0; i < len; i++) {
      char ch = oneNamePart.charAt(i);
      boolean isDigit = Character.isDigit(ch);
      // Only the first character can set this flag, so leaving the loop early never misses it.
      startsWithDigit |= i == 0 && isDigit;
      hasLower |= Character.isLowerCase(ch);
      hasUpper |= Character.isUpperCase(ch);
      hasSpecial |= !isDigit && !Character.isLetter(ch) && !isNameFriendlyCharacter(ch);
      // Once all three flags are set, no further character can change the outcome, so the rest of
      // the string is skipped.
      if (hasLower && hasUpper && hasSpecial) break;
    }
    boolean quote = startsWithDigit ||
                    hasSpecial ||
                    myCasing.plain == Case.UPPER && hasLower ||
                    myCasing.plain == Case.LOWER && hasUpper ||
                    myKeywordHelper.isReservedKeyword(oneNamePart);

    return quote ? quoteIdentifierUnconditionally(oneNamePart) : oneNamePart;
  }

  /**
   * Characters besides letters and digits that may appear in an unquoted name; subclasses can
   * widen or narrow this set.
   */
  protected boolean isNameFriendlyCharacter(char ch) {
    return ch == '_' || ch == '$' || ch == '#' || ch == '@';
  }

  /**
   * Wraps the name in double quotes and doubles every embedded double quote, regardless of
   * openQuote and closeQuote. Trace for a"b: the quote sits at index 1, and a second quote is
   * inserted at 2, giving a""b. The next search starts at 3, so the inserted quote is not found
   * again, and wrapping yields "a""b".
   */
  protected String quoteIdentifierUnconditionally(@NotNull String name) {
    int i = name.indexOf('"');
    if (i < 0) {
      return '"' + name + '"';
    }
    StringBuilder b = new StringBuilder(name.length() * 2);
    b.append(name);
    while (i >= 0) {
      b.insert(i + 1, '"');
      // Starting at i + 2 steps past both the original quote and the one just inserted after it,
      // so the loop does not revisit its own output.
      i = b.indexOf("\"", i + 2);
    }
    b.insert(0, '"');
    b.insert(b.length(), '"');
    return b.toString();
  }

  @NotNull
  protected DdlOperations getDdlOperations() {
    return new DasDdlOperations.DefaultDdlOperationsBuilder(this).build();
  }

  /**
   * For a column that does not exist yet (isExisting false), name, type, default and nullability
   * are always available. For an existing column, each depends on whether the dialect can alter
   * that aspect in place. Comment and auto-increment support do not depend on isExisting.
   */
  @NotNull
  protected DatabaseEditorCapabilities.ColumnEditorCaps getColumnEditorCaps(boolean isExisting) {
    return new ColumnEditorCaps(available(!isExisting || supportsRenameColumn()),
                                supported(supportsColumnComment()),
                                available(!isExisting || supportsAlterColumnType()),
                                supported(supportsAutoIncrement()),
                                available(!isExisting || supportsAlterColumnDefault()),
                                available(!isExisting || supportsAlterColumnNull()));
  }

  /**
   * On an existing index, columns are editable only when the dialect supports both dropping and
   * creating indexes.
   */
  @NotNull
  protected DatabaseEditorCapabilities.IndexColumnEditorCaps getIndexColumnEditorCaps(boolean isExisting) {
    boolean recreateAvailable = supportsDropIndex() && supportsCreateIndex();

    IndexColumnEditorCaps value =
      new IndexColumnEditorCaps(from(true, !isExisting || recreateAvailable));
    return value;
  }

  @NotNull
  protected DatabaseEditorCapabilities.IndexEditorCaps getIndexEditorCaps(boolean isExisting) {
    boolean recreateAvailable = supportsDropIndex() && supportsCreateIndex();

    IndexEditorCaps value =
      new IndexEditorCaps(available(!isExisting || recreateAvailable), UNAVAILABLE, available(!isExisting || recreateAvailable),
                          getIndexColumnEditorCaps(isExisting));
    return value;
  }

  @NotNull
  protected DatabaseEditorCapabilities.TableKeyColumnEditorCaps getTableKeyColumnEditorCaps() {
    TableKeyColumnEditorCaps value =
      new TableKeyColumnEditorCaps();
    return value;
  }

  /**
   * Because && binds tighter than ||, this reads as (drop constraint and add unique) or (drop
   * primary key and add primary key); either pair makes existing keys editable.
   */
  @NotNull
  protected DatabaseEditorCapabilities.KeyEditorCaps getKeyEditorCaps(boolean isExisting) {
    boolean recreateAvailable = supportsDropConstraint() && supportsAddUniqueConstraint() || supportsDropPrimaryKey() && supportsAddPrimaryKey();

    KeyEditorCaps value =
      new KeyEditorCaps(available(!isExisting || recreateAvailable), UNAVAILABLE,
                        getTableKeyColumnEditorCaps());
    return value;
  }

  /**
   * Name, deferrability and both rule-action lists share one condition. They are always editable
   * for a new foreign key, and for an existing one only when the dialect can both add and drop
   * foreign keys. Every Deferrability and RuleAction value is offered.
   */
  @NotNull
  protected DatabaseEditorCapabilities.ForeignKeyEditorCaps getForeignKeyEditorCaps(boolean isExisting) {
    boolean recreateAvailable = supportsAddForeignKey() && supportsDropForeignKey();

    ForeignKeyEditorCaps value =
      new ForeignKeyEditorCaps(available(!isExisting || recreateAvailable), UNAVAILABLE,
                               supported(!isExisting || recreateAvailable, DasForeignKey.Deferrability.values()),
                               supported(!isExisting || recreateAvailable, DasForeignKey.RuleAction.values()),
                               supported(!isExisting || recreateAvailable, DasForeignKey.RuleAction.values()));
    return value;
  }

  @NotNull
  protected DatabaseEditorCapabilities.TableEditorCaps getTableEditorCaps(boolean isExisting) {
    return new TableEditorCaps
      (available(!isExisting || supportsRenameTable()), supported(supportsTableComment()),
       get(true, !isExisting, !isExisting || supportsAddColumn(), !isExisting || supportsDropColumn()),
       get(supportsIndexes(), false, !isExisting || supportsCreateIndex(), !isExisting || supportsDropIndex()),
       get(true, false, !isExisting || supportsAddForeignKey(), !isExisting || supportsDropForeignKey()),
       get(true, false, !isExisting || supportsAddPrimaryKey(), !isExisting || supportsDropPrimaryKey()),
       get(true, false, !isExisting || supportsAddUniqueConstraint(), !isExisting || supportsDropConstraint()),
       get(true, false, !isExisting || supportsAddUniqueConstraint(), !isExisting || supportsDropConstraint()),
       getColumnEditorCaps(false),
       getColumnEditorCaps(isExisting),
       getKeyEditorCaps(false),
       getKeyEditorCaps(isExisting),
       getIndexEditorCaps(false),
       getIndexEditorCaps(isExisting),
       getForeignKeyEditorCaps(false),
       getForeignKeyEditorCaps(isExisting));
  }

  public boolean supportsTableComment() {
    return false;
  }

  /**
   * Database and schema entries depend only on create and rename support, with UNSUPPORTED as the
   * second capability of each; these are followed by table caps for a new table and for an
   * existing one.
   */
  @NotNull
  protected DatabaseEditorCapabilities.DbEditorCaps getDbEditorCaps() {
    return new DbEditorCaps(new ObjectEditorCaps(supported(supportsCreateDatabase()), UNSUPPORTED),
                            new ObjectEditorCaps(supported(supportsRenameDatabase()), UNSUPPORTED),
                            new ObjectEditorCaps(supported(supportsCreateSchema()), UNSUPPORTED),
                            new ObjectEditorCaps(supported(supportsRenameSchema()), UNSUPPORTED),
                            getTableEditorCaps(false),
                            getTableEditorCaps(true));
  }

  @NotNull
  protected SchemaExporters getSchemaExporters() {
    return DasSchemaExporters.createDefaultExporters();
  }

  /**
   * Every call returns the same SchemaEditor, so capability flags are read once, at first use.
   */
  @NotNull
  @Override
  public SchemaEditor getSchemaEditor() {
    return mySchemaEditor.getValue();
  }

  @NotNull
  @Override
  public MetaModel getMetaModel() {
    return myMetaModel;
  }

  /**
   * A name containing the closing quote character cannot appear unquoted; quoteIdentifier then
   * forces quoting and escaping.
   */
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    return identifier.indexOf(closeQuote()) == -1;
  }

  @Override
  public String quoteIdentifier(String identifier, boolean caseSensitive, boolean isFullyQualified) {
    return quoteIdentifier(identifier, caseSensitive, isFullyQualified, myCasing);
  }

  /**
   * Non-quoted input is returned unchanged. Otherwise the first and last characters are stripped
   * and each doubled closing character becomes one, so "a""b" turns into a"b. The closing
   * character is taken from the string itself, which also handles the double-quoted form that
   * isQuotedIdentifier accepts when the dialect's own quotes differ.
   */
  @Override
  public String unquoteIdentifier(String identifier) {
    if (!isQuotedIdentifier(identifier)) return identifier;
    String inner = identifier.substring(1, identifier.length() - 1);
    return unescapeCharSql(inner, identifier.charAt(identifier.length() - 1));
  }

  /**
   * Accepts the dialect's open/close pair and, when the open quote is not a double quote, a
   * double-quoted form as well. Strings shorter than two characters never count as quoted.
   */
  @Override
  public boolean isQuotedIdentifier(@Nullable String identifier) {
    if (StringUtil.isEmpty(identifier) || identifier.length() < 2) return false;
    return StringUtil.startsWithChar(identifier, openQuote()) && StringUtil.endsWithChar(identifier, closeQuote()) ||
           openQuote() != '"' && StringUtil.startsWithChar(identifier, '"') && StringUtil.endsWithChar(identifier, '"');
  }

  /**
   * Empty or already quoted identifiers are returned unchanged. Quoting is forced when the name
   * contains the closing quote or is a reserved keyword. When caseSensitive is still false and the
   * name is not fully qualified, a further rule applies if quoted names keep exact case but plain
   * names fold to one case. In that situation the name is quoted when Case.forString classifies it
   * as MIXED or as a case other than the fold, so the spelling survives.
   */
  public String quoteIdentifier(String identifier, boolean caseSensitive, boolean isFullyQualified, @NotNull Casing casing) {
    if (StringUtil.isEmpty(identifier) || isQuotedIdentifier(identifier)) return identifier;
    caseSensitive |= !isValidPlainIdentifier(identifier);
    caseSensitive |= myKeywordHelper.isReservedKeyword(identifier);
    if (!caseSensitive && !isFullyQualified && casing.quoted == Case.EXACT && casing.plain != Case.EXACT && casing.plain != Case.MIXED) {
      Case kase = Case.forString(identifier);
      caseSensitive = kase == Case.MIXED || kase != casing.plain;
    }
    // Embedded closing quotes are doubled before wrapping, which is the inverse of what
    // unquoteIdentifier undoes.
    return caseSensitive ? openQuote() + escapeCharSql(identifier, closeQuote()) + closeQuote() : identifier;
  }

  /**
   * Doubles every occurrence of ch; with a double quote, a"b becomes a""b. Strings without ch are
   * returned as they are.
   */
  @NotNull
  private static String escapeCharSql(@NotNull String s, char ch) {
    if (s.indexOf(ch) == -1) {
      return s;
    }
    String charStr = String.valueOf(ch);
    return StringUtil.replace(s, charStr, charStr + charStr);
  }

  /**
   * Inverse of escapeCharSql: each adjacent pair of ch collapses to one, so a""b becomes a"b.
   */
  @NotNull
  private static String unescapeCharSql(@NotNull String s, char ch) {
    if (s.indexOf(ch) == -1) {
      return s;
    }
    String charStr = String.valueOf(ch);
    return StringUtil.replace(s, charStr + charStr, charStr);
  }

  /**
   * The separate sequence name is not used here; the two-argument overload alone decides the SQL.
   */
  @NotNull
  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder b,
                                              @NotNull DasColumn column,
                                              @NotNull String separateSequenceName) {
    return sqlAddColumnAutoIncrement(b, column);
  }

  /**
   * A select-all is a column select with an empty column list, which sqlSelectColumns renders as
   * t.*.
   */
  @NotNull
  @Override
  public DdlBuilder sqlSelectAll(@NotNull DdlBuilder b,
                                 @NotNull DasTable table,
                                 @Nullable DatabaseSystem database,
                                 @Nullable BiConsumer<String, DdlBuilder> conditionAppender,
                                 @Nullable Consumer<DdlBuilder> ordering,
                                 boolean appendRowId,
                                 int limit) {
    return sqlSelectColumns(b, table, database, conditionAppender, ordering, ContainerUtil.emptyList(), appendRowId, limit);
  }

  /**
   * Produces SELECT [limit] columns [row id] FROM <table> t [condition] [ordering] [limit]. The
   * limit is offered at both positions, but only the LimitPlace that getPlaceForLimit returns
   * writes it. Example with the default END placement, no columns, no callbacks and limit 10:
   * SELECT t.* FROM <qualified table> t LIMIT 10. A page size that DbImplUtil.isPageSizeUnlimited
   * reports as unlimited skips both calls.
   */
  @NotNull
  @Override
  public DdlBuilder sqlSelectColumns(@NotNull DdlBuilder builder,
                                     @NotNull DasTable table,
                                     @Nullable DatabaseSystem database,
                                     @Nullable BiConsumer<String, DdlBuilder> conditionAppender,
                                     @Nullable Consumer<DdlBuilder> ordering,
                                     @NotNull List<DasColumn> columns,
                                     boolean withRowId,
                                     int limit) {
    LimitPlace limitPos = getPlaceForLimit(database);
    boolean unlimited = DbImplUtil.isPageSizeUnlimited(limit);

    builder.keyword("SELECT").space();
    // This call sits right after SELECT; with the default END placement it writes nothing.
    if (!unlimited) LimitPlace.BEGIN.appendLimit(builder, this, limitPos, database, limit);
    if (columns.isEmpty()) {
      builder.alias(ALIAS).symbol(".").symbol("*");
    }
    else {
      DialectUtils.appendColumnList(ALIAS, builder, columns);
    }
    // Both conditions are required; by default hasRowId is false and appendRowId adds nothing, so
    // no row id appears.
    if (hasRowId(database) && withRowId) {
      appendRowId(builder, database);
    }
    builder.space().keyword("FROM").space().qualifiedRef(table).space().alias(ALIAS);

    // The code writes no WHERE keyword itself; the appender must add its own clause text after the
    // aliased table.
    if (conditionAppender != null) {
      conditionAppender.accept(ALIAS, builder);
    }
    if (ordering != null) {
      ordering.consume(builder);
    }

    if (!unlimited) {
      // The builder returned by appendLimit is the one handed back, because an override may
      // rebuild the whole statement, as rowNumLimit does by wrapping it in a subquery.
      builder = LimitPlace.END.appendLimit(builder, this, limitPos, database, limit);
    }
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey key) {
    return DialectUtils.getAddPrimaryKeySQL(b, key, false);
  }


  /**
   * Emits ALTER TABLE <table> DROP <column>, without a COLUMN keyword.
   */
  @NotNull
  @Override
  public DdlBuilder sqlDropColumn(@NotNull DdlBuilder b, @NotNull DasColumn column) throws UnsupportedOperationException {
    b.keywords("ALTER", "TABLE").space();
    b.qualifiedRef(column.getTable()).space();
    b.keyword("DROP").space();
    b.columnRef(column);
    return b;
  }

  protected static boolean isSameName(@NotNull DasColumn c1, @NotNull DasColumn c2) {
    return StringUtil.equals(c1.getName(), c2.getName());
  }

  /**
   * Types match when both render to the same text through this dialect, ignoring case, so
   * differences in how the model stores a type don't count if they print alike. One temporary
   * builder is cleared between the two renders.
   */
  protected boolean isSameType(@NotNull DasColumn from, @NotNull DasColumn to) {
    DdlBuilder tmp = new DdlBuilder().withDialect(this);
    String fromStr = tmp.type(from).getStatement();
    String toStr = tmp.clear().type(to).getStatement();
    return StringUtil.equalsIgnoreCase(fromStr, toStr);
  }

  /**
   * A missing default and an empty default compare as equal.
   */
  protected static boolean isSameDefault(@NotNull DasColumn from, @NotNull DasColumn to) {
    return StringUtil.equals(ObjectUtils.notNull(from.getDefault(), ""), ObjectUtils.notNull(to.getDefault(), ""));
  }

  protected static boolean isSameNullability(@NotNull DasColumn from, @NotNull DasColumn to) {
    return from.isNotNull() == to.isNotNull();
  }

  protected static boolean isSameComment(@NotNull DasColumn from, @NotNull DasColumn to) {
    return Comparing.equal(from.getComment(), to.getComment());
  }

  /**
   * Works only for dialects that implement SplitAlterColumnSupport; others get the builder back
   * unchanged. One statement is emitted per changed aspect, in the order name, type, default,
   * nullability, comment, auto-increment. The rename comes first, and the later steps receive to,
   * which already carries the new name.
   */
  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnDefinition(@NotNull DdlBuilder b,
                                             @NotNull DasColumn from,
                                             @NotNull DasColumn to,
                                             boolean forceOutput) {
    SplitAlterColumnSupport support = tryCast(this, SplitAlterColumnSupport.class);
    if (support == null) {
      return b;
    }

    // Comparing the statement count before and after shows whether any difference produced output.
    int cnt1 = b.getStatements().size();

    if (!isSameName(from, to)) {
      support.sqlAlterColumnName(b, from, to.getName()).newStatement();
    }
    if (!isSameType(from, to)) {
      support.sqlAlterColumnType(b, from, to).newStatement();
    }
    if (!isSameDefault(from, to)) {
      support.sqlAlterColumnDefault(b, to).newStatement();
    }
    if (!isSameNullability(from, to)) {
      support.sqlAlterColumnNullable(b, to).newStatement();
    }
    if (!isSameComment(from, to)) {
      support.sqlAlterColumnComment(b, to).newStatement();
    }
    // Auto-increment goes through the dialect's own sqlAddColumnAutoIncrement, not through the
    // split interface.
    if (!isSameAutoInc(from, to)) {
      sqlAddColumnAutoIncrement(b, to).newStatement();
    }
    int cnt2 = b.getStatements().size();

    // With forceOutput set and no differences found, a rename to the target name is still emitted,
    // so the caller receives at least one statement.
    if (cnt1 == cnt2 && forceOutput) {
      support.sqlAlterColumnName(b, from, to.getName()).newStatement();
    }
    return b;
  }

  protected static boolean isSameAutoInc(@NotNull DasColumn from, @NotNull DasColumn to) {
    Set<DasColumn.Attribute> fAttr = ContainerUtil.notNullize(from.getTable() == null ? null : from.getTable().getColumnAttrs(from));
    Set<DasColumn.Attribute> tAttr = ContainerUtil.notNullize(to.getTable() == null ? null : to.getTable().getColumnAttrs(to));
    return fAttr.contains(DasColumn.Attribute.AUTO_GENERATED) == tAttr.contains(DasColumn.Attribute.AUTO_GENERATED);
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateTable(@NotNull DdlBuilder b,
                                   @NotNull List<? extends DasTable> tables,
                                   boolean noinspection_needFullTableInfo,
                                   @Nullable Set<? extends DasForeignKey> ignoreFks) {
    return DialectUtils.getCreateTableSQL(b, tables, noinspection_needFullTableInfo, this, ignoreFks);
  }

  /**
   * The create, rename and drop methods for schemas and databases each check their supports flag
   * first. When it is false they throw UnsupportedOperationException before writing anything to
   * the builder.
   */
  @NotNull
  @Override
  public DdlBuilder sqlCreateSchema(@NotNull DdlBuilder ddl, @NotNull DasNamespace schema) {
    if (!supportsCreateSchema()) throw new UnsupportedOperationException("Create schema is not supported");
    return ddl.keywords("CREATE", "SCHEMA").space().qualifiedRef(schema);
  }

  @NotNull
  @Override
  public DdlBuilder sqlCreateDatabase(@NotNull DdlBuilder ddl, @NotNull DasNamespace database) {
    if (!supportsCreateDatabase()) throw new UnsupportedOperationException("Create database is not supported");
    return ddl.keywords("CREATE", "DATABASE").space().qualifiedRef(database);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameSchema(@NotNull DdlBuilder ddl, @NotNull DasNamespace schema, @NotNull String newName) {
    if (!supportsRenameSchema()) throw new UnsupportedOperationException("Rename schema is not supported");
    return ddl.keywords("ALTER", "SCHEMA").space().qualifiedRef(schema).space().keywords("RENAME", "TO").space()
              .identifier(schema, newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameDatabase(@NotNull DdlBuilder ddl, @NotNull DasNamespace database, @NotNull String newName) {
    if (!supportsRenameDatabase()) throw new UnsupportedOperationException("Rename database is not supported");
    return ddl.keywords("ALTER", "DATABASE").space().qualifiedRef(database).space().keywords("RENAME", "TO").space()
              .identifier(database, newName);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDefineForeignKey(@NotNull DdlBuilder b, DasForeignKey fk, boolean ignorePrefix) {
    return DialectUtils.foreignKeyTail(b, fk, null, false, null, null);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDefineColumn(@NotNull DdlBuilder b, DasColumn column, boolean singleColumnPK) {
    return DialectUtils.getColumnDefinitionSQL(b, column, singleColumnPK);
  }

  /**
   * Default drop support: procedures and triggers yes; rules, packages, clusters and synonyms no.
   * sqlDropRule, sqlDropPackage, sqlDropCluster and sqlDropOperator throw unconditionally, while
   * the synonym, materialized-view and type variants throw only when their flag is false.
   */
  @Override
  public boolean supportsDropProcedure() {
    return true;
  }

  @Override
  public boolean supportsDropTrigger() {
    return true;
  }

  @Override
  public boolean supportsDropRule() {
    return false;
  }

  @Override
  public boolean supportsDropPackage() {
    return false;
  }

  @Override
  public boolean supportsDropCluster() {
    return false;
  }

  @Override
  public boolean supportsDropSynonym() {
    return false;
  }

  /**
   * Tracks supportsViewDefinition unless a subclass overrides it separately.
   */
  @Override
  public boolean supportsSystemViewDefinition() {
    return supportsViewDefinition();
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropProcedure(@NotNull DdlBuilder ddl, @NotNull DasRoutine procedure) {
    return DialectUtils.sqlDropProcedure(ddl, procedure, false);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropTrigger(@NotNull DdlBuilder ddl, @NotNull DasTrigger trigger) {
    ddl.keywords("DROP", "TRIGGER").space().qualifiedRef(trigger);
    return ddl;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropRule(@NotNull DdlBuilder ddl, @NotNull DasTableChild rule) {
    throw new UnsupportedOperationException("drop rule is not supported");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropSchema(@NotNull DdlBuilder ddl, @NotNull DasNamespace schema) {
    if (!supportsDropSchema()) throw new UnsupportedOperationException("drop schema is not supported");
    return ddl.keywords("DROP", "SCHEMA").space().qualifiedRef(schema);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropDatabase(@NotNull DdlBuilder ddl, @NotNull DasNamespace database) {
    if (!supportsDropDatabase()) throw new UnsupportedOperationException("drop database is not supported");
    return ddl.keywords("DROP", "DATABASE").space().qualifiedRef(database);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropPackage(@NotNull DdlBuilder ddl, @NotNull DasSchemaChild pkg) {
    throw new UnsupportedOperationException("drop package is not supported");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropCluster(@NotNull DdlBuilder ddl, @NotNull DasCluster cluster) {
    throw new UnsupportedOperationException("drop cluster is not supported");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropSynonym(@NotNull DdlBuilder ddl, @NotNull DasSynonym synonym) {
    if (!supportsDropSynonym()) throw new UnsupportedOperationException("drop synonym is not supported");
    return ddl.keywords("DROP", "SYNONYM").space().qualifiedRef(synonym);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropMaterializedView(@NotNull DdlBuilder ddl, @NotNull DasTable view) {
    if (!supportsDropMaterializedView()) throw new UnsupportedOperationException("drop materialized view is not supported");
    return ddl.keywords("DROP", "MATERIALIZED", "VIEW").space().qualifiedRef(view);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropOperator(@NotNull DdlBuilder ddl, @NotNull DasOperator operator) {
    throw new UnsupportedOperationException("Unable to drop operator");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropType(@NotNull DdlBuilder ddl, @NotNull DasUserDefinedType type) {
    if (!supportsDropType()) throw new UnsupportedOperationException("Unable to drop type");
    return ddl.keywords("DROP", "TYPE").space().qualifiedRef(type);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder b, @NotNull DasTable table, @Nullable DasForeignKey fk, @NotNull String fkName) {
    return DialectUtils.getDropForeignKeySQL(b, fk, fkName, table);
  }

  /**
   * Writes INSERT INTO <table>, then a parenthesised column list only when columns is non-empty.
   * It ends with DEFAULT VALUES when there are no values and the dialect supports that form, and
   * with VALUES (values) otherwise. Columns go through appendStringList and values through
   * appendPlainList as given.
   */
  @NotNull
  @Override
  public DdlBuilder sqlInsertInto(@NotNull DdlBuilder b,
                                  @NotNull DasTable table,
                                  @NotNull List<String> columns,
                                  @NotNull List<String> values) {
    b.keyword("INSERT").space().keyword("INTO").space().qualifiedRef(table);
    if (!columns.isEmpty()) {
      b.space().symbol("(");
      DialectUtils.appendStringList(b, columns);
      b.symbol(")");
    }
    // With no values and no DEFAULT VALUES support, the else branch still runs and emits VALUES
    // followed by empty parentheses.
    if (values.isEmpty() && supportsInsertDefaultValues()) {
      b.space().keyword("DEFAULT").space().keyword("VALUES");
    }
    else {
      b.space().keyword("VALUES").space().symbol("(");
      DialectUtils.appendPlainList(b, values);
      b.symbol(")");
    }
    return b;
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return false;
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return false;
  }

  protected boolean isCommentDroppedByNull() {
    return false;
  }

  /**
   * Only columns and tables produce a comment statement; for any other kind the builder is
   * returned unchanged.
   */
  @Override
  public DdlBuilder sqlAlterObjectComment(@NotNull DdlBuilder ddl, @NotNull DasObject object) {
    String targetKeyword = null;
    if (object.getKind() == ObjectKind.COLUMN) {
      targetKeyword = "COLUMN";
    }
    else if (object.getKind() == ObjectKind.TABLE) {
      targetKeyword = "TABLE";
    }
    if (targetKeyword != null) DialectUtils.getObjectCommentAlterSQL(ddl, targetKeyword, object, isCommentDroppedByNull(),
                                                                     DbSqlUtil.getSqlDialect(this));
    return ddl;
  }

  @NotNull
  public String getLengthFunction() {
    return "length";
  }

  @Override
  public boolean supportsCreateDatabase() {
    return false;
  }

  /**
   * Renaming and dropping a database follow supportsCreateDatabase, and renaming a schema follows
   * supportsCreateSchema. Overriding a create flag therefore also changes these unless they are
   * overridden too.
   */
  @Override
  public boolean supportsRenameDatabase() {
    return supportsCreateDatabase();
  }

  @Override
  public boolean supportsCreateSchema() {
    return true;
  }

  @Override
  public boolean supportsRenameSchema() {
    return supportsCreateSchema();
  }

  @NotNull
  public String getMaxFunction() {
    return "max";
  }

  @NotNull
  public String getNullColumnString() {
    return "";
  }

  /**
   * isMaterializedView and model are not used here, and "CASCADE" is always the keyword handed to
   * the helper.
   */
  @NotNull
  @Override
  public DdlBuilder sqlDropTable(@NotNull DdlBuilder b, @NotNull DasTable table, boolean cascadeConstraints, boolean isMaterializedView,
                                 @NotNull DasModel model) {
    return DialectUtils.getTableDropSQL(b, table, true, cascadeConstraints, false, "CASCADE", false);
  }

  /**
   * With jdbcType 0, the type's specification text is returned unchanged. Types.OTHER is first
   * mapped to a JDBC code by looking up the native type name through the type helper. If the
   * helper has no name for the resulting code, JdbcUtil's JDBC name for the data type is returned
   * instead.
   */
  @NotNull
  @Override
  public String getTypeName(@NotNull DataType dataType) {
    if (dataType.jdbcType == 0) {
      return dataType.getSpecification();
    }
    int jdbcType = dataType.jdbcType;
    int length = dataType.getLength();
    int precision = dataType.getPrecision();
    int scale = dataType.getScale();

    if (jdbcType == Types.OTHER) {
      // For types returned by databases as "other".
      //noinspection MagicConstant
      jdbcType = getJavaTypeForNativeType(dataType.getSpecification());
    }

    String typeName = myTypeHelper.getTypeName(jdbcType, length, precision, scale);
    return typeName != null ? typeName : JdbcUtil.getJdbcTypeName(dataType);
  }

  @NotNull
  public TypeHelper getTypeHelper() {
    return myTypeHelper;
  }

  @NotNull
  public String getTypeWithSubstitution(@NotNull String jdbcTypeName, int length, int precision, int scale) {
    return myTypeHelper.getTypeWithSubstitution(jdbcTypeName, length, precision, scale);
  }

  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    return myTypeHelper.findJdbcType(nativeColumnTypeName);
  }

  @Override
  public boolean supportsTableDefinition() {
    return false;
  }

  /**
   * Matches supportsTableDefinition returning false; the message includes the dialect's display
   * name.
   */
  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlTableDefinition(@NotNull DasObject element) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.table.definition", getDisplayName()));
  }

  /**
   * The default loads nothing and does not touch the connection; an empty string is the result.
   */
  @NotNull
  @Override
  public String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception {
    return "";
  }

  @Override
  public boolean supportsTableInfo() {
    return false;
  }

  @NotNull
  @Override
  public Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception {
    return Collections.emptyMap();
  }

  /**
   * Search-path support is off by default, so loading, setting and resetting all return null.
   */
  @Override
  public boolean supportsSearchPath() {
    return false;
  }

  @Override
  public ObjectKind getSearchPathObjectKind() {
    return ObjectKind.SCHEMA;
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem database, @NotNull DatabaseConnection connection) throws SQLException {
    return null;
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath searchPath) {
    return null;
  }

  @Nullable
  @Override
  public String sqlResetSearchPath() {
    return null;
  }

  public boolean supportsCreateTable() {
    return true;
  }

  @Override
  public boolean supportsDropMaterializedView() {
    return false;
  }

  @Override
  public boolean supportsDropOperator() {
    return false;
  }

  @Override
  public boolean supportsDropType() {
    return false;
  }

  @Override
  public boolean supportsDropSchema() {
    return false;
  }

  @Override
  public boolean supportsDropDatabase() {
    return supportsCreateDatabase();
  }

  @Override
  public boolean supportsDropColumn() {
    return true;
  }

  public boolean supportsInsertInto() {
    return true;
  }

  public boolean supportsSchemasInTableDefinition() {
    return true;
  }

  /**
   * Both quote characters default to a double quote. Changing them affects quoteIdentifier,
   * unquoteIdentifier and isQuotedIdentifier, but quoteIdentifierUnconditionally keeps using
   * double quotes.
   */
  @Override
  public char closeQuote() {
    return '"';
  }

  @Override
  public char openQuote() {
    return '"';
  }

  /**
   * Returns kind.name() directly, so this default never returns null even though callers must
   * allow it.
   */
  @Nullable
  @Override
  public String getNameForKind(@NotNull ObjectKind kind) {
    return kind.name();
  }

  public boolean supportsSubSecondTimestamps() {
    return true;
  }

  @Override
  public boolean supportsAddPrimaryKey() {
    return true;
  }

  @Override
  public boolean supportsRenameRoutine() {
    return true;
  }

  /**
   * Tracks supportsRenameColumn unless overridden.
   */
  public boolean supportsModifyColumn() {
    return supportsRenameColumn();
  }

  @Override
  public boolean supportsDropPrimaryKey() {
    return true;
  }

  /**
   * Wraps the hex text from DialectUtils.toHexString in single quotes, with no prefix.
   */
  @Override
  public String getBinaryLiteralString(byte @NotNull [] data) {
    return "'" + DialectUtils.toHexString(data) + "'";
  }

  @Override
  public @NotNull DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey key) {
    return DialectUtils.getDropPrimaryKeySQL(b, key, false, false);
  }

  @Override
  public boolean supportsDropForeignKey() {
    return true;
  }

  /**
   * Writes PRIMARY KEY followed by a parenthesised, comma-separated list built by walking the
   * key's column references. Each reference name goes to constraintRef together with what
   * iterator.resolve() returns for it. A key on id and tenant gives PRIMARY KEY (id, tenant).
   */
  @Override
  public @NotNull DdlBuilder sqlDefinePrimaryKey(@NotNull DdlBuilder b, @NotNull DasTableKey key) {
    b.keywords("PRIMARY", "KEY").space().symbol("(");
    boolean first = true;
    MultiRef.It<? extends DasTypedObject> iterator = key.getColumnsRef().iterate();
    while (iterator.hasNext()) {
      String it = iterator.next();
      if (first) first = false;
      else b.symbol(",").space();
      b.constraintRef(iterator.resolve(), it);
    }
    b.symbol(")");
    return b;
  }

  @NotNull
  @Override
  public String tryToLoadProcedureDefinition(@NotNull DasRoutine proc, @NotNull DatabaseConnection connection) throws Exception {
    return "";
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject pkgBody) {
    throw new UnsupportedOperationException("Package body definition is not supported");
  }

  @Override
  public boolean supportsPackageDefinition() {
    return false;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject pkg) {
    throw new UnsupportedOperationException("Package definition is not supported");
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return false;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject sequence) {
    throw new UnsupportedOperationException("Sequence definition is not supported");
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlSynonymDefinition(@NotNull DasObject synonym) {
    throw new UnsupportedOperationException("Synonym definition is not supported");
  }

  @NotNull
  @Override
  public String tryToLoadSynonymDefinition(DasTable tableElement, DatabaseConnection connection) throws Exception {
    return "";
  }

  @NotNull
  @Override
  public DdlBuilder sqlPostExplainPlan(@NotNull DdlBuilder builder, boolean verbose) throws UnsupportedOperationException, IllegalArgumentException {
    return builder;
  }

  @Override
  public boolean supportsInlineAddPrimaryKey() {
    return false;
  }

  @Override
  public boolean supportsSynonymDefinition() {
    return false;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return false;
  }

  /**
   * Writes create only for routines outside a package, then the routine kind's enum name as a
   * keyword, the qualified name, and the prototype with parameter sizes and return type, e.g.
   * create <KIND> <name>(...) returns <type>.
   */
  @NotNull
  @Override
  public DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder ddl, @NotNull DasRoutine procedure) {
    String type = procedure.getRoutineKind().name();
    String pkgName = procedure.getPackageName();
    if (pkgName == null) ddl.keyword("create").space();
    ddl.keyword(type).space().qualifiedRef(procedure);
    sqlDefinePrototype(ddl, procedure, true, true);
    return ddl;
  }

  /**
   * Parameters are comma-separated inside parentheses. A return type is added only when one exists
   * and includeReturnType is set. declareParameterSize governs both how sqlParameter writes each
   * parameter and whether the return is written as returns <type> or as : <type>.
   */
  @NotNull
  @Override
  public DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder ddl,
                                       @NotNull DasRoutine routine,
                                       boolean declareParameterSize,
                                       boolean includeReturnType) {
    Iterable<? extends DasArgument> params = DasUtil.getParameters(routine);
    DasArgument returnArgument = routine.getReturnArgument();
    ddl.symbol("(");
    boolean first = true;
    for (DasArgument param : params) {
      if (first) first = false;
      else ddl.symbol(",").space();
      sqlParameter(ddl, param, declareParameterSize);
    }
    ddl.symbol(")");
    if (returnArgument != null && includeReturnType) {
      if (declareParameterSize) ddl.space().keyword("returns").space();
      else ddl.plain(": ");
      ddl.type(returnArgument);
    }
    return ddl;
  }

  /**
   * Hook for parameter rendering; the default passes 0 and false to DialectUtils.sqlParameter.
   */
  protected void sqlParameter(@NotNull DdlBuilder ddl, DasArgument param, boolean declareParameterSize) {
    DialectUtils.sqlParameter(ddl, param, declareParameterSize, 0, false);
  }

  /**
   * Feeds the auto-increment entry of the column editor caps; false by default.
   */
  public boolean supportsAutoIncrement() {
    return false;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return false;
  }

  @NotNull
  @Override
  public List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws Exception {
    return Collections.emptyList();
  }

  /**
   * Static so any dialect can be passed in. With no columns, the DEFAULT VALUES form is used when
   * that dialect supports it, and an IllegalArgumentException is thrown otherwise. With columns,
   * each row is wrapped in parentheses and rows are joined by commas, giving VALUES (row1),(row2)
   * for two rows.
   */
  @NotNull
  public static DdlBuilder multiInsertStatement(@NotNull DdlBuilder b,
                                                DasTable table,
                                                @NotNull List<String> columns,
                                                @NotNull DatabaseDialectEx myDialect,
                                                @NotNull List<List<String>> params) {
    b.keyword("INSERT").space().keyword("INTO").space().qualifiedRef(table);
    boolean showColumns = !columns.isEmpty();
    // Because this check comes before the column test, an empty column list with DEFAULT VALUES
    // support returns early, and params are ignored.
    boolean defaultValues = columns.isEmpty() && myDialect.supportsInsertDefaultValues();
    if (defaultValues) {
      b.space().keyword("DEFAULT").space().keyword("VALUES");
      return b;
    }
    if (showColumns) {
      b.space().symbol("(");
      DialectUtils.appendStringList(b, columns);
      b.symbol(")");
      b.space().keyword("VALUES").space();
      int linesCount = params.size();
      for (int rowNum = 0; rowNum < linesCount; rowNum++) {
        List<String> row = params.get(rowNum);
        b.symbol("(");
        DialectUtils.appendPlainList(b, row);
        b.symbol(")");
        // A comma goes only between rows, never after the last one.
        if( rowNum < linesCount-1) b.literal(",");
      }
    }
    else {
      throw new IllegalArgumentException("Can't insert values without columns");
    }
    return b;
  }

  /**
   * With the default false, sqlSelectColumns never calls appendRowId.
   */
  @Override
  public boolean hasRowId(@Nullable DatabaseSystem database) {
    return false;
  }

  /**
   * Defaults place the limit at the end of the SELECT, rendered as LIMIT n.
   */
  @NotNull
  protected LimitPlace getPlaceForLimit(@Nullable DatabaseSystem database) {
    return LimitPlace.END;
  }

  @NotNull
  protected DdlBuilder appendLimit(@NotNull DdlBuilder b, @Nullable DatabaseSystem database, int limit) {
    return b.space().keyword("LIMIT").space().literal(String.valueOf(limit));
  }

  @NotNull
  protected DdlBuilder appendRowId(@NotNull DdlBuilder b, @Nullable DatabaseSystem database) {
    return b;
  }

  /**
   * Suits the BEGIN position: it writes the keyword and the count plus a trailing space so the
   * column list follows. With TOP and 10 it writes TOP 10 and a space.
   */
  @NotNull
  protected static DdlBuilder top(@NotNull DdlBuilder b, @NotNull String keyword, int limit) {
    return b.keyword(keyword).space().literal(String.valueOf(limit)).space();
  }

  /**
   * Starts with a space and ends the statement, so it fits the END position; limit 10 gives FETCH
   * FIRST 10 ROWS ONLY.
   */
  @NotNull
  protected static DdlBuilder fetchFirst(@NotNull DdlBuilder b, int limit) {
    return b.space().keywords("FETCH", "FIRST").space().literal(String.valueOf(limit)).space().keywords("ROWS", "ONLY");
  }

  /**
   * Replaces the builder's current text with a wrapping query filtered on ROWNUM: statement S with
   * limit 5 becomes SELECT * FROM (S) WHERE ROWNUM <= 5. It reads getStatement() before clearing,
   * so it only works once the whole select has been written, i.e. at the END position.
   */
  @NotNull
  protected static DdlBuilder rowNumLimit(@NotNull DdlBuilder b, int limit) {
    String statement = b.getStatement();
    b.clear();
    b.keyword("SELECT").space().symbol("*").space()
     .keyword("FROM").space().symbol("(").plain(statement).symbol(")")
     .space().keyword("WHERE").space().keyword("ROWNUM").space().symbol("<=").space().literal(String.valueOf(limit));
    return b;
  }

  @Override
  @Nullable
  public VersionParser getVersionParser() {
    return null;
  }


  /**
   * Position of the row-limit clause. sqlSelectColumns calls appendLimit on BEGIN right after
   * SELECT and on END after ordering. Each call writes only when the constant equals the dialect's
   * chosen place, so the limit appears once.
   */
  protected enum LimitPlace {
    BEGIN, END;

    @SuppressWarnings("SameParameterValue")
    DdlBuilder appendLimit(@NotNull DdlBuilder b, @NotNull AbstractDatabaseDialect dialect, @NotNull LimitPlace expectedPlace,
                           @Nullable DatabaseSystem database, int limit) {
      // expectedPlace is the dialect's chosen place; the constant this is called on marks the
      // current position in the statement.
      return this == expectedPlace ? dialect.appendLimit(b, database, limit) : b;
    }
  }


  /**
   * Dialects implementing this get per-aspect column changes from sqlAlterColumnDefinition. Each
   * method appends the text of one statement, and the caller ends it with newStatement.
   */
  protected interface SplitAlterColumnSupport {

    @NotNull
    DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder b, @NotNull DasColumn column);

    @NotNull
    DdlBuilder sqlAlterColumnNullable(@NotNull DdlBuilder b, @NotNull DasColumn column);

    @NotNull
    DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder b, @NotNull DasColumn column, @NotNull String newName);

    @NotNull
    DdlBuilder sqlAlterColumnType(@NotNull DdlBuilder b, @NotNull DasColumn from, @NotNull DasColumn to);

    @NotNull
    DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder b, @NotNull DasColumn column);
  }
}
