/*
 * Describes how PostgreSQL SQL and DDL text is written, and how metadata is read back, for the
 * IDE's database tooling. The shared INSTANCE supplies the object-kind hierarchy (META_MODEL),
 * yes/no capability flags, and sql* methods that append to a caller-supplied DdlBuilder and return
 * it for chaining. Many of those methods delegate to DialectUtils with PostgreSQL-specific
 * clauses, while others assemble ALTER or DROP statements token by token. The tryToLoad* methods
 * run catalog queries over a live DatabaseConnection and turn the rows into definitions, row
 * counts, search paths or database lists. Auto-increment support links several methods:
 * sqlDefineColumn and sqlAddColumn pick a serial type through getSerialType, and
 * sqlAddColumnAutoIncrement emits the sequence, default and ownership statements in a fixed order.
 */
package com.intellij.database.dialects;

import com.google.common.collect.Iterables;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.MetaModel;
import com.intellij.database.model.MetaModelImpl;
import com.intellij.database.model.postgres.PostgresModDatabase;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModRoot;
import com.intellij.database.model.postgres.PostgresModSchema;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.generation.DdlOperations;
import com.intellij.database.schemaEditor.operations.postgres.PgDdlOperationsBuilder;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.vendors.postgres.PostgresDialectHelper;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.vfs.SearchPath;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.Postgres;
import org.jetbrains.dekaf.util.Version;

import static com.intellij.database.model.ObjectKind.*;

/**
 * Besides the static constants, the class holds no fields of its own, so callers share INSTANCE.
 * The protected constructor lets subclasses reuse all of this and override single capabilities.
 */
public class PostgresDialect extends AbstractDatabaseDialect implements DatabaseDialect, AbstractDatabaseDialect.SplitAlterColumnSupport {
  /**
   * Matches the whole type name, ignoring case, against serial, smallserial, bigserial, serial2,
   * serial4 and serial8. getSerialType uses it to leave a column alone when its type is already a
   * serial type.
   */
  public static final Pattern SERIAL_PATTERN = Pattern.compile("(?i)(?:big|small)?serial|serial[248]");

  /**
   * Default fractional-second precision for time and timestamp types. getTypeName omits the "(n)"
   * suffix when a column's scale equals this value: scale 6 prints the bare type name, while scale
   * 3 adds "(3)".
   */
  private static final int FRACTIONAL_SECONDS_PRECISION_MAX = 6;


  /**
   * Parent-to-child object kinds the model may hold. The root holds databases, databases hold
   * schemas, and schemas hold tables, views, materialized views, routines, operators, sequences,
   * object types and synonyms. Of the three relation kinds, only tables take foreign keys and
   * checks, and plain views take no indexes or keys.
   */
  public static final MetaModel META_MODEL = MetaModelImpl.builder()
      .put(ROOT, DATABASE)
      .put(DATABASE, SCHEMA)
      .put(SCHEMA, TABLE)
      .put(SCHEMA, VIEW)
      .put(SCHEMA, MAT_VIEW)
      .put(SCHEMA, ROUTINE)
      .put(SCHEMA, OPERATOR)
      .put(SCHEMA, SEQUENCE)
      .put(SCHEMA, OBJECT_TYPE)
      .put(SCHEMA, SYNONYM)
      .put(OBJECT_TYPE, OBJECT_ATTRIBUTE)
      .put(OBJECT_TYPE, CHECK)
      .put(TABLE, COLUMN)
      .put(TABLE, INDEX)
      .put(TABLE, KEY)
      .put(TABLE, FOREIGN_KEY)
      .put(TABLE, CHECK)
      .put(TABLE, RULE)
      .put(TABLE, TRIGGER)
      .put(MAT_VIEW, COLUMN)
      .put(MAT_VIEW, INDEX)
      .put(MAT_VIEW, KEY)
      .put(MAT_VIEW, RULE)
      .put(MAT_VIEW, TRIGGER)
      .put(VIEW, COLUMN)
      .put(VIEW, RULE)
      .put(VIEW, TRIGGER)
      .put(ROUTINE, ARGUMENT)
      .put(OPERATOR, ARGUMENT)
      .build();

  /**
   * Shared instance that callers use instead of constructing their own dialect.
   */
  public static final PostgresDialect INSTANCE = new PostgresDialect();

  protected PostgresDialect() {
    // Hands META_MODEL, the PostgreSQL type and keyword helpers, and a casing built from LOWER and
    // EXACT to the base class. This constructor adds no state of its own.
    super(META_MODEL, new TypeHelper.PostgresTypeHelper(), new KeywordHelper.PostgresKeywords(), Casing.create(Case.LOWER, Case.EXACT));
  }

  @Override
  public @NotNull DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.POSTGRES;
  }

  @Override
  public @NotNull Icon getIcon() {
    return AllIcons.Providers.Postgresql;
  }

  @Override
  public @NotNull String getDisplayName() {
    return "PostgreSQL";
  }

  @Override
  public boolean supportsSchemasInTableDefinition() {
    return true;
  }

  @Override
  public boolean supportsColumnCommentsInTableDefinition() {
    return false;
  }

  @Override
  protected boolean isNameFriendlyCharacter(char c) {
    // Only underscore and dollar sign are treated as name-friendly here; every other character
    // returns false.
    return c == '_' || c == '$';
  }

  @Override
  protected @NotNull DdlOperations getDdlOperations() {
    // Builds a new operations table on every call and passes this dialect, so the generated DDL
    // follows the overrides in this class.
    return new PgDdlOperationsBuilder(this).build();
  }

  @Override
  public boolean supportsTableComment() {
    return true;
  }


  @Override
  public String getBinaryLiteralString(@NotNull byte @NotNull [] binaryData) {
    // Writes the bytes as an E'' escape-string literal in bytea hex form. The Java text "\\\\x"
    // yields two backslashes in the SQL, which the E'' syntax reduces to one, so the server sees
    // \x followed by the hex digits from DialectUtils.toHexString.
    return "E'\\\\x" + DialectUtils.toHexString(binaryData) + "'";
  }

  /**
   * Accepts any product name that starts with "postgresql" after trimming and lower-casing, so "
   * PostgreSQL " matches. A null name is rejected, and the version argument plays no part.
   */
  public boolean supportsProduct(final @Nullable String databaseProductName, @NotNull String databaseProductVersion) {
    if (databaseProductName == null) return false;
    String prodName = databaseProductName.trim().toLowerCase(Locale.ENGLISH);
    if (prodName.startsWith("postgresql")) return true;
    return false;
  }

  @Override
  public boolean supportsColumnComment() {
    return true;
  }

  @Override
  public boolean supportsDropColumn() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDropSQL(builder, column);
  }


  @Override
  public @NotNull DdlBuilder sqlDefineColumn(@NotNull DdlBuilder builder, DasColumn column, boolean singlePk) {
    return DialectUtils.getColumnDefinitionSQL(builder, column, singlePk, DasUtil.isAutoGenerated(column) ? getSerialType(column, builder) : null);
  }

  /**
   * Maps an integer type name, ignoring case, to its serial counterpart: int2 gives serial2, int4
   * gives serial4, int8 gives serial8, smallint gives smallserial, int or integer gives serial,
   * and bigint gives bigserial. Returns null for a type that is already serial, and also for any
   * non-integer type. In the non-integer case it first writes an explanatory comment into the
   * builder, so the generated script shows why no serial type was used.
   */
  private static @Nullable String getSerialType(@NotNull DasColumn column, @NotNull DdlBuilder builder) {
    DataType type = column.getDataType();
    // A type such as "bigserial" is already serial, so there is nothing to replace.
    if (SERIAL_PATTERN.matcher(type.typeName).matches()) return null;
    if (type.typeName.equalsIgnoreCase("int2")) {
      return "serial2";
    }
    else if (type.typeName.equalsIgnoreCase("int4")) {
      return "serial4";
    }
    else if (type.typeName.equalsIgnoreCase("int8")) {
      return "serial8";
    }
    else if (type.typeName.equalsIgnoreCase("smallint")) {
      return "smallserial";
    }
    else if (type.typeName.equalsIgnoreCase("int") || type.typeName.equalsIgnoreCase("integer")) {
      return "serial";
    }
    else if (type.typeName.equalsIgnoreCase("bigint")) {
      return "bigserial";
    }
    else {
      // No exception is thrown; a non-integer type only yields this note and a null result.
      builder.comment("only integer type can be autoincremented, got " + type.getSpecification() + "\n");
      return null;
    }
  }

  @Override
  public boolean supportsDropRule() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlDropTable(@NotNull DdlBuilder builder,
                                      @NotNull DasTable table,
                                      boolean cascadeConstraints,
                                      boolean isMaterializedView,
                                      @NotNull DasModel model) {

    // isMaterializedView and model are ignored. Only cascadeConstraints varies, alongside fixed
    // flags and the "CASCADE" keyword passed to DialectUtils.
    return DialectUtils.getTableDropSQL(builder, table, true, cascadeConstraints, false, "CASCADE", false);
  }

  /**
   * Renders a DataType as PostgreSQL type text. The branches are tried in order, and the first
   * match wins; anything unmatched falls through to the base class.
   */
  @Override
  public @NotNull String getTypeName(@NotNull DataType dataType) {
    // A type with jdbcType NULL prints its raw specification unchanged.
    if (dataType.jdbcType == Types.NULL) {
      return dataType.getSpecification();
    }
    else {
      String typeName = dataType.typeName;
      int jdbcType = dataType.jdbcType;
      // bool and oid keep their native names even though their JDBC codes are BIT and BIGINT.
      if (jdbcType == Types.BIT && "bool".equals(typeName)) {
        return "bool";
      }
      else if (jdbcType == Types.BIGINT && "oid".equals(typeName)) {
        return "oid";
      }
      else if (jdbcType == Types.TIMESTAMP || jdbcType == Types.TIME) {
        // The scale holds the fractional-second digits. Scale 6 gives the JDBC type name alone,
        // and scale 0 gives that name followed by "(0)".
        int fractionalSecondsPrecision = dataType.getScale();
        return JdbcUtil.getJdbcTypeName(dataType, false) +
               (fractionalSecondsPrecision == FRACTIONAL_SECONDS_PRECISION_MAX ? "" : "(" + fractionalSecondsPrecision + ")");
      }
      else if (jdbcType == Types.NUMERIC) {
        // A length equal to 131089 prints plain "numeric" with no size. Otherwise precision is
        // always written, and scale only when it is non-zero: precision 10 with scale 2 gives
        // numeric(10, 2), and precision 10 with scale 0 gives numeric(10).
        String size = dataType.getLength() == 131089
                      ? ""
                      : "(" + dataType.getPrecision() + (dataType.getScale() == 0 ? "" : ", "+dataType.getScale()) + ")";
        return "numeric" + size;
      }
      else {
        return super.getTypeName(dataType);
      }
    }
  }

  @Override
  public @NotNull DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    return DialectUtils.getAddPrimaryKeySQL(builder, pk, false);
  }


  @Override
  public @NotNull DdlBuilder sqlAlterColumnComment(@NotNull DdlBuilder builder, @NotNull DasColumn column) throws UnsupportedOperationException {
    // Quote constraints are suppressed only while the comment statement is built, and the returned
    // builder has them switched back on, so later statements on the same builder are unaffected.
    builder.suppressQuoteConstraints(true);
    return DialectUtils.getColumnCommentAlterSQL(builder, column, isCommentDroppedByNull(), DbSqlUtil.getSqlDialect(this)).suppressQuoteConstraints(false);
  }

  /**
   * Emits one ALTER TABLE ... ALTER COLUMN statement. It ends in SET NOT NULL when the column is
   * marked not null and in DROP NOT NULL otherwise.
   */
  @Override
  public @NotNull DdlBuilder sqlAlterColumnNullable(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(column.getTable());
    builder.space().keywords("ALTER", "COLUMN").space();
    builder.columnRef(column).space();
    builder.keyword(column.isNotNull() ? "SET" : "DROP").space().keyword("NOT").space().keyword("NULL");
    return builder;
  }

  @Override
  public boolean supportsRenameColumn() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DasColumn from, @NotNull String toName) {
    // PostgreSQL wording for a column rename. These two clauses are passed to DialectUtils to
    // place around the old and new names.
    String alterClause = "RENAME COLUMN";
    String toClause = "TO";
    return DialectUtils.getColumnNameAlterSQL(builder, from, toName, alterClause, toClause);
  }


  @Override
  public boolean supportsAlterColumnType() {
    return true;
  }

  /**
   * Builds ALTER TABLE t ALTER COLUMN c TYPE x USING c::x from the target column.
   */
  @Override
  public @NotNull DdlBuilder sqlAlterColumnType(@NotNull DdlBuilder builder,
                                            @NotNull DasColumn from,
                                            @NotNull DasColumn to) throws UnsupportedOperationException {
    builder.keywords("ALTER", "TABLE").space();
    builder.qualifiedRef(to.getTable());
    builder.space().keywords("ALTER", "COLUMN").space();
    builder.columnRef(to).space();
    builder.keyword("TYPE").space();
    builder.type(to);
    // The USING cast lets the server convert existing values that have no implicit conversion to
    // the new type, for example text to integer.
    builder.space().keyword("USING").space().columnRef(to).symbol("::").type(to);
    return builder;
  }

  @Override
  public boolean supportsAlterColumnNull() {
    return true;
  }


  @Override
  public boolean supportsAlterColumnDefault() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAlterColumnDefault(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    return DialectUtils.getColumnDefaultAlterOrDropSQL(builder, column);
  }

  @Override
  public @NotNull DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DasTableKey pk) {
    return DialectUtils.getDropPrimaryKeySQL(builder, pk, true, false);
  }

  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    // The routine kind's enum constant name is written as the keyword after DROP. Only IN and
    // INOUT argument types go in the parentheses, because PostgreSQL identifies a routine by its
    // input arguments. A routine f(a IN int, b OUT text) therefore drops as DROP <kind> f(int).
    String type = procedure.getRoutineKind().name();
    builder.keyword("DROP").space().keyword(type);
    builder.space();
    builder.qualifiedRef(procedure).symbol("(");
    // The separator goes before every listed type except the first, so skipped OUT arguments never
    // leave a stray comma.
    boolean first = true;
    for (DasArgument arg : DasUtil.getParameters(procedure)) {
      DasArgument.Direction direction = arg.getArgumentDirection();
      if (direction == DasArgument.Direction.IN
          || direction == DasArgument.Direction.INOUT) {
        if (first) {
          first = false;
        }
        else {
          builder.symbol(",").space();
        }
        builder.type(arg);
      }
    }
    builder.symbol(")");
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropTrigger(@NotNull DdlBuilder builder, @NotNull DasTrigger trigger) {
    //  DROP TRIGGER [ IF EXISTS ] name ON table [ CASCADE | RESTRICT ]
    builder.keywords("DROP", "TRIGGER").space()
      .identifier(trigger, trigger.getName())
      .space()
      .keyword("ON").space()
      .qualifiedRef(trigger.getTable());
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropRule(@NotNull DdlBuilder builder, @NotNull DasTableChild rule) {
    // Rules follow the trigger form: an unqualified rule name, then ON and the qualified table.
    builder.keywords("DROP", "RULE").space()
      .identifier(rule, rule.getName())
      .space()
      .keyword("ON").space()
      .qualifiedRef(rule.getTable());
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropOperator(@NotNull DdlBuilder builder, @NotNull DasOperator operator) {
    //  DROP OPERATOR [ IF EXISTS ] name ( { left_type | NONE } , right_type )[ CASCADE | RESTRICT ]
    builder.keywords("DROP", "OPERATOR").space()
      .ref(operator, operator.getName()).symbol("(");
    // An operator is named by its operand types, with NONE for a missing side. A prefix operator
    // on int becomes (NONE, int), a postfix one becomes (int, NONE), and an infix one on int and
    // text becomes (int, text). Any notation whose argument count does not match falls back to
    // (NONE, NONE).
    DasOperator.OperatorNotation notation = operator.getOperatorNotation();
    List<DataType> types = operator.getArgumentTypes();
    if (notation == DasOperator.OperatorNotation.PREFIX && types.size() == 1) {
      builder.keyword("NONE").symbol(", ").type(types.get(0));
    } else if (notation == DasOperator.OperatorNotation.POSTFIX && types.size() == 1) {
      builder.type(types.get(0)).symbol(", ").keyword("NONE");
    } else if (notation == DasOperator.OperatorNotation.INFIX && types.size() == 2) {
      builder.type(types.get(0)).symbol(", ").type(types.get(1));
    } else {
      builder.keyword("NONE").symbol(", ").keyword("NONE");
    }
    return builder.symbol(")");
  }

  @Override
  public boolean supportsCreateDatabase() {
    return true;
  }

  public boolean supportsSequence() {
    return false;
  }

  @Override
  public boolean supportsCheckOptionsForViews() {
    return false;
  }

  @Override
  public boolean supportsIndexes() {
    return true;
  }

  public boolean supportsTablespace() {
    return true;
  }

  public boolean supportsAccessMethods() {
    return true;
  }

  @Override
  public boolean supportsDropView() {
    return true;
  }

  @Override
  public boolean supportsRenameView() {
    return true;
  }

  @Override
  public boolean supportsAutoIncrement() {
    return true;
  }

  @Override
  public boolean supportsEmptyTables() {
    return true;
  }

  public boolean supportsMultipleRowInserts() {
    return true;
  }

  @Override
  public boolean supportsAddForeignKey() {
    return true;
  }

  @Override
  public boolean supportsAddUniqueConstraint() {
    return true;
  }

  public boolean supportsAlterSequence() {
    return true;
  }

  @Override
  public boolean supportsCreateIndex() {
    return true;
  }

  public boolean supportsCreateSequence() {
    return true;
  }

  @Override
  public boolean supportsCreateTable() {
    return true;
  }

  @Override
  public boolean supportsDropMaterializedView() {
    return true;
  }

  @Override
  public boolean supportsDropOperator() {
    return true;
  }

  @Override
  public boolean supportsDropType() {
    return true;
  }

  @Override
  public boolean supportsDropSchema() {
    return true;
  }

  public boolean supportsCreateView() {
    return true;
  }

  @Override
  public boolean supportsDropConstraint() {
    return true;
  }

  @Override
  public boolean supportsDropIndex() {
    return true;
  }

  @Override
  public boolean supportsDropSequence() {
    return true;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @Override
  public boolean supportsRenameTable() {
    return true;
  }

  public boolean supportsSequenceInformation() {
    return true;
  }

  /**
   * Access methods offered for indexes. A unique index asking for hash is downgraded in
   * sqlCreateIndex.
   */
  public String @Nullable [] getIndexAccessMethodsTypes() {
    return new String[]{"btree", "hash", "gist", "gin"};
  }

  public String @Nullable [] getIndexStorageOptions() {
    return null;
  }

  @Override
  public @NotNull DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DasTable table, @NotNull String newName) {
    // Produces ALTER TABLE <qualified name> RENAME TO <new name>. The new name goes to newName
    // rather than qualifiedRef, matching PostgreSQL, which takes a bare name after RENAME TO.
    builder.keyword("ALTER TABLE").space();
    builder.qualifiedRef(table);
    builder.space().keywords("RENAME", "TO").space();
    builder.newName(newName);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String definition, @NotNull String checkOption) {
    // CREATE OR REPLACE lets the same statement both create and redefine the view. The definition
    // text is appended verbatim, and checkOption is not used, in line with
    // supportsCheckOptionsForViews returning false.
    builder.keywords("CREATE", "OR", "REPLACE", "VIEW").space()
      .qualifiedRef(view)
      .space().keyword("AS").space()
      .plain(definition);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DasTable view, @NotNull String newName) {
    // Views are renamed with the same ALTER TABLE ... RENAME TO form as tables, which PostgreSQL
    // accepts for views.
    return sqlRenameTable(builder, view, newName);
  }

  @Override
  public @NotNull DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DasTable view, boolean cascade) {
    return DialectUtils.getDropViewSQL(builder, view, cascade);
  }

  @Override
  public @NotNull DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder,
                                            @NotNull DasIndex index,
                                            @NotNull String accessMethod,
                                            @NotNull String tablespace,
                                            @NotNull String constraints) {
    // The comparison ignores case, so both "HASH" and "hash" trigger it; non-unique indexes keep
    // whatever method was requested.
    if (index.isUnique() && accessMethod.equalsIgnoreCase("hash")) {
      // unique hash indexes fall back to the default access method
      return DialectUtils.getAddIndexSQL(builder, index, "", tablespace, constraints);
    }
    else {
      return DialectUtils.getAddIndexSQL(builder, index, accessMethod, tablespace, constraints);
    }
  }

  @Override
  public @NotNull DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasIndex index, @NotNull String indexName, boolean cascade) {
    return DialectUtils.getDropIndexSQL(builder, table, index, indexName, cascade, false);
  }

  @Override
  public @NotNull DdlBuilder sqlCreateSequence(@NotNull DdlBuilder builder,
                                               @NotNull DasTable sequence,
                                               @NotNull String increment,
                                               @NotNull String minimum,
                                               @NotNull String maximum,
                                               @NotNull String start,
                                               @NotNull String cache,
                                               boolean cycle) {
    // CREATE [ [ GLOBAL | LOCAL ] { TEMPORARY | TEMP } | UNLOGGED ] SEQUENCE [ IF NOT EXISTS ] name [ INCREMENT [ BY ] increment ] [ MINVALUE minvalue | NO MINVALUE ] [ MAXVALUE maxvalue | NO MAXVALUE ] [ START [ WITH ] start ] [ CACHE cache ] [ [ NO ] CYCLE ] [ OWNED BY { table_name.column_name | NONE } ]
    return DialectUtils.getCreateSequenceSQL(builder, sequence, increment, minimum, maximum, start, cache, cycle ? "CYCLE" : "NO CYCLE");
  }

  @Override
  public @NotNull DdlBuilder sqlAlterSequence(@NotNull DdlBuilder builder,
                                              @NotNull DasTable sequence,
                                              @NotNull String increment,
                                              @NotNull String minimum,
                                              @NotNull String maximum,
                                              @NotNull String restart,
                                              @NotNull String cache,
                                              boolean cycle) {
    // RESTART takes the place of START, and the cycle flag again becomes an explicit CYCLE or NO
    // CYCLE.
    return DialectUtils.getAlterSequenceSQL(builder, sequence, increment, minimum, maximum, restart, cache, cycle ? "CYCLE" : "NO CYCLE");
  }


  @Override
  public @NotNull DdlBuilder sqlSequenceInformation(@NotNull DdlBuilder builder, @NotNull DasTable sequence) {
    // Reads the sequence's settings by selecting six fields directly from the sequence relation.
    // This produces SELECT last_value, max_value, min_value, cache_value, increment_by, is_cycled
    // FROM <sequence>.
    builder.keyword("SELECT").space();
    // The flag is true only before the first field, so commas go between the remaining ones.
    boolean space = true;
    for (String part : new String[]{"last_value", "max_value", "min_value", "cache_value", "increment_by", "is_cycled"}) {
      if (space) {
        space = false;
      }
      else {
        builder.symbol(",").space();
      }
      builder.ref(null, part);
    }
    builder.space();
    builder.keyword("FROM").space().qualifiedRef(sequence);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DasObject sequence, boolean cascade) {
    return DialectUtils.getDropSequenceSQL(builder, sequence, cascade);
  }

  @Override
  public @NotNull DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DasForeignKey keyInfo, boolean matchFull, boolean autoFKIndex) {
    return DialectUtils.getAddForeignKeyConstraintSQL(builder, keyInfo, matchFull, autoFKIndex, this);
  }

  @Override
  public @NotNull DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName, @NotNull List<DasColumn> columns) {
    DialectUtils.getAddUniqueConstraintSQL(builder, table, constraint, constraintName, columns);
    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumnAutoIncrement(@NotNull DdlBuilder builder, @NotNull DasColumn column) {
    // Emits three statements in this order: CREATE SEQUENCE <table>_<column>_seq, then ALTER TABLE
    // ... ALTER COLUMN ... SET DEFAULT nextval('<sequence>'), then ALTER SEQUENCE ... OWNED BY
    // <table>.<column>. The sequence must exist before the default refers to it, and OWNED BY ties
    // the sequence to the column.
    SqlLanguageDialect language = DbSqlUtil.getSqlDialect(this);
    DasTable table = column.getTable();
    // For table orders and column id, this gives orders_id_seq.
    String sequenceName = table.getName() + "_" + column.getName() + "_seq";
    // A new model is filled with a database and a schema named like the table's, plus a table
    // object carrying the sequence name. This lets the sequence be passed to sqlCreateSequence and
    // qualifiedRef like any other model object.
    final DasTable sequence = DialectUtils.withNewModel(Postgres.RDBMS, PostgresModModel.class, PostgresModRoot.class, root -> {
      PostgresModDatabase database = DialectUtils.create(root.getDatabases(), DasUtil.getCatalogObject(table));
      PostgresModSchema schema = DialectUtils.create(database.getSchemas(), DasUtil.getSchemaObject(table));
      return DialectUtils.create(schema.getTables(), sequenceName);
    });
    // Every option is empty and cycle is false, so the only clause fixed by this call is NO CYCLE.
    sqlCreateSequence(builder, sequence, "", "", "", "", "", false);
    builder.newStatement();

    builder.keyword("ALTER TABLE").space().qualifiedRef(table).space();
    builder.keyword("ALTER COLUMN").space();
    builder.columnRef(column).space();

    // The qualified sequence name is rendered through builder.copied() and read back as text. It
    // is then written as a string literal, because nextval takes the sequence name as a string,
    // for example nextval('s.orders_id_seq').
    final String seq = builder.copied().qualifiedRef(sequence).getStatement();
    builder.keyword("SET DEFAULT").space().ref(null, "nextval").symbol("(").literal(language.asStringLiteral(seq)) .symbol(")");

    builder.newStatement();
    builder.keyword("ALTER SEQUENCE").space();
    builder.qualifiedRef(sequence).space();
    builder.keywords("OWNED", "BY").space();
    builder.qualifiedRef(table);
    builder.symbol(".");
    builder.columnRef(column);

    // This final newStatement closes the OWNED BY statement, so any later output starts a new
    // statement.
    builder.newStatement();

    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDropConstraint(@NotNull DdlBuilder builder, @NotNull DasTable table, @Nullable DasObject constraint, @NotNull String constraintName) {
    return DialectUtils.getDropConstraintSQL(builder, table, constraint, constraintName);
  }

  @Override
  public @NotNull String tryToLoadTableDefinition(@NotNull DasTable table, @NotNull DatabaseConnection connection) throws Exception {
    // The table's DDL is fetched over the live connection by PostgresDialectHelper.
    return PostgresDialectHelper.getTableDefinition(table, connection);
  }

  @Override
  public boolean supportsTableInfo() {
    return true;
  }

  @Override
  public @NotNull Map<String, Object> tryToLoadTableInfo(@NotNull DbTable element, @NotNull DatabaseConnection connection) throws Exception {
    // Returns the planner's estimated row count, pg_class.reltuples cast to INT and aliased as
    // rows, for an ordinary table or view ('r' or 'v'). The relation is found by schema and name,
    // both passed through escapeSql and matched with LIKE using # as the escape character.
    return DbImplUtil.resultRowAsMap(connection,
                          String.format("SELECT CAST(reltuples as INT) as rows FROM pg_catalog.pg_class C\n" +
                                        "  LEFT JOIN pg_catalog.pg_namespace N ON (N.oid = C.relnamespace)\n" +
                                        "WHERE (relkind = 'r' OR relkind = 'v') AND nspname LIKE '%s' ESCAPE '#' AND relname LIKE '%s' ESCAPE '#'",
                                        DbImplUtil.escapeSql(DasUtil.getSchema(element), true, this),
                                        DbImplUtil.escapeSql(element.getName(), true, this)));
  }

  @Override
  public boolean supportsSearchPath() {
    return true;
  }

  @Override
  public SearchPath tryToLoadSearchPath(@NotNull DatabaseSystem system, @NotNull DatabaseConnection connection) throws SQLException {
    // Asks the server for the current database and the schemas in its effective search path;
    // current_schemas(false) leaves out implicitly searched schemas. Each schema becomes a SCHEMA
    // path [database, schema]. Null is returned when the database text is empty or the schema
    // array is missing or empty.
    final Map<String, Object> map = DbImplUtil.resultRowAsMap(connection, "select current_database() as a, current_schemas(false) as b");
    String db = String.valueOf(map.get("a"));
    // The value is used only when the driver hands back an Object[]; anything else counts as no
    // schemas, and the filter below drops non-String elements.
    Object[] schemas = ObjectUtils.<Object[]>tryCast(map.get("b"), Object[].class);
    return StringUtil.isEmpty(db) || schemas == null || schemas.length == 0 ? null :
           SearchPath.of(JBIterable.of(schemas)
                           .filter(String.class)
                           .transform(o -> new ObjectPath(SCHEMA, Arrays.asList(db, o)))
                           .toList());
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    // A search path can be set only when its current element is a schema; otherwise null means no
    // statement applies. Element names are joined with ", " after "set search_path = ", with
    // identifier quoting switched on.
    if (path.getCurrent().kind != SCHEMA) return null;
    DdlBuilder builder = new DdlBuilder().plain("set search_path = ").quoteIdentifiers(true);
    boolean space = true;
    for (ObjectPath e : path.elements) {
      if (!space) builder.plain(", ");
      space = false;
      builder.identifier(e.getName());
    }
    return builder.getStatement();
  }

  @Override
  public boolean supportsTableDefinition() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DasColumn column, @NotNull Set<DasColumn.Attribute> attrs) {
    DialectUtils.getAddColumnSQL(builder, column, true, true, true, DasUtil.isAutoGenerated(column) ? getSerialType(column, builder) : null);
    builder.newStatement();
    if (StringUtil.isNotEmpty(column.getComment())) {
      sqlAlterColumnComment(builder, column);
      builder.newStatement();
    }
    return builder;
  }

  @Override
  public boolean supportsAddColumn() {
    return true;
  }

  @Override
  public boolean supportsViewDefinition() {
    return true;
  }

  @Override
  public Pair<String, DbImplUtil.ConcatenationProps> sqlViewDefinition(@NotNull DasObject element) {
    // Reads the view text from information_schema.views by schema and name. Both values go through
    // escapeLiteral, so a name such as o'brien is compared as 'o''brien'.
    return Pair.create("select view_definition from information_schema.views " +
                       "where table_schema = '" + escapeLiteral(DasUtil.getSchema(element)) + "' and table_name = '" + escapeLiteral(element.getName()) + "'",
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsProcedureDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlProcedureDefinition(@NotNull DasRoutine element) {
    // Same lookup shape as the view definition, against information_schema.routines by routine
    // schema and name.
    return Pair.create("select routine_definition from information_schema.routines " +
                       "where routine_schema = '" + escapeLiteral(DasUtil.getSchema(element)) + "' and routine_name = '" + escapeLiteral(element.getName()) + "'",
                       DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  // doubles single quotes so the value can be placed inside a SQL string literal
  private static String escapeLiteral(@Nullable String value) {
    return value == null ? null : value.replace("'", "''");
  }

  @Override
  public @NotNull String tryToLoadProcedureDefinition(@NotNull DasRoutine proc, @NotNull DatabaseConnection connection) throws Exception {
    // Tries two strategies. On servers at 8.4 or later, pg_get_functiondef is called for every
    // function with this name and schema, and the results are joined line by line. If that query
    // throws, the exception is logged at info level and the method falls back to rebuilding CREATE
    // OR REPLACE FUNCTION text from pg_proc columns.
    DatabaseMetaData md = connection.getMetaData();
    DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true);

    Version curVersion = Version.of(md.getDatabaseMajorVersion(), md.getDatabaseMinorVersion());
    if (curVersion.isOrGreater(8,4)) {
      try {
        return DbImplUtil.concatStringResults(
          connection,
          this,
          "SELECT pg_get_functiondef(p.oid) FROM pg_proc p JOIN pg_namespace n ON n.oid=pronamespace " +
          "WHERE proname = " + PostgresDialectHelper.str(proc.getName()) + " AND nspname = " + PostgresDialectHelper.str(DasUtil.getSchema(proc)),
          0,
          DbImplUtil.ConcatenationProps.LINES
        );
      }
      catch (Exception e) {
        Logger.getInstance(getClass()).info(e);
      }
    }

    // isPre81 is true when 8.0 is at least the server version, that is, for 8.0 and earlier. The
    // PostgresDialectHelper calls and the last selected column switch on it, and such servers
    // select a dummy column instead of argument modes and defaults.
    boolean isPre81 = Version.of(8,0).isOrGreater(curVersion);

    // Value passed to PostgresDialectHelper.select and join: the argument count with a floor of
    // 10, plus 5. Three arguments give 15, and twelve give 17.
    int limit = Math.max(10, Iterables.size(proc.getArguments())) + 5;

    String query =
      "SELECT proname, proisagg, prosecdef, proisstrict, proretset, provolatile, pronargs, prosrc, probin,\n" +
      "       lanname, \n" +
      PostgresDialectHelper.typeArg("tr", "rettype", "prorettype", isPre81) + ",\n" +
      PostgresDialectHelper.select(limit, isPre81) + "\n       " +
      (isPre81 ? "null dummy" : "proargmodes, pg_catalog.pg_get_expr(proargdefaults, 0) as proargdefaults") + "\n" +
      "  FROM pg_proc\n" +
      "  JOIN pg_namespace nsp ON nsp.oid=pronamespace\n" +
      "  JOIN pg_language l ON l.oid=prolang\n" +
      PostgresDialectHelper.joinType("tr", "prorettype", isPre81) + "\n" +
      PostgresDialectHelper.join(limit, isPre81) +
      "  WHERE proname = " + PostgresDialectHelper.str(proc.getName()) + " AND nsp.nspname = " + PostgresDialectHelper.str(DasUtil.getSchema(proc)) + "\n";

    Statement statement = connection.createStatement();
    try {
      ResultSet rs = statement.executeQuery(query);
      // Overloads share one name, so each matching row adds its own CREATE OR REPLACE FUNCTION
      // statement to the builder.
      while (rs.next()) {
        builder.keywords("CREATE", "OR", "REPLACE", "FUNCTION").space();
        builder.qualifiedRef(proc).symbol("(");

        PostgresDialectHelper.SignatureBuilder signatureBuilder = new PostgresDialectHelper.SignatureBuilder(isPre81, rs);
        signatureBuilder.buildArguments(builder);
        builder.symbol(")");

        builder.newLine().space(2).keyword("RETURNS").space();
        signatureBuilder.buildReturn(builder);

        String language = rs.getString("lanname");
        String src = ObjectUtils.notNull(rs.getString("prosrc"), "").trim();
        // C-language functions are stored as a library file (probin) plus a symbol (prosrc) and
        // are written as AS 'file', 'symbol'. Other languages put the source between $BODY$ dollar
        // quotes, followed by LANGUAGE and the language name.
        if ("c".equals(language)) {
          builder
            .newLine().keyword("AS").newLine().symbol("'").plain(rs.getString("probin")).symbol("'").symbol(",").space().symbol("'").plain(src).symbol("'");
        }
        else {
          builder.newLine().keyword("AS").newLine().plain("$BODY$").newLine().plain(src).newLine().plain("$BODY$").newLine().keyword("LANGUAGE").space().plain(language).space();
        }

        // provolatile "v" gives VOLATILE and "i" gives IMMUTABLE. Any other value, including "s"
        // or null, gives STABLE.
        String provolatile = rs.getString("provolatile");
        if ("v".equals(provolatile)) {
          builder.keyword("VOLATILE");
        }
        else if ("i".equals(provolatile)) {
          builder.keyword("IMMUTABLE");
        }
        else {
          builder.keyword("STABLE");
        }

        if (rs.getBoolean("proisstrict")) {
          builder.space().keyword("STRICT");
        }

        if (rs.getBoolean("prosecdef")) {
          builder.space().keyword("SECURITY DEFINER");
        }

        builder.newStatement();
      }

      // If no row matches, nothing has been appended to the new builder before getStatement is
      // called.
      return builder.getStatement();
    }
    finally {
      statement.close();
    }
  }

  @Override
  public boolean supportsSequenceDefinition() {
    return true;
  }

  @Override
  public @NotNull Pair<String, DbImplUtil.ConcatenationProps> sqlSequenceDefinition(@NotNull DasObject element) {
    // Builds a query that makes the server assemble CREATE SEQUENCE text from the sequence's own
    // fields with || concatenation, for example CREATE SEQUENCE s.q INCREMENT BY 1 MINVALUE 1
    // MAXVALUE 100 START 1 CACHE 1 CYCLE;. The schema is embedded as an escaped literal, and the
    // FROM target is the sequence's qualified reference.
    DdlBuilder builder = new DdlBuilder().withDialect(this).qualifyReferences(true);
    return Pair.create(
      "select\n" +
      "  'CREATE SEQUENCE ' || '" + escapeLiteral(DasUtil.getSchema(element)) + "' || '.'   || sequence_name\n" +
      "  || ' INCREMENT BY ' || increment_by\n" +
      "  || ' MINVALUE ' || min_value\n" +
      "  || ' MAXVALUE ' || max_value\n" +
      "  || ' START ' || start_value\n" +
      "  || ' CACHE ' || cache_value\n" +
      "  || case when is_cycled then ' CYCLE' else '' end\n" +
      "  || ';'\n" +
      "from " + builder.qualifiedRef(element).getStatement(),
      DbImplUtil.ConcatenationProps.NO_CONCAT);
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean longMode, boolean withReturn) {
    // Writes the parenthesised parameter list and, when requested, the return type. Long mode
    // prints the name, direction markers and type of every parameter, while short mode prints only
    // the type for input parameters. The return type is appended only when the routine has an
    // explicit return argument, withReturn is set and the specification is non-empty: as " returns
    // t" in long mode or ": t" in short mode.
    Iterable<? extends DasArgument> parameters = DasUtil.getParameters(routine);
    boolean returnsTypeExplicit = false;
    String returnsTypeSpec = null;
    DasArgument returnArg = routine.getReturnArgument();
    if (returnArg != null) {
      returnsTypeExplicit = true;
      returnsTypeSpec = returnArg.getDataType().getSpecification();
    }

    int outs = 0;
    for (DasArgument parameter : parameters) {
      if (parameter.getArgumentDirection().isOut()) {
        outs += 1;
      }
    }

    builder.symbol("(");
    boolean first = true;
    for (DasArgument parameter : parameters) {
      if (first) {
        first = false;
      }
      else {
        builder.symbol(",").space();
      }
      DasArgument.Direction argumentDirection = parameter.getArgumentDirection();
      if (!longMode && argumentDirection.isIn()) {
        // short mode: input parameters are written by type only
      }
      else {
        if (StringUtil.isNotEmpty(parameter.getName())) {
          builder.identifier(parameter, parameter.getName()).space();
        }
        // Out parameters get "out" before their type, and a direction that is both in and out gets
        // "in out". Pure input parameters get no marker, even in long mode.
        if (argumentDirection.isOut()) {
          if (argumentDirection.isIn()) {
            builder.keyword("in").space();
          }
          builder.keyword("out").space();
        }
      }
      builder.type(parameter);
    }
    builder.symbol(")");
    if (!returnsTypeExplicit) {
      if (outs == 1) {
        for (DasArgument parameter : parameters) {
          if (parameter.getArgumentDirection().isOut()) {
            returnsTypeSpec = parameter.getDataType().getSpecification();
          }
        }
      }
      else {
        returnsTypeSpec = "record";
      }
    }
    if (returnsTypeExplicit && withReturn && StringUtil.isNotEmpty(returnsTypeSpec)) {
      if (longMode) {
        builder.space().keyword("returns").space();
      }
      else {
        builder.plain(": ");
      }
      builder.type(returnsTypeSpec);
    }

    return builder;
  }

  @Override
  public @NotNull DdlBuilder sqlDefineProcedure(@NotNull DdlBuilder builder,
                                                       @NotNull DasRoutine routine) {
    // Prefixes "create function" and the qualified routine name, then reuses the long-form
    // prototype with its return type.
    builder
      .keywords("create", "function").space()
      .qualifiedRef(routine);
    return sqlDefinePrototype(builder, routine, true, true);
  }

  @Override
  public boolean isValidPlainIdentifier(@NotNull String identifier) {
    // The first character must be a letter or underscore, and later ones letters, digits,
    // underscore, $ or #; only then does the base class decide. For example, _a$1 passes this
    // check, while 1abc and a-b do not. charAt(0) throws on an empty identifier.
    char c0 = identifier.charAt(0);
    if (!Character.isLetter(c0) && c0 != '_') return false;
    int len = identifier.length();
    for (int i = 1; i < len; i++) {
      char c = identifier.charAt(i);
      if (!Character.isLetterOrDigit(c) && c != '_' && c != '$' && c != '#') return false;
    }
    return super.isValidPlainIdentifier(identifier);
  }

  @Override
  public @NotNull DdlBuilder qualifiedIdentifier(DdlBuilder builder, @NotNull String identifier, @Nullable DasObject object, @NotNull DasObject qualifier) {
    // Qualifies the identifier by the schema containing the qualifier only, passing that schema
    // object and its name, with null for every further qualification part.
    DasObject schema = DasUtil.getSchemaObject(qualifier);
    return builder.qualifiedRef(object, identifier, schema, DasUtil.getName(schema), null, null, null, null);
  }

  public boolean supportsCorrelatedSubQuery() {
    return false;
  }

  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    // Maps information_schema domain types: character_data to CHAR, cardinal_number to INTEGER and
    // xml to VARCHAR. Any other name goes to the base mapping.
    if ("character_data".equalsIgnoreCase(nativeColumnTypeName)) return Types.CHAR;
    if ("cardinal_number".equalsIgnoreCase(nativeColumnTypeName)) return Types.INTEGER;
    if ("xml".equalsIgnoreCase(nativeColumnTypeName)) return Types.VARCHAR;
    return super.getJavaTypeForNativeType(nativeColumnTypeName);
  }

  @Override
  public boolean supportsCommonTableExpression() {
    return true;
  }

  @Override
  public @NotNull DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement, boolean analyze)
    throws UnsupportedOperationException, IllegalArgumentException {
    // Produces "explain" or "explain analyze" followed by the statement text verbatim. ANALYZE
    // makes the server actually run the statement in order to report real timings.
    builder.keywords("explain").space();
    if (analyze) builder.keyword("analyze").space();
    builder.plain(statement);
    return builder;
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return true;
  }

  @Override
  public @NotNull List<String> tryToLoadDatabaseList(@NotNull DatabaseConnection connection) throws SQLException {
    // Template databases are excluded, so template0 and template1 do not appear in the list.
    String sql = "SELECT datname as name FROM pg_database WHERE datistemplate = false";
    return DbImplUtil.executeAndGetResult(connection, sql, DbImplUtil.RS_AS_STRING_LIST);
  }

  @Override
  public boolean hasRowId(@Nullable DatabaseSystem system) {
    // Row ids are offered for any known system except one whose family is REDSHIFT; a null system
    // has none.
    return system != null && DatabaseFamilyId.forDataSource(system) != DatabaseFamilyId.REDSHIFT;
  }

  @Override
  protected @NotNull DdlBuilder appendRowId(@NotNull DdlBuilder builder, @Nullable DatabaseSystem system) {
    // Appends ", CTID" to a select list; CTID is the physical row location column of PostgreSQL
    // tables.
    return builder.symbol(",").space().literal("CTID");
  }

  @Override
  public @Nullable DatabaseDialectEx.VersionParser getVersionParser() {
    // Version strings are parsed by the platform's generic Version.parseVersion.
    return com.intellij.openapi.util.Version::parseVersion;
  }

  @Override
  public @Nullable String sqlResetSearchPath() {
    // Restores search_path to the server's configured default, reversing what sqlSetSearchPath
    // set.
    return "set search_path to default";
  }
}
