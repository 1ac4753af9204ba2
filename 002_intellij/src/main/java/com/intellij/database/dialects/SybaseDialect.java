/*
 * Provides the SQL dialect for Sybase and Adaptive Server. It declares which object kinds may nest
 * under which, recognizes the server from its product name, and produces DDL by chaining calls on
 * a DdlBuilder. It builds query text around system procedures such as sp_helptext, sp_spaceused
 * and sp_helpdb to read object source, table sizes and the database list. Operations the dialect
 * does not offer throw UnsupportedOperationException. sqlExplainPlan and sqlPostExplainPlan are
 * meant to run as a pair with the same analyze flag, since the second undoes the session settings
 * the first turns on.
 */
package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasConstraint;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.operations.sybase.SybaseDdlOperationsBuilder;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.Pair;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.model.ObjectKind.ARGUMENT;
import static com.intellij.database.model.ObjectKind.CHECK;
import static com.intellij.database.model.ObjectKind.COLUMN;
import static com.intellij.database.model.ObjectKind.DATABASE;
import static com.intellij.database.model.ObjectKind.FOREIGN_KEY;
import static com.intellij.database.model.ObjectKind.INDEX;
import static com.intellij.database.model.ObjectKind.KEY;
import static com.intellij.database.model.ObjectKind.PACKAGE;
import static com.intellij.database.model.ObjectKind.ROOT;
import static com.intellij.database.model.ObjectKind.ROUTINE;
import static com.intellij.database.model.ObjectKind.SCHEMA;
import static com.intellij.database.model.ObjectKind.TABLE;
import static com.intellij.database.model.ObjectKind.TRIGGER;
import static com.intellij.database.model.ObjectKind.VIEW;

public class SybaseDialect extends AbstractTransactSqlDialect implements DatabaseDialect {
  /**
   * Parent-to-child kind pairs for the object tree. COLUMN, INDEX and TRIGGER sit under both TABLE
   * and VIEW. ROUTINE can sit directly in a SCHEMA or inside a PACKAGE, which this dialect
   * presents as a procedure group.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
    .put(ROOT, DATABASE)
    .put(DATABASE, SCHEMA)
    .put(SCHEMA, TABLE)
    .put(SCHEMA, VIEW)
    .put(SCHEMA, ROUTINE)
    .put(SCHEMA, PACKAGE)
    .put(TABLE, COLUMN)
    .put(TABLE, INDEX)
    .put(TABLE, KEY)
    .put(TABLE, FOREIGN_KEY)
    .put(TABLE, CHECK)
    .put(TABLE, TRIGGER)
    .put(VIEW, COLUMN)
    .put(VIEW, INDEX)
    .put(VIEW, TRIGGER)
    .put(PACKAGE, ROUTINE)
    .put(ROUTINE, ARGUMENT)
    .build();
  /**
   * Shared instance; the constructor stays public, so separate instances can still be created.
   */
  public static final SybaseDialect INSTANCE = new SybaseDialect();

  public SybaseDialect() {
    super(META_MODEL, new TypeHelper.SybaseTypeHelper(), new KeywordHelper.SybaseKeywords(), Casing.create(Case.EXACT, Case.EXACT));
  }

  @Override
  @NotNull
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.SYBASE;
  }

  @Override
  @NotNull
  public Icon getIcon() {
    return AllIcons.Providers.Sybase;
  }

  @Override
  @NotNull
  public String getDisplayName() {
    return "Sybase";
  }

  @Nullable
  @Override
  public String getNameForKind(@NotNull ObjectKind kind) {
    // A PACKAGE kind is shown as "PROCEDURE GROUP" and any ROUTINE as "FUNCTION", whatever its
    // routine kind. All other kinds fall through to the parent dialect.
    return kind == ObjectKind.PACKAGE ? "PROCEDURE GROUP" :
           kind == ROUTINE ? "FUNCTION" :
           super.getNameForKind(kind);
  }

  @Override
  @NotNull
  public String getLengthFunction() {
    return "datalength";
  }

  /**
   * Only the product name decides the match; the version is ignored. A null name never matches.
   */
  public boolean supportsProduct(@Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    if (databaseProductName == null) return false;

    // Trimming and English-locale lowercasing let "  Adaptive Server Enterprise" match "adaptive"
    // and keep the result independent of the default locale.
    String lname = databaseProductName.trim().toLowerCase(Locale.ENGLISH);
    return lname.startsWith("sybase") || lname.startsWith("adaptive");
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDropSQL(builder, column);
  }

  @NotNull
  @Override
  public DdlBuilder sqlRenameDatabase(@NotNull DdlBuilder builder, @NotNull DasNamespace database, @NotNull String name) {
    // Fails before any text is appended, so the builder is left untouched when renaming is
    // unsupported.
    if (!supportsRenameDatabase()) {
      throw new UnsupportedOperationException("Rename database is not supported");
    }
    // Seven statements: put the database in single-user mode, rename it, turn single-user mode off
    // under the new name, then switch to the renamed database. Each EXEC is preceded by USE
    // master. Renaming sales to sales2 thus ends with sp_dboption on sales2 and then USE sales2.
    return builder
      .keyword("USE").space().ref(null, "master").newStatement()
      .keyword("EXEC").space().ref(null, "sp_dboption").space().identifier(database, database.getName()).symbol(",").space().literal("single").symbol(",").space().literal("true").newStatement()
      .keyword("USE").space().ref(null, "master").newStatement()
      .keyword("EXEC").space().ref(null, "sp_renamedb").space().identifier(database, database.getName()).symbol(",").space().identifier(database, name).newStatement()
      .keyword("USE").space().ref(null, "master").newStatement()
      .keyword("EXEC").space().ref(null, "sp_dboption").space().identifier(database, name).symbol(",").space().literal("single").symbol(",").space().literal("false").newStatement()
      .keyword("USE").space().identifier(database, name).newStatement();
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropTable(@NotNull DdlBuilder builder, @NotNull DasTable table, boolean cascadeConstraints,
                                 boolean isMaterializedView, @NotNull DasModel model) {
    // With cascading, every foreign key that references this table is dropped first, by name on
    // its owning table, so the later DROP TABLE is not blocked by those references.
    if (cascadeConstraints) {
      for (DasConstraint keyInfo : model.getExportedKeys(table)) {
        builder.keywords("ALTER", "TABLE").space();
        builder.qualifiedRef(keyInfo.getTable());
        builder.keywords("DROP", "CONSTRAINT").space();
        builder.constraintRef(keyInfo, keyInfo.getName());
        builder.newStatement();
      }
    }
    return DialectUtils.getTableDropSQL(builder, table, false, cascadeConstraints, false, "CASCADE", false);
  }

  @NotNull
  @Override
  protected DdlOperations getDdlOperations() {
    return new SybaseDdlOperationsBuilder(this).build();
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    return DialectUtils.getAddPrimaryKeySQL(builder, pk, false);
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnTypeAndNullable(@NotNull DdlBuilder builder, @NotNull DasColumn column, boolean typeChanged) {
    // A nullable column whose type changed gets a plain MODIFY type change. A NOT NULL column, or
    // one whose type is unchanged, goes through the nullability form, which receives typeChanged
    // so it can include the type when needed.
    if (!column.isNotNull() && typeChanged) {
      return DialectUtils.getColumnTypeAlterSQL(builder, "MODIFY", "", false, column);
    } else {
      return DialectUtils.getColumnNullableAlterSQL(builder, column, "MODIFY", typeChanged);
    }
  }

  @Override
  public boolean supportsAlterColumnDefault() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.column.default.alter", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.add.auto.increment", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlDefineColumn(@NotNull DdlBuilder builder, DasColumn column, boolean singlePk) {
    builder.columnRef(column);
    builder.space();
    builder.type(column);
    if (DasUtil.isAutoGenerated(column)) {
      builder.space().keyword("IDENTITY");
    }
    DialectUtils.addDefaultClauseIfNeeded(builder, column, "DEFAULT");
    if (singlePk) builder.space().keywords("PRIMARY", "KEY");
    if (column.isNotNull()) builder.space().keywords("NOT", "NULL");
    return builder;
  }

  @Override
  public boolean supportsDropPackage() {
    return true;
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropPackage(@NotNull DdlBuilder builder, @NotNull DasSchemaChild pkg) {
    // A package is dropped with DROP PROCEDURE on its own qualified name, the name the grouped
    // procedures share.
    return builder.keywords("DROP", "PROCEDURE").space().qualifiedRef(pkg);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasIndex index,
                                 @NotNull String indexName, boolean cascade) {
    // The index is named as table.index; the cascade flag does not change the output. index may be
    // null, in which case only indexName supplies the text.
    builder.keywords("DROP", "INDEX").space();
    builder.qualifiedRef(table).symbol(".").identifier(index, indexName);
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    throw new UnsupportedOperationException(DatabaseMessages.message("ddl.error.sequence.information", getDisplayName()));
  }

  @NotNull
  @Override
  public DdlBuilder sqlDropType(@NotNull DdlBuilder builder, @NotNull DasUserDefinedType type) {
    // Emits EXEC sp_droptype followed by the type name as a quoted string literal.
    builder.keyword("EXEC").space()
      .plain("sp_droptype").space()
      .symbol("'");
    // The marker captures exactly the text written by qualifiedRef. That text is then escaped in
    // place, so quotes inside the name cannot end the surrounding literal early.
    final DdlBuilder.Marker mark = builder.mark();
    builder.qualifiedRef(type);
    mark.replace(DbImplUtil.escapeStr(mark.extract()));
    mark.finish();
    return builder.symbol("'");
  }

  @NotNull
  @Override
  public Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception {
    // Runs sp_spaceused on the escaped qualified table name and reads one result row into a map,
    // passing the column names "rowtotal" and "rows" to DbImplUtil.
    return DbImplUtil.resultRowAsMap(connection, String.format("EXEC sp_spaceused '%s'", DbImplUtil.escapeStr(QNameUtil.getQualifiedName(element))), "rowtotal", "rows");
  }

  @Override
  public boolean supportsPackageDefinition() {
    return true;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlPackageBodyDefinition(@NotNull DasObject element) {
    // The body and the definition use the same query, since both return the group's full text from
    // sp_helptext.
    return sqlPackageDefinition(element);
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlPackageDefinition(@NotNull DasObject element) {
    // Switches to the object's catalog, then asks sp_helptext for its source. Single quotes in the
    // qualified name are doubled, so dbo.O'Hara is sent as 'dbo.O''Hara'.
    return Pair.create("use [" + DasUtil.getCatalog(element) + "]\n" + "exec sp_helptext '" + QNameUtil.getQualifiedName(element, this).replace("'", "''") + "'",
                       DbImplUtil.ConcatenationProps.TIGHT);
  }

  @NotNull
  @Override
  public DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine routine) {
    DasObject parent = routine.getDbParent();
    // A routine inside a package is always written as a PROCEDURE named after the group, with a
    // ";n" suffix. For group g and a routine at position 2, the header is "create PROCEDURE g;2".
    boolean inPackage = parent != null && parent.getKind() == ObjectKind.PACKAGE;
    DasRoutine.Kind kind = inPackage ? DasRoutine.Kind.PROCEDURE : routine.getRoutineKind();
    String type = kind.name();

    builder.keyword("create").space();
    builder.keyword(type).space()
      .qualifiedRef(inPackage ? parent : routine);

    if (inPackage) {
      builder.plain(";");
      // The routine is unwrapped to reach the underlying model object, which may carry the
      // position. When it does not, the routine's own name is used as the suffix instead.
      final Object base = DbImplUtil.unwrap(routine);
      if (base instanceof DasPositioned) {
        builder.plain(String.valueOf(((DasPositioned)base).getPosition()));
      }
      else {
        builder.plain(routine.getName());
      }
    }

    // The parameter list and the rest of the prototype follow the name built above.
    sqlDefinePrototype(builder, routine, true, true);

    return builder;
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Same query shape as the package definition: use the catalog, then sp_helptext on the
    // quote-doubled qualified name.
    return Pair.create(
      "use [" + DasUtil.getCatalog(element) + "]\n" +
      "exec sp_helptext '" + QNameUtil.getQualifiedName(element, this).replace("'", "''") + "'",
      DbImplUtil.ConcatenationProps.TIGHT);
  }

  @NotNull
  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // For a routine in a procedure group, the source is requested for the group's name, because
    // the members have no separate name of their own to pass to sp_helptext.
    DasObject parent = element.getDbParent();
    ObjectKind pkind = parent == null ? null : parent.getKind();
    return Pair.create(
      "use [" + DasUtil.getCatalog(element) + "]\n" +
      "exec sp_helptext '" + QNameUtil.getQualifiedName(pkind == ObjectKind.PACKAGE ? parent : element, this).replace("'", "''") + "'",
      DbImplUtil.ConcatenationProps.TIGHT);
  }

  @NotNull
  @Override
  public DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object,
                                        @NotNull DasObject qualifier) {
    // The qualifier is ignored, so only the bare identifier is written.
    return builder.identifier(object, identifier);
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return false;
  }

  @NotNull
  @Override
  public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {
    // Turns off the statement cache and turns on plan output. Unless analyzing, noexec keeps the
    // statement from running. The "go" lines separate the settings batch from the statement's
    // batch.
    builder.keywords("set", "statement_cache", "off").newLine();
    builder.keywords("set", "showplan", "on").newLine();
    if (!analyze) {
      builder.keywords("set", "noexec", "on").newLine();
    }
    builder.keywords("go").newLine();
    builder.plain(statement).newLine();
    builder.keywords("go").newLine();
    return builder;
  }

  @NotNull
  @Override
  public DdlBuilder sqlPostExplainPlan(@NotNull DdlBuilder builder, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {
    // Undoes sqlExplainPlan's settings in reverse order; noexec is switched off only in the case
    // where it was switched on.
    if (!analyze) {
      builder.keywords("set", "noexec", "off").newLine();
    }
    builder.keywords("set", "showplan", "off").newLine();
    builder.keywords("set", "statement_cache", "on").newLine();
    builder.keywords("go").newLine();
    return builder;
  }

  @NotNull
  @Override
  public List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws SQLException {
    // Runs sp_helpdb and returns its result as a list of strings.
    return DbImplUtil.executeAndGetResult(connection, "EXEC sp_helpdb", DbImplUtil.RS_AS_STRING_LIST);
  }
}
