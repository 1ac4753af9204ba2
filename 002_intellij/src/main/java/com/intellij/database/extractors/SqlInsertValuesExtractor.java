package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasTable;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.QNameUtil;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes each row as an INSERT statement of the dialect:
 * {@code INSERT INTO schema.table (a, b) VALUES (1, 'x');}. The table is the one the data comes
 * from; without it the schema and table the result columns report, else MY_TABLE.
 */
public class SqlInsertValuesExtractor implements DataExtractor {
  public static final String DEFAULT_TABLE_NAME = "MY_TABLE";

  protected final ObjectFormatter myConverter;
  protected final DasTable myTable;

  public SqlInsertValuesExtractor(@NotNull ObjectFormatter converter, @Nullable DasTable table) {
    myConverter = converter;
    myTable = table;
  }

  @Override
  public @NotNull String getFileExtension() {
    return "sql";
  }

  @Override
  public Extraction startExtraction(CharOut out,
                                    DatabaseDialectEx dialect,
                                    boolean withColumnHeader,
                                    List<DataConsumer.Column> columns,
                                    int... columnIndices) {
    // The table name is worked out once per extraction from the selected columns, not once per
    // row.
    DataConsumer.Column[] selected = SeparatedValuesExtractor.selectColumns(columns, columnIndices);
    String tableName = getTableName(dialect, selected);
    return new Extraction() {
      @Override
      public void addData(List<DataConsumer.Row> rows) {
        for (DataConsumer.Row row : rows) {
          writeStatement(out, dialect, tableName, row, selected);
        }
      }

      // Each statement is written as its row arrives, so nothing is left to write at the end.
      @Override
      public void complete() {
      }
    };
  }

  protected void writeStatement(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull String tableName,
                                @NotNull DataConsumer.Row row, @NotNull DataConsumer.Column[] columns) {
    // tableName arrives already qualified and quoted, so it is not quoted again here.
    out.append("INSERT INTO ").append(tableName).append(" (");
    for (int i = 0; i < columns.length; i++) {
      if (i > 0) out.append(", ");
      out.append(quoteName(dialect, columns[i].name));
    }
    out.append(") VALUES (");
    for (int i = 0; i < columns.length; i++) {
      if (i > 0) out.append(", ");
      out.append(getLiteral(dialect, row, columns[i]));
    }
    out.append(");\n");
  }

  /** The qualified, quoted-as-needed name of the target table. */
  @NotNull
  protected String getTableName(@NotNull DatabaseDialect dialect, @NotNull DataConsumer.Column[] columns) {
    // A known table wins over the names the result columns report.
    if (myTable != null) return QNameUtil.getQualifiedName(myTable, dialect);
    for (DataConsumer.Column column : columns) {
      // The first column naming a table decides; a schema is prefixed only when that same column
      // has one.
      if (StringUtil.isNotEmpty(column.table)) {
        String table = quoteName(dialect, column.table);
        return StringUtil.isEmpty(column.schema) ? table : quoteName(dialect, column.schema) + "." + table;
      }
    }
    // The fallback name is written unquoted.
    return DEFAULT_TABLE_NAME;
  }

  @NotNull
  protected static String quoteName(@NotNull DatabaseDialect dialect, @Nullable String name) {
    // A null name is passed to the dialect as empty text.
    return dialect.quoteIdentifier(StringUtil.notNullize(name), false, false);
  }

  /**
   * The cell as an SQL literal: NULL, numbers and booleans as the formatter writes them, bytes
   * as the dialect's binary literal, everything else as a string literal with quotes doubled.
   */
  @NotNull
  protected String getLiteral(@NotNull DatabaseDialect dialect, @NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    // Unwrapped first, so the null check and the type tests see the plain value.
    Object value = ObjectFormatter.unwrap(column.getValue(row));
    if (value == null) return "NULL";
    // Bytes skip the formatter and use the dialect's binary literal.
    if (value instanceof byte[]) return dialect.getBinaryLiteralString((byte[])value);
    String text = myConverter.objectToString(value, column, dialect, false);
    if (text == null) return "NULL";
    // Numbers and booleans go unquoted as the formatter writes them; anything else is quoted,
    // O'Brien becoming 'O''Brien'.
    if (value instanceof Number || value instanceof Boolean) return text;
    return "'" + StringUtil.replace(text, "'", "''") + "'";
  }
}
