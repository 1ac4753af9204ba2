/*
 * Runs a user script as an export format. startExtraction wraps the columns and only buffers the
 * rows that arrive, so nothing is written until complete() calls runScript. runScript finds an
 * engine for the script file, wraps each row with first and last flags, binds all values under the
 * named bindings, then loads and evaluates the script, which writes to OUT. Exceptions from
 * loading or evaluating propagate out of complete() as unchecked.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.extensions.Binding;
import com.intellij.database.extensions.ExtensionScriptsUtil;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.ide.script.IdeScriptEngine;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An extractor written by the user as a script (Groovy, JavaScript... whatever engine the file
 * extension finds). The rows are collected while they arrive; on complete() the script runs once
 * with the bindings below and writes to OUT. The output file extension is the one before the
 * script's own, e.g. "JSON-Groovy.json.groovy" writes ".json".
 */
public class ScriptDataExtractor implements DataExtractor {
  /**
   * Each constant pairs a name with the type of value that runScript binds under it.
   */
  public static final Binding<Project> PROJECT = new Binding<>("PROJECT");
  public static final Binding<CharOut> OUT = new Binding<>("OUT");
  public static final Binding<List<DataColumn>> COLUMNS = new Binding<>("COLUMNS");
  public static final Binding<List<DataColumn>> ALL_COLUMNS = new Binding<>("ALL_COLUMNS");
  public static final Binding<List<DataRow>> ROWS = new Binding<>("ROWS");
  public static final Binding<ValueFormatter> FORMATTER = new Binding<>("FORMATTER");
  public static final Binding<DasTable> TABLE = new Binding<>("TABLE");
  public static final Binding<DatabaseDialectEx> DIALECT = new Binding<>("DIALECT");
  public static final Binding<Boolean> TRANSPOSED = new Binding<>("TRANSPOSED");

  private final Project myProject;
  private final VirtualFile myScript;
  private final ObjectFormatter myFormatter;
  private final DasTable myTable;
  private final boolean myTransposed;

  public ScriptDataExtractor(@Nullable Project project,
                             @NotNull VirtualFile script,
                             @NotNull ObjectFormatter formatter,
                             @Nullable DasTable table,
                             boolean transposed) {
    myProject = project;
    myScript = script;
    myFormatter = formatter;
    myTable = table;
    myTransposed = transposed;
  }

  @Override
  public @NotNull String getFileExtension() {
    // For a script named export.groovy, the inner name export has no extension, so the output
    // falls back to txt.
    String inner = FileUtilRt.getExtension(FileUtilRt.getNameWithoutExtension(myScript.getName()));
    return inner.isEmpty() ? "txt" : inner;
  }

  @Override
  public Extraction startExtraction(CharOut out,
                                    DatabaseDialectEx dialect,
                                    boolean withColumnHeader,
                                    List<DataConsumer.Column> columns,
                                    int... columnIndices) {
    // Every column is wrapped once. The selected list reuses those same wrappers, found by
    // indexOf, which takes the first equal column, so COLUMNS entries are the identical objects
    // found in ALL_COLUMNS.
    List<DataColumn> all = new ArrayList<>();
    for (DataConsumer.Column column : columns) all.add(new DataColumnImpl(column));
    List<DataColumn> selected = new ArrayList<>();
    // Indices out of range are skipped. No indices selects all columns.
    for (DataConsumer.Column column : SeparatedValuesExtractor.selectColumns(columns, columnIndices)) {
      selected.add(all.get(columns.indexOf(column)));
    }
    // addData may be called many times, and every batch is kept in memory until complete().
    List<DataConsumer.Row> rows = new ArrayList<>();
    return new Extraction() {
      @Override
      public void addData(List<DataConsumer.Row> data) {
        rows.addAll(data);
      }

      @Override
      public void complete() {
        // This is the only point where the script runs.
        runScript(out, dialect, all, selected, rows);
      }
    };
  }

  private void runScript(@NotNull CharOut out,
                         @NotNull DatabaseDialectEx dialect,
                         @NotNull List<DataColumn> all,
                         @NotNull List<DataColumn> selected,
                         @NotNull List<DataConsumer.Row> rows) {
    IdeScriptEngine engine = ExtensionScriptsUtil.getEngineFor(myProject, myScript);
    // When no engine matches the script, the export ends with nothing written.
    if (engine == null) return;
    List<DataRow> dataRows = new ArrayList<>(rows.size());
    // With three rows, index 0 is first and index 2 is last. A single row is both first and last,
    // and an empty result gives the script an empty ROWS.
    for (int i = 0; i < rows.size(); i++) {
      dataRows.add(new RowImpl(rows.get(i), i == 0, i == rows.size() - 1));
    }
    // PROJECT and TABLE may be bound to null, because the constructor accepts null for both.
    ExtensionScriptsUtil.setBindings(engine)
      .bind(PROJECT, myProject)
      .bind(OUT, out)
      .bind(COLUMNS, selected)
      .bind(ALL_COLUMNS, all)
      .bind(ROWS, dataRows)
      .bind(FORMATTER, new ValueFormatter(dialect))
      .bind(TABLE, myTable)
      .bind(DIALECT, dialect)
      .bind(TRANSPOSED, myTransposed);
    try {
      String script = ExtensionScriptsUtil.loadScript(myProject, myScript);
      ExtensionScriptsUtil.evalScript(myProject, engine, script);
    }
    catch (Exception e) {
      // already shown to the user; the export stops here
      ExceptionUtil.rethrowAllAsUnchecked(e);
    }
  }

  /** How the grid writes a value, for the script: FORMATTER.format(row, column). */
  public class ValueFormatter {
    private final DatabaseDialectEx myDialect;

    ValueFormatter(@NotNull DatabaseDialectEx dialect) {
      myDialect = dialect;
    }

    /** The value as text, null for NULL. */
    @Nullable
    public String format(@NotNull DataRow row, @NotNull DataColumn column) {
      // This casts to this extractor's own wrapper classes, so it only accepts rows and columns
      // taken from ROWS and COLUMNS. It formats with the outer formatter and the dialect, with
      // forDisplay false.
      DataConsumer.Column c = ((DataColumnImpl)column).getColumn();
      return myFormatter.objectToString(((RowImpl)row).myRow.getValue(c.columnNum), c, myDialect, false);
    }
  }

  /**
   * The flags are computed once, from the row's position in the buffered list.
   */
  private static class RowImpl implements DataRow {
    final DataConsumer.Row myRow;
    final boolean myFirst;
    final boolean myLast;

    RowImpl(@NotNull DataConsumer.Row row, boolean first, boolean last) {
      myRow = row;
      myFirst = first;
      myLast = last;
    }

    @Override
    public int rowNumber() {
      // This is the source row's own number, not its index in ROWS.
      return myRow.rowNum;
    }

    @Override
    public boolean first() {
      return myFirst;
    }

    @Override
    public boolean last() {
      return myLast;
    }

    @Override
    public @Nullable Object value(DataColumn column) {
      // This returns the raw cell object, unlike FORMATTER.format, which returns the grid's text
      // form.
      return myRow.getValue(column.columnNumber());
    }
  }
}
