/*
 * Supplies SQL Server behaviour for the database tooling, built on a shared Transact-SQL base. It
 * declares which object kinds may contain which, and generates DDL text through DdlBuilder.
 * Comments are stored as 'MS_Description' extended properties, addressed by a type/name path built
 * by walking up the object's parents. It also assembles a CREATE TABLE script by running
 * INFORMATION_SCHEMA and sys catalog queries over a live connection, and it emits explain-plan
 * scripts. The static comment helpers use the shared INSTANCE to look up the SQL language dialect
 * that quotes string literals.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.operations.mssql.MssqlDdlOperationsBuilder;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashMap;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.*;

public class MssqlDialect extends AbstractTransactSqlDialect implements DatabaseDialect {
  /**
   * Parent-to-child kinds of the object tree. Table types may hold columns, indexes, keys and
   * checks but not foreign keys or triggers, views hold only columns and indexes, and OBJECT_TYPE
   * is an alias of TABLE_TYPE.
   */
  public static final MetaModel META_MODEL = MetaModelImpl
    .builder()
    .put(ROOT, DATABASE)
    .put(DATABASE, SCHEMA)
    .put(SCHEMA, TABLE)
    .put(SCHEMA, VIEW)
    .put(SCHEMA, ROUTINE)
    .put(SCHEMA, ALIAS_TYPE)
    .put(SCHEMA, TABLE_TYPE)
    .put(SCHEMA, SYNONYM)
    .put(TABLE_TYPE, COLUMN)
    .put(TABLE_TYPE, INDEX)
    .put(TABLE_TYPE, KEY)
    .put(TABLE_TYPE, CHECK)
    .put(TABLE, COLUMN)
    .put(TABLE, INDEX)
    .put(TABLE, KEY)
    .put(TABLE, FOREIGN_KEY)
    .put(TABLE, CHECK)
    .put(TABLE, TRIGGER)
    .put(VIEW, COLUMN)
    .put(VIEW, INDEX)
    .put(ROUTINE, ARGUMENT)
    .putAlias(OBJECT_TYPE, TABLE_TYPE)
    .build();
  /**
   * Shared instance, which the static sqlAlterObjectComment needs in order to obtain the SQL
   * language dialect for literal quoting.
   */
  public final static MssqlDialect INSTANCE = new MssqlDialect();

  public MssqlDialect() {
    // Hands the base the metamodel, the SQL Server type and keyword helpers, and Case.MIXED for
    // both casing arguments.
    super(META_MODEL, new TypeHelper.MssqlTypeHelper(), new KeywordHelper.MssqlKeywords(), Casing.create(Case.MIXED, Case.MIXED));
  }

  @Override
  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MSSQL;
  }

  @Override
  @NotNull
  public Icon getIcon() {
    return AllIcons.Providers.SqlServer;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return "SQL Server";
  }

  @NotNull
  @Override
  public String getLengthFunction() {
    return "len";
  }

  /**
   * The version argument is never consulted. A null name fails, and otherwise the name is trimmed
   * and lowercased before the prefix test, so " Microsoft SQL Server" becomes "microsoft sql
   * server" and matches.
   */
  public boolean supportsProduct(@Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    if (databaseProductName == null) return false;
    String lname = StringUtil.toLowerCase(databaseProductName.trim());

    return lname.startsWith("microsoft") ||
           lname.startsWith("sql server");
  }

  @Override
  public boolean supportsInsertDefaultValues() {
    return true;
  }

  /**
   * An edited DeObject supplies its pre-edit state as the previous object, and dropFirst is true,
   * so any existing description is removed before the new one is added.
   */
  @Override
  public DdlBuilder sqlAlterObjectComment(@NotNull DdlBuilder builder, @NotNull DasObject object) {
    DasObject prevObject = null;
    if (object instanceof DeObject) {
      prevObject = ((DeObject)object).editedObject;
    }
    return sqlAlterObjectComment(builder, object, prevObject, true);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Column comments take the same extended-property route as every other object kind.
    return sqlAlterObjectComment(builder, column);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attrs) {
    // The ADD COLUMN statement is closed first, so that the property call becomes its own
    // statement. The comment is then added with no previous object and dropFirst false, which
    // yields only sp_addextendedproperty.
    super.sqlAddColumn(builder, column, attrs).newStatement();
    if (column.getComment() != null) {
      sqlAlterObjectComment(builder, column, null, false);
    }
    return builder;
  }

  /**
   * Chooses among drop, add and update from the old and new comment. Equal comments emit nothing.
   * Old "a" and new null gives a drop only. Old null and new "b" gives an add only. Old "a" and
   * new "b" with dropFirst false gives a single update. With dropFirst true and new "b", a guarded
   * drop is followed by an add.
   */
  public static DdlBuilder sqlAlterObjectComment(@NotNull DdlBuilder builder,
                                                 @NotNull DasObject object,
                                                 @Nullable DasObject prevObject,
                                                 boolean dropFirst) {
    SqlLanguageDialect language = DbSqlUtil.getSqlDialect(INSTANCE);
    JBIterable<Pair<String, DasObject>> path = getExtendedPropertyPath(object);
    // A database has no path of its own (getObjectType returns null for it), so it is the one kind
    // allowed through with an empty path, and its property carries no level arguments.
    if (path.isEmpty() && object.getKind() != DATABASE) {
      throw new UnsupportedOperationException("Comment on " + object.getKind() + " is not supported");
    }
    String prevComment = prevObject == null ? null : prevObject.getComment();
    String comment = object.getComment();
    if (Comparing.equal(prevComment, comment)) return builder;
    boolean dropComment = (prevComment != null && comment == null) || dropFirst;
    boolean addComment = (dropComment || prevComment == null) && comment != null;
    String DESC = "'MS_Description'";
    if (dropComment) {
      if (dropFirst) {
        // Wraps the drop in an existence test against fn_listextendedproperty, because dropFirst
        // is also used when the object may have no description yet.
        builder.keyword("IF").space().plain("exists").symbol("(").
          keyword("SELECT").space().number(1).space().
          keyword("FROM").space().plain("fn_listextendedproperty").symbol("(").literal(DESC);
        // fn_listextendedproperty takes three level type/name pairs. A table under a schema gives
        // a path of size 2, so the loop runs for i = 4 and 5 and appends two NULLs.
        appendExtenderPropertyPath(builder, path);
        // pad the remaining level type/name pairs with NULL
        for (int i = path.size() * 2; i < 6; i++) {
          builder.symbol(", ").literal("NULL");
        }
        builder.symbol(")").space().
          keyword("WHERE").space().
          identifier("name").symbol(" = ").literal(DESC).
          symbol(")").space();
      }
      builder.
        keyword("EXEC").space().plain("sp_dropextendedproperty").space().literal(DESC);
      appendExtenderPropertyPath(builder, path);
    }
    if (addComment) {
      // Separates the drop from the following add, so that both run as distinct statements.
      if (dropComment) builder.newStatement();
      builder.
        keyword("EXEC").space().plain("sp_addextendedproperty").space().literal(DESC).symbol(", ").
        literal(language.asStringLiteral(comment));
      appendExtenderPropertyPath(builder, path);
    }
    // Reached only when both comments are non-null and differ without dropFirst, so the existing
    // property is rewritten in place.
    if (!addComment && !dropComment) {
      builder.
        keyword("EXEC").space().plain("sp_updateextendedproperty").space().literal(DESC).symbol(", ").
        literal(language.asStringLiteral(comment));
      appendExtenderPropertyPath(builder, path);
    }
    return builder.newStatement();
  }

  @NotNull
  public static DdlBuilder appendExtenderPropertyPath(@NotNull DdlBuilder builder, @NotNull Iterable<Pair<String, DasObject>> path) {
    for (Pair<String, DasObject> pair : path) {
      builder.symbol(", ").literal("'" + pair.first + "'").symbol(", ")
        .literal("'" + pair.second.getName().replace("'", "''") + "'");
    }
    return builder;
  }

  @NotNull
  public static JBIterable<Pair<String, DasObject>> getExtendedPropertyPath(@Nullable DasObject obj) {
    String type = getObjectType(obj);
    if (type == null) {
      return JBIterable.empty();
    }
    // obj is non-null here, because getObjectType returns null for a null argument.
    return getExtendedPropertyPath(obj.getDbParent()).append(Pair.create(type, obj));
  }

  @Nullable
  public static String getObjectType(@Nullable DasObject obj) {
    if (obj == null || obj.getKind() == ObjectKind.NONE) return null;
    if (obj.getKind() == SCHEMA) return "SCHEMA";
    if (obj.getKind() == TABLE) return "TABLE";
    if (obj.getKind() == SYNONYM) return "SYNONYM";
    if (obj.getKind() == ROUTINE && obj instanceof DasRoutine) {
      return ((DasRoutine)obj).getRoutineKind() == DasRoutine.Kind.FUNCTION ? "FUNCTION" : "PROCEDURE";
    }
    if (obj.getKind() == VIEW) return "VIEW";
    if (obj.getKind() == TABLE_TYPE) return "TABLE_TYPE";
    if (obj.getKind() == COLUMN) return "COLUMN";
    if (obj.getKind() == INDEX) return "INDEX";
    if (obj.getKind() == TRIGGER) return "TRIGGER";
    if (obj.getKind() == ARGUMENT) return "PARAMETER";
    if (obj.getKind() == FOREIGN_KEY || obj.getKind() == KEY || obj.getKind() == CHECK) return "CONSTRAINT";
    return null;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDropSQL(builder, column, "DROP COLUMN", false, "");
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameDatabase(@NotNull DdlBuilder builder, @NotNull DasNamespace database, @NotNull String name) {
    // Rejects the call when the base reports that renaming is unsupported. Otherwise it builds
    // ALTER DATABASE old MODIFY NAME = new, with the new name quoted for the database.
    if (!supportsRenameDatabase()) throw new UnsupportedOperationException("Rename database is not supported");
    return builder.keywords("ALTER", "DATABASE").space().qualifiedRef(database).space().keywords("MODIFY", "NAME")
      .space().symbol("=").space().identifier(database, name);
  }

  @Override
  public boolean supportsDropSynonym() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropTable(@NotNull DdlBuilder builder,
                                 @NotNull DasTable table,
                                 boolean cascadeConstraints,
                                 boolean isMaterializedView,
                                 @NotNull DasModel model) {
    // Table drops go through the shared helper, with CASCADE as the keyword used for the caller's
    // cascade flag.
    return DialectUtils.getTableDropSQL(builder, table, false, cascadeConstraints, false, "CASCADE", false);
  }

  @Override
  @NotNull
  public String getTypeName(@NotNull DataType dataType) {
    // A "money" specification is returned verbatim; every other type is named by the base.
    String sqlType = dataType.getSpecification();
    if ("money".equals(sqlType)) {
      return "money";
    }

    return super.getTypeName(dataType);
  }

  @NotNull
  @Override
  protected DdlOperations getDdlOperations() {
    // Builds a fresh set of DDL operations on each call.
    return new MssqlDdlOperationsBuilder(this).build();
  }

  @Override
  @NotNull
  public DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    // The copy serves as a scratch builder for rendering each column's type text. It is cleared
    // per column, so earlier types do not accumulate. Columns already NOT NULL are skipped. Each
    // nullable one gets ALTER COLUMN restating its full type, since that statement takes the type
    // along with NOT NULL.
    DdlBuilder typeBuilder = builder.copied();
    // primary key columns must be NOT NULL first
    for (DasTypedObject column : pk.getColumnsRef().resolveObjects()) {
      if (column.isNotNull()) continue;
      builder.
        keyword("ALTER TABLE").space().qualifiedRef(pk.getTable()).space().
        keyword("ALTER COLUMN").space().columnRef(column).space().
        type(typeBuilder.clear().type(column).getStatement()).space().
        keyword("NOT NULL").newStatement();
    }
    // The ADD PRIMARY KEY statement follows the column alterations, so the columns are already NOT
    // NULL when the key is created.
    return DialectUtils.getAddPrimaryKeySQL(builder, pk, false).newStatement();
  }

  @Override
  @NotNull
  public DdlBuilder sqlAlterColumnTypeAndNullable(@NotNull DdlBuilder builder, @NotNull DasColumn column, boolean typeChanged) {
    // A NOT NULL column is handled wholly by the nullability helper. Otherwise the type helper
    // runs with constraint quoting suppressed for that call, and the flag is set back to false
    // afterwards.
    if (column.isNotNull())
      return DialectUtils.getColumnNullableAlterSQL(builder, column, "ALTER COLUMN", true);
    return DialectUtils
      .getColumnTypeAlterSQL(builder.suppressQuoteConstraints(true), "ALTER COLUMN", "", false, column)
      .suppressQuoteConstraints(false);
  }

  @Override
  public boolean supportsTableComment() {
    return true;
  }

  @Override
  public boolean supportsColumnComment() {
    return true;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    // Appends a third argument, 'COLUMN', to the rename statement the base produces.
    super.sqlAlterColumnName(builder, from, toName).symbol(",").space().literal("'COLUMN'");
    return builder;
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return true;
  }

  @Override
  @NotNull
  public DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // SQL Server defaults are set through a named constraint. Table orders and column status
    // produce ALTER TABLE orders ADD CONSTRAINT orders_status_default DEFAULT ... FOR status.
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(column.getTable()).space();
    builder.keywords("ADD", "CONSTRAINT").space();
    builder.constraintRef(null, column.getTable().getName() + "_" + column.getName() + "_default");
    DialectUtils.addDefaultClauseIfNeeded(builder, column, "DEFAULT");
    builder.space().keyword("FOR").space();
    builder.columnRef(column);
    return builder;
  }

  @Override
  @NotNull
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Switches to the element's catalog with USE, then prints the source with sp_helptext on the
    // dialect-qualified name. TIGHT tells the caller how to join the returned text.
    return Pair.create("use [" + DasUtil.getCatalog(element) + "]\n" +
                       "exec sp_helptext '" + QNameUtil.getQualifiedName(element, this) + "'", DbImplUtil.ConcatenationProps.TIGHT);
  }

  @Override
  @NotNull
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Uses the same USE plus sp_helptext script as the view definition, applied to the routine.
    return Pair.create("use [" + DasUtil.getCatalog(element) + "]\n" +
                       "exec sp_helptext '" + QNameUtil.getQualifiedName(element, this) + "'", DbImplUtil.ConcatenationProps.TIGHT);
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder builder,
                                                 @NotNull String identifier,
                                                 @Nullable DasObject object,
                                                 @NotNull DasObject qualifier) {
    // The schema is always written, but the catalog is written only when the qualifier is a table.
    // A name under table db1.dbo.t becomes db1.dbo.name, while one under schema dbo becomes
    // dbo.name.
    boolean needQualify = qualify(qualifier);
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    DasObject catalog = DasUtil.getCatalogObject(qualifier);
    return builder
      .qualifiedRef(object, identifier, schema, DasUtil.getName(schema),
                    needQualify ? catalog : null, needQualify ? DasUtil.getName(catalog) : null,
                    null, null);
  }

  /**
   * True only for a DasTable whose kind is TABLE, so a DasTable of any other kind is not
   * catalog-qualified.
   */
  public boolean qualify(DasObject qualifier) {
    if (!(qualifier instanceof DasTable)) {
      return false;
    }
    ObjectKind kind = qualifier.getKind();
    return kind == ObjectKind.TABLE;
  }

  @Override
  @NotNull
  public Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception {
    // Renders the table's qualified name with a builder configured for it, escapes that into the
    // sp_spaceused string literal, and reads the "rows" column into the map under the key "rows".
    DdlBuilder builder = new DdlBuilder().configureFor(element);
    return DbImplUtil.resultRowAsMap(connection,
                                     String.format("EXEC sp_spaceused '%s'",
                                                   DbImplUtil.escapeStr(builder.qualifiedRef(element).getStatement())),
                                     "rows", "rows");
  }

  @Override
  public boolean supportsDropSchema() {
    return true;
  }

  @Override
  public boolean supportsSubSecondTimestamps() {
    return false;
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @Override
  @NotNull
  public String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception {
    // Name, schema and catalog go inside N'...' literals, so their single quotes are doubled
    // first.
    String tableName = table.getName().replace("'", "''");
    String tableSchema = DasUtil.getSchema(table).replace("'", "''");
    String tableCatalog = DasUtil.getCatalog(table).replace("'", "''");
    String columns = String.format("SELECT * FROM INFORMATION_SCHEMA.TABLES AS T " +
                                   "INNER JOIN " +
                                   "    INFORMATION_SCHEMA.COLUMNS AS C ON \n" +
                                   "                                    T.TABLE_NAME = C.TABLE_NAME " +
                                   "                                   AND T.TABLE_SCHEMA = C.TABLE_SCHEMA " +
                                   "                                   AND T.TABLE_CATALOG = C.TABLE_CATALOG " +
                                   " WHERE " +
                                   "     T.TABLE_NAME = N'%s' " +
                                   " AND T.TABLE_SCHEMA = N'%s' " +
                                   " AND T.TABLE_CATALOG = N'%s'", tableName, tableSchema, tableCatalog);
    String pkColumnsQuery = String.format("SELECT U.COLUMN_NAME FROM " +
                                          " INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS C " +
                                          " INNER JOIN " +
                                          " INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE AS U ON U.CONSTRAINT_NAME = C.CONSTRAINT_NAME " +
                                          " WHERE C.CONSTRAINT_TYPE = 'PRIMARY KEY' " +
                                          " AND C.TABLE_NAME = N'%s' " +
                                          " AND C.TABLE_SCHEMA = N'%s' " +
                                          " AND C.TABLE_CATALOG = N'%s'", tableName, tableSchema, tableCatalog);
    // One Statement variable is replaced before each query and the old one is closed. The finally
    // block closes whichever statement is current when the method ends or fails.
    Statement statement = connection.createStatement();
    try {
    ResultSet rs = statement.executeQuery(pkColumnsQuery);
    List<String> pkColumns = new SmartList<>();
    while (rs.next()) {
      String name = rs.getString("column_name");
      pkColumns.add(name);
    }
    // A single-column key is written inline on its column; two or more produce a separate
    // table-level clause.
    boolean isSinglePk = pkColumns.size() == 1;
    int spaces = 2;
    // A DbElement gets its builder from the dialogs helper; any other table gets a plain builder
    // bound to this dialect.
    DdlBuilder ddl = table instanceof DbElement ? DatabaseDialogsHelper.createDdlBuilder((DbElement)table, false) : new DdlBuilder()
      .withDialect(this);
    statement.close();
    statement = connection.createStatement();
    rs = statement.executeQuery(columns);
    ddl.keywords("create", "table").space().qualifiedRef(table).space().symbol("(");
    boolean first = true;
    // first suppresses the comma before the first column only, so commas fall between columns.
    while (rs.next()) {
      if (first) first = false;
      else ddl.symbol(",");

      String name = JdbcUtil.getStringSafe(rs, "column_name", null);
      String defaults = JdbcUtil.getStringSafe(rs, "column_default", null);
      String type = JdbcUtil.getStringSafe(rs, "data_type", null);
      String length = JdbcUtil.getStringSafe(rs, "character_maximum_length", null);
      String precision = JdbcUtil.getStringSafe(rs, "numeric_precision", null);
      String scale = JdbcUtil.getStringSafe(rs, "numeric_scale", null);
      String isNullableStr = JdbcUtil.getStringSafe(rs, "is_nullable", null);
      boolean isNotNull = "NO".equals(isNullableStr);
      // A length of -1 on a type other than xml, image, text or ntext becomes Integer.MAX_VALUE.
      // nvarchar with -1 is therefore widened, while text with -1 stays -1.
      length = isMax(type, length) ? String.valueOf(Integer.MAX_VALUE) : length;

      // Missing or unparsable numbers become -1, and a null type becomes the "<type>" placeholder,
      // so the substitution always gets four values.
      String substitution = getTypeWithSubstitution(
        (type != null) ? type : "<type>",
        StringUtil.parseInt(length, -1),
        StringUtil.parseInt(precision, -1),
        StringUtil.parseInt(scale, -1));
      ddl.newLine().space(spaces).columnRef(name != null ? name : "<name>").space().type(substitution);
      // The single key column is compared by name with the current column, so only that column
      // receives "primary key".
      if (isSinglePk && pkColumns.iterator().next().equals(name)) {
        ddl.space().keywords("primary", "key");
      }
      if (defaults != null) {
        // The default text from the catalog is inserted as-is, without re-quoting.
        ddl.space().keywords("default").space().literal(defaults);
      }
      if (isNotNull) {
        ddl.space().keywords("not", "null");
      }
    }
    // Key columns (a, b) produce ", primary key (a, b)" after the last column.
    if (pkColumns.size() > 1) {
      ddl.symbol(",").newLine().space(spaces).keywords("primary", "key").space().symbol("(");
      boolean f = true;
      for (String pk : pkColumns) {
        if (f) f = false;
        else ddl.symbol(",").space();
        ddl.identifier(pk);
      }
      ddl.symbol(")");
    }

    // All foreign-key names are read into a list first, because the statement is closed and
    // replaced for each key's column query, and closing a JDBC Statement also closes its open
    // ResultSet.
    String fkQuery = String.format("SELECT C.CONSTRAINT_NAME " +
                                   "FROM " +
                                   "INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS C " +
                                   "WHERE " +
                                   "     C.CONSTRAINT_TYPE = 'FOREIGN KEY' " +
                                   " AND C.TABLE_NAME = N'%s' " +
                                   " AND C.TABLE_SCHEMA = N'%s' " +
                                   " AND C.TABLE_CATALOG = N'%s'", tableName, tableSchema, tableCatalog);
    statement.close();
    statement = connection.createStatement();
    rs = statement.executeQuery(fkQuery);
    List<String> fkNames = ContainerUtil.newSmartList();
    while (rs.next()) {
      fkNames.add(rs.getString("constraint_name"));
    }

    for (String fkName : fkNames) {
      String fkCols = String.format("SELECT\n" +
                                    "    U.COLUMN_NAME AS FROM_COL," +
                                    "    K.TABLE_NAME," +
                                    "    K.COLUMN_NAME " +
                                    " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS AS C " +
                                    "  INNER JOIN INFORMATION_SCHEMA.CONSTRAINT_COLUMN_USAGE AS U ON U.CONSTRAINT_NAME = C.CONSTRAINT_NAME" +
                                    "  INNER JOIN INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS R ON R.CONSTRAINT_NAME = C.CONSTRAINT_NAME" +
                                    "  INNER JOIN INFORMATION_SCHEMA.KEY_COLUMN_USAGE K ON K.CONSTRAINT_NAME = R.UNIQUE_CONSTRAINT_NAME " +
                                    " WHERE C.CONSTRAINT_NAME = '%s'", String.valueOf(fkName).replace("'", "''"));
      statement.close();
      statement = connection.createStatement();
      rs = statement.executeQuery(fkCols);
      // The joins can repeat a column across rows for multi-column keys. Linked sets drop those
      // repeats while keeping first-seen order.
      Set<String> fromCols = ContainerUtil.newLinkedHashSet();
      Set<String> toCols = ContainerUtil.newLinkedHashSet();
      // The placeholder stays only when no rows come back; otherwise the last row's table name is
      // used.
      String refTableName = "<ref_table>";
      while (rs.next()) {
        refTableName = rs.getString("table_name");
        ContainerUtil.addIfNotNull(fromCols, rs.getString("from_col"));
        ContainerUtil.addIfNotNull(toCols, rs.getString("column_name"));
      }
      ddl.symbol(",").newLine().space(spaces).keywords("foreign", "key").space().symbol("(");
      DialectUtils.appendStringList(ddl, fromCols);
      ddl.symbol(")");
      ddl.space().keyword("references").space().identifier(refTableName).space().symbol("(");
      DialectUtils.appendStringList(ddl, toCols);
      ddl.symbol(")");
    }
    ddl.newLine().symbol(")").symbol(";");

    // Lists columns of indexes that are not primary keys, on non-system tables, matching the table
    // by name alone.
    String indices = String.format("select " +
                                   " ind.name as index_name, " +
                                   " t.name as table_name, " +
                                   " col.name as col_name, " +
                                   " ind.is_unique from sys.indexes ind " +
                                   " inner join sys.index_columns ic on ind.object_id = ic.object_id and ind.index_id = ic.index_id " +
                                   " inner join sys.columns col on ic.object_id = col.object_id and ic.column_id = col.column_id " +
                                   " inner join sys.tables t on ind.object_id = t.object_id where ind.is_primary_key = 0 and t.is_ms_shipped = 0 " +
                                   " and t.name = N'%s'", tableName);
    statement.close();
    statement = connection.createStatement();
    rs = statement.executeQuery(indices);
    // Groups each index's columns under its name. The unique flag is stored per index, and each
    // row for the same index overwrites it.
    MultiMap<String, String> indexColumns = new MultiMap();
    Map<String, Boolean> indexUnique = new HashMap<>();
    while (rs.next()) {
      String indexName = rs.getString("index_name");
      String columnName = rs.getString("col_name");
      boolean isUnique = rs.getBoolean("is_unique");
      indexColumns.putValue(indexName, columnName);
      indexUnique.put(indexName, isUnique);
    }

    for (String i : indexColumns.keySet()) {
      Collection<String> colNames = indexColumns.get(i);
      Boolean isUnique = indexUnique.get(i);

      ddl.newLine().keywords("create").space();
      // Both maps are filled from the same rows, so every index name in the multimap has a flag to
      // unbox here.
      if (isUnique) {
        ddl.keyword("unique").space();
      }
      // The index is written against the plain table name, not the qualified reference used in
      // CREATE TABLE.
      ddl.keyword("index").space().identifier(i).space().keyword("on").space().identifier(tableName).space().symbol("(");
      first = true;
      for (String col : colNames) {
        if (first) first = false;
        else ddl.symbol(",").space();
        ddl.identifier(col);
      }
      ddl.symbol(")").symbol(";");
    }

    return ddl.getStatement();
    }
    finally {
      statement.close();
    }
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {

    // Wraps the statement with showplan_text on and off, each followed by a go separator. Without
    // analyze it is also bracketed by noexec on and off.
    builder.keywords("set", "showplan_text", "on").newStatement();
    builder.keywords("go").newLine();
    if (!analyze) builder.keywords("set", "noexec", "on").newStatement();
    builder.plain(statement).newStatement();
    if (!analyze) builder.keywords("set", "noexec", "off").newStatement();
    builder.keywords("go").newLine();
    builder.keywords("set", "showplan_text", "off").newStatement();
    builder.keywords("go").newLine();
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlPostExplainPlan(@NotNull DdlBuilder builder, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {

    // Emits the same closing steps as the end of sqlExplainPlan: noexec off when not analyzing,
    // then showplan_text off, each followed by go.
    if (!analyze) builder.keywords("set", "noexec", "off").newStatement();
    builder.keywords("go").newLine();
    builder.keywords("set", "showplan_text", "off").newStatement();
    builder.keywords("go").newLine();
    return builder;
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws SQLException {
    // database_id values 1 to 4 are the built-in system databases, so only user databases are
    // listed.
    return DbImplUtil.executeAndGetResult(
      connection,
      "SELECT [name] FROM sys.databases d WHERE d.database_id > 4",
      DbImplUtil.RS_AS_STRING_LIST);
  }

  private static boolean isMax(@Nullable String type, @Nullable String length) {
    // True only for a non-null type whose length is exactly "-1" and that is not one of the large
    // types.
    return type != null && length != null && StringUtil.equals("-1", length) && !isLargeType(type);
  }

  private static boolean isLargeType(@Nullable String type) {
    // Matches when the type equals one of these names, ignoring case.
    return StringUtil.findIgnoreCase(type, "xml", "image", "text", "ntext");
  }

  @Override
  public boolean hasRowId(@Nullable DatabaseSystem system) {
    // A null system, or a null product version, means no row id. Otherwise the answer depends on
    // the version check for SQL Server 2008.
    if (system == null) return false;
    String productVersion = system.getDatabaseProductVersion();
    return productVersion != null && DataSourceUiUtil.isMsSql2008(productVersion);
  }

  @NotNull
  @Override
  protected DdlBuilder appendRowId(@NotNull DdlBuilder builder, @Nullable DatabaseSystem system) {
    // Appends a %%physloc%% column, aliased under the same quoted name, after the existing select
    // list.
    return builder.symbol(",").space().literal("%%physloc%% as \"%%physloc%%\"");
  }

  @Nullable
  @Override
  public DatabaseDialectEx.VersionParser getVersionParser() {
    // Versions are parsed with the platform's standard Version parser.
    return Version::parseVersion;
  }
}
