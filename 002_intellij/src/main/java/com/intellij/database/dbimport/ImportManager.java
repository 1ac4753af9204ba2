/*
 * Holds import settings for each database. Each constant pairs a dialect with a text column type,
 * a row count per INSERT, flags for fast mode, batches, savepoints and transactions, and the type
 * mergers used to infer column types from values. `of` picks the constant for a dialect and
 * product version. Callers then get a column type for each value with getType and build INSERT
 * statements with getInsertStatement. When fast mode is supported, they run getFastModeOnQueries
 * before the import and getFastModeOffQueries after it. All SQL text comes from a DdlBuilder made
 * by createBuilder.
 */
package com.intellij.database.dbimport;

import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.dialects.AbstractDatabaseDialect;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.Db2Dialect;
import com.intellij.database.dialects.DerbyDialect;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.dialects.H2Dialect;
import com.intellij.database.dialects.HsqldbDialect;
import com.intellij.database.dialects.MssqlDialect;
import com.intellij.database.dialects.MysqlDialect;
import com.intellij.database.dialects.OracleDialect;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.dialects.RedshiftDialect;
import com.intellij.database.dialects.SqliteDialect;
import com.intellij.database.dialects.SybaseDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declaration order matters because `of` returns the first constant whose isSuitable accepts the
 * dialect. DEFAULT is listed first but only matches GenericDialect.INSTANCE by identity.
 */
public enum ImportManager {
  /**
   * Arguments in order: dialect, text type, rows per statement, fast mode, batches, savepoints,
   * transactions, then the integer and floating-point mergers.
   */
  DEFAULT(GenericDialect.INSTANCE, "CLOB", 1, false, false, false, false,
          new TypeMerger.IntegerMerger("INTEGER"), new TypeMerger.DoubleMerger("NUMBER")),
  /**
   * Fast mode here only switches triggers: it emits one ALTER TABLE statement that disables all
   * triggers before the import and re-enables them after.
   */
  POSTGRES(PostgresDialect.INSTANCE, "TEXT", 1, true, true, true, true,
           new TypeMerger.IntegerMerger("INT"), new TypeMerger.DoubleMerger("NUMERIC")) {
    @Override
    public @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
      return getQueries(info, true);
    }

    @Override
    public @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
      return getQueries(info, false);
    }

    private @NotNull List<String> getQueries(@NotNull ImportInfo info, boolean on) {
      // The flag is inverted because turning fast mode on must turn triggers off. For example,
      // on=true gives "ALTER TABLE <table> DISABLE TRIGGER ALL".
      return ContainerUtil.list(triggers(alter(createBuilder(info.getContext()), "TABLE", info.getTable()).space(), !on).getStatement());
    }

    private @NotNull DdlBuilder triggers(@NotNull DdlBuilder builder, boolean enable) {
      return builder.keyword(enable ? "ENABLE" : "DISABLE").space().keyword("TRIGGER").space().keyword("ALL");
    }
  },
  REDSHIFT(RedshiftDialect.INSTANCE, "TEXT", 1, false, false, false, true,
           new TypeMerger.IntegerMerger("INTEGER"), new TypeMerger.DoubleMerger("DOUBLE PRECISION")),
  /**
   * Fast mode turns triggers off, sets skip_unusable_indexes, and marks the secondary indexes
   * UNUSABLE, then locks the table. Turning it off reverses these steps with REBUILD instead of
   * UNUSABLE.
   */
  ORACLE(OracleDialect.INSTANCE, "CLOB", 1, true, true, false, true,
         new TypeMerger.IntegerMerger("INTEGER"), new TypeMerger.DoubleMerger("NUMBER")) {
    @Override
    public @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
      DatabaseEditorContext context = info.getContext();
      DeTable table = info.getTable();
      // getQueries returns a fresh ArrayList, so appending the lock statement is allowed. The lock
      // is added last, after the trigger and index statements.
      List<String> result = getQueries(context, table, true, "UNUSABLE");
      result.add(getLockQuery(info));
      return result;
    }

    @Override
    public @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
      // The off list contains no statement matching the lock query; only triggers, the session
      // setting and index rebuilds are reverted.
      return getQueries(info.getContext(), info.getTable(), false, "REBUILD");
    }

    private @NotNull List<String> getQueries(@NotNull DatabaseEditorContext context,
                                             @NotNull DeTable table,
                                             boolean isBeforeImport,
                                             @NotNull String whatToDoWithIndices) {
      List<String> result = ContainerUtil.newArrayList();
      // Oracle's word order is "ENABLE/DISABLE ALL TRIGGERS", unlike the "TRIGGER ALL" form that
      // POSTGRES builds.
      result.add(triggers(alter(createBuilder(context), "TABLE", table).space(), !isBeforeImport).getStatement());
      result.add(skipUnusable(context, isBeforeImport));
      alterIndicies(context, table, result, whatToDoWithIndices);
      return result;
    }

    private DdlBuilder triggers(@NotNull DdlBuilder builder, boolean enable) {
      return builder.keyword(enable ? "ENABLE" : "DISABLE").space().keyword("ALL").space().keyword("TRIGGERS");
    }

    @Override
    public @NotNull String getInsertStatement(@NotNull ImportInfo info, int linesCount) {
      // Only single-row statements are built, so callers must not ask for more than
      // getLinesPerStatement (1) rows.
      if (linesCount > 1) throw new IllegalArgumentException("Lines count bigger than 1 not supported by oracle");
      List<List<String>> stringListList =
        getPlaceholders(OracleDialect.INSTANCE, info.getConsumersForInsert(), linesCount);
      final DdlBuilder builder =
        createBuilder(info.getContext()).
          keyword("INSERT").space().
          literal("/*+append*/").space().
          keyword("INTO").space().qualifiedRef(info.getTable()).space().
          literal("(");

      DialectUtils.appendStringList(builder, JdbcEngine.getColumnNamesForInsert(info.getConsumersForInsert(), OracleDialect.INSTANCE));

      builder.literal(")").
        space().keyword("VALUES").literal("(");

      // With linesCount fixed at 1, the placeholder list holds exactly one row, so its first item
      // is the whole VALUES content.
      DialectUtils.appendPlainList(builder, ContainerUtil.getFirstItem(stringListList));
      builder.literal(")");
      return builder.getStatement();
    }

    @Override
    public @Nullable String getLockQuery(@NotNull ImportInfo info) {
      return createBuilder(info.getContext()).
        space().
        keyword("LOCK").space().keyword("TABLE").space().qualifiedRef(info.getTable()).space().
        keyword("IN").space().keyword("EXCLUSIVE").space().keyword("MODE").
        getStatement();
    }

    // Produces "ALTER SESSION SET skip_unusable_indexes= true" before the import and "= false"
    // after it, from the boolean's text.
    private String skipUnusable(@NotNull DatabaseEditorContext context, boolean value) {
      return createBuilder(context).
        keyword("ALTER").space().
        keyword("SESSION").space().
        keyword("SET").space().
        literal("skip_unusable_indexes=").space().
        literal(String.valueOf(value).toLowerCase(Locale.US)).
        getStatement();
    }

    // The first index in table.indices is always skipped and every later one gets a statement. For
    // example, indices [a, b, c] with "UNUSABLE" add "ALTER INDEX b UNUSABLE" and "ALTER INDEX c
    // UNUSABLE".
    private void alterIndicies(@NotNull DatabaseEditorContext context,
                               @NotNull DeTable table,
                               @NotNull List<String> result,
                               @NotNull String whatToDo) {
      if (table.indices.isEmpty()) {
        return;
      }
      boolean skipPrimaryKeyIndex = true;
      for (DeIndex index : table.indices) {
        if (skipPrimaryKeyIndex) {
          skipPrimaryKeyIndex = false;
          continue;
        }
        result.add(alterIndex(context, index, whatToDo));
      }
    }

    private String alterIndex(@NotNull DatabaseEditorContext context, @NotNull DeIndex index, @NotNull String whatToDo) {
      return alter(createBuilder(context), "INDEX", index).space().keyword(whatToDo).getStatement();
    }
  },
  /**
   * Reuses the POSTGRES trigger statement and appends "ALTER INDEX <index> ON <table> DISABLE" for
   * each index after the first. Turning fast mode off appends REBUILD statements instead.
   */
  MSSQL2005(MssqlDialect.INSTANCE, "TEXT", 1, true, true, false, true,
            new TypeMerger.IntegerMerger("INT"), new TypeMerger.DoubleMerger("FLOAT")) {
    @Override
    public @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
      // The POSTGRES result is copied into a new list so the index statements are appended to this
      // copy.
      List<String> result = ContainerUtil.newArrayList(POSTGRES.getFastModeOnQueries(info));
      alterIndicies(info, result, false);
      return result;
    }

    @Override
    public @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
      List<String> result = ContainerUtil.newArrayList(POSTGRES.getFastModeOffQueries(info));
      alterIndicies(info, result, true);
      return result;
    }

    private void alterIndicies(@NotNull ImportInfo info, @NotNull List<String> result, boolean enable) {
      DeTable table = info.getTable();
      if (table.indices.isEmpty()) {
        return;
      }
      boolean skipPrimaryKeyIndex = true;
      // As in ORACLE, the first listed index is left untouched. Indices [a, b] yield one
      // statement, for b only.
      for (DeIndex index : table.indices) {
        if (skipPrimaryKeyIndex) {
          skipPrimaryKeyIndex = false;
          continue;
        }
        result.add(alterIndex(info, index, enable));
      }
    }

    private String alterIndex(@NotNull ImportInfo info, @NotNull DeIndex index, boolean enable) {
      DdlBuilder builder = alter(createBuilder(info.getContext()), "INDEX", index)
        .space().keyword("ON").space().qualifiedRef(info.getTable()).space()
        .keyword(enable ? "REBUILD" : "DISABLE");
      return builder.getStatement();
    }

    @Override
    boolean isSuitable(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
      // A null or unrecognised version falls here, so MSSQL2005 is the default for any
      // MssqlDialect connection not identified as 2008.
      return dialect == MssqlDialect.INSTANCE && (productVersion == null || !DataSourceUiUtil.isMsSql2008(productVersion));
    }
  },
  /**
   * Has the same settings and delegates both query lists to MSSQL2005. It differs only in which
   * product versions it accepts.
   */
  MSSQL2008(MssqlDialect.INSTANCE, "TEXT", 1, true, true, false, true, new TypeMerger.IntegerMerger("INT"),
            new TypeMerger.DoubleMerger("FLOAT")) {
    @Override
    public @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
      return MSSQL2005.getFastModeOnQueries(info);
    }

    @Override
    public @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
      return MSSQL2005.getFastModeOffQueries(info);
    }

    @Override
    boolean isSuitable(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
      // This is the exact complement of MSSQL2005's test, so for MssqlDialect exactly one of the
      // two constants matches.
      return dialect == MssqlDialect.INSTANCE && productVersion != null && DataSourceUiUtil.isMsSql2008(productVersion);
    }
  },
  /**
   * Derby packs up to 1000 rows per INSERT and uses batches and transactions, but not savepoints
   * or fast mode.
   */
  DERBY(DerbyDialect.INSTANCE, "CLOB", 1000, false, true, false, true, new TypeMerger.IntegerMerger("INTEGER"),
        new TypeMerger.DoubleMerger("DOUBLE")),
  DB2(Db2Dialect.INSTANCE, "CLOB", 1, false, false, true, true, new TypeMerger.IntegerMerger("INTEGER"),
      new TypeMerger.DoubleMerger("DOUBLE")),
  /**
   * The short constructor is used, so fast mode is off and batches, savepoints and transactions
   * are all on.
   */
  H2(H2Dialect.INSTANCE, "TEXT", 1000, new TypeMerger.IntegerMerger("INTEGER"), new TypeMerger.DoubleMerger("DOUBLE")),
  HSQLDB(HsqldbDialect.INSTANCE, "CLOB", 1, false, false, false, false,
         new TypeMerger.IntegerMerger("INTEGER"),
         new TypeMerger.DoubleMerger("FLOAT")),
  SYBASE(SybaseDialect.INSTANCE, "TEXT", 1, false, false, false, false,
         new TypeMerger.IntegerMerger("INT"),
         new TypeMerger.DoubleMerger("FLOAT")),
  MYSQL(MysqlDialect.INSTANCE, "TEXT", 1000, new TypeMerger.IntegerMerger("INT"), new TypeMerger.DoubleMerger("DOUBLE")),
  SQLITE(SqliteDialect.INSTANCE, "TEXT", 1, false, true, true, true, new TypeMerger.IntegerMerger("INTEGER"),
         new TypeMerger.DoubleMerger("REAL"));

  private final DatabaseDialectEx myDialect;
  private final boolean myUseBatches;
  private final boolean myUseSavepoints;
  private final boolean myUseTransactions;
  /**
   * Sorted by ascending priority in the constructor; getType tries the mergers in that order.
   */
  private final TypeMerger[] myMergers;
  /**
   * Used when no merger in myMergers accepts a value, and exposed through getStringMerger. It is
   * built from the constant's text type, such as "TEXT" or "CLOB".
   */
  private final TypeMerger.StringMerger myStringMerger;
  private final int myLinesPerStatement;
  private final boolean mySupportFastMode;

  /**
   * Defaults: no fast mode, with batches, savepoints and transactions enabled.
   */
  ImportManager(@NotNull DatabaseDialectEx dialect,
                @NotNull String textType,
                int linesPerStatement,
                @NotNull TypeMerger @NotNull ... mergers) {
    this(dialect, textType, linesPerStatement, false, true, true, true, mergers);
  }

  ImportManager(@NotNull DatabaseDialectEx dialect,
                @NotNull String textType,
                int linesPerStatement,
                boolean supportFastMode,
                boolean useBatches,
                boolean useSavepoints,
                boolean useTransactions,
                @NotNull TypeMerger @NotNull ... mergers) {
    myDialect = dialect;
    myUseBatches = useBatches;
    myUseSavepoints = useSavepoints;
    myUseTransactions = useTransactions;
    myMergers = mergers;
    myStringMerger = new TypeMerger.StringMerger(textType);
    myLinesPerStatement = linesPerStatement;
    mySupportFastMode = supportFastMode;
    // Sorts the varargs array in place so the merger with the lowest getPriority value is
    // consulted first in getType.
    Arrays.sort(myMergers, Comparator.comparingInt(TypeMerger::getPriority));
  }

  public boolean shouldUseBatches() {
    return myUseBatches;
  }

  public boolean shouldUseSavepoints() {
    return myUseSavepoints;
  }

  public boolean shouldUseTransactions() {
    return myUseTransactions;
  }


  /**
   * Returns the first merger, in priority order, whose isSuitable accepts the value; if none
   * accepts it, returns the string merger. The value is passed on unchanged, so handling of null
   * is left to each merger.
   */
  public @NotNull TypeMerger getType(String value) {
    for (TypeMerger merger : myMergers) {
      if (merger.isSuitable(value)) {
        return merger;
      }
    }
    return myStringMerger;
  }

  public @NotNull TypeMerger.StringMerger getStringMerger() {
    return myStringMerger;
  }

  /**
   * Builds one placeholder row per requested line and lets the dialect's multiInsertStatement join
   * them. For example, linesCount 3 gives three identical placeholder rows in one statement.
   */
  public @NotNull String getInsertStatement(@NotNull ImportInfo info, int linesCount) {
    return AbstractDatabaseDialect.multiInsertStatement(
      createBuilder(info.getContext()),
      info.getTable(),
      JdbcEngine.getColumnNamesForInsert(info.getConsumersForInsert(), myDialect),
      myDialect,
      getPlaceholders(myDialect, info.getConsumersForInsert(), linesCount)
    ).getStatement();
  }

  public int getLinesPerStatement() {
    return myLinesPerStatement;
  }

  /**
   * Queries which must be executed before import.
   */
  public @NotNull List<String> getFastModeOnQueries(@NotNull ImportInfo info) {
    return ContainerUtil.emptyList();
  }

  /**
   * Queries which must be executed after import.
   */
  public @NotNull List<String> getFastModeOffQueries(@NotNull ImportInfo info) {
    return ContainerUtil.emptyList();
  }

  /**
   * Null means no table lock is needed before the import; only ORACLE overrides this with a
   * statement.
   */
  public @Nullable String getLockQuery(@NotNull ImportInfo info) {
    return null;
  }


  public boolean isSupportFastMode() {
    return mySupportFastMode;
  }

  /**
   * Matching is by dialect identity; the SQL Server constants override this to also check the
   * product version.
   */
  boolean isSuitable(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
    return myDialect == dialect;
  }

  @NotNull DdlBuilder createBuilder(@NotNull DatabaseEditorContext context) {
    return createConfiguredBuilder(context);
  }

  public @NotNull DatabaseDialectEx getDialect() {
    return myDialect;
  }

  /**
   * Produces "ALTER <objectToAlter> <qualified name>". The object may be a table or an index,
   * since DeIndex is passed here too.
   */
  @NotNull DdlBuilder alter(@NotNull DdlBuilder builder, @NotNull String objectToAlter, @NotNull DasObject table) {
    return builder
      .keyword("ALTER").space()
      .keyword(objectToAlter).space()
      .qualifiedRef(table);
  }

  /**
   * Scans constants in declaration order and returns the first match. For example, MssqlDialect
   * with a null version gives MSSQL2005, and a dialect no constant claims gives DEFAULT.
   */
  public static @NotNull ImportManager of(@NotNull DatabaseDialect dialect, @Nullable String productVersion) {
    for (ImportManager eachManager : values()) {
      if (eachManager.isSuitable(dialect, productVersion)) {
        return eachManager;
      }
    }
    return DEFAULT;
  }

  public static @NotNull DdlBuilder createConfiguredBuilder(@NotNull DatabaseEditorContext context) {
    return DatabaseDialogsHelper.createDdlBuilder(context, false);
  }

  private static @NotNull List<List<String>> getPlaceholders(@NotNull DatabaseDialectEx dialect,
                                                             @NotNull Collection<? extends AutoValueDescriptor> columns,
                                                             int rows) {
    // Collections.nCopies repeats the same placeholder list `rows` times in an immutable list;
    // rows = 0 yields an empty list.
    return Collections.nCopies(rows, JdbcEngine.getPlaceholdersForInsert(columns, dialect));
  }
}
