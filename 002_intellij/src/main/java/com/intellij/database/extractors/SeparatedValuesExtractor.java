package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes rows as lines of values: line prefix, the values between value separators, line suffix,
 * line separator. A value is wrapped in the quotes when {@link #isStringLiteral} says so; a closing
 * quote inside it is doubled. With the state's row numbers on, each line starts with the row
 * number; a header line with the column names comes first when the caller asks for it or the
 * state's column names are on. NULL is written as nothing.
 */
public abstract class SeparatedValuesExtractor<S extends DatabaseSettings.StdState> implements DataExtractor {
  protected final S myState;
  protected final ObjectFormatter myConverter;

  protected SeparatedValuesExtractor(@NotNull S state, @NotNull ObjectFormatter converter) {
    myState = state;
    myConverter = converter;
  }

  public abstract String getOpeningQuote();

  public abstract String getClosingQuote();

  public abstract String getLineSeparator();

  public abstract String getValueSeparator();

  @NotNull
  public String getLinePrefix() {
    return "";
  }

  @NotNull
  public String getLineSuffix() {
    return "";
  }

  /** The value in the escaped form the state keeps (null as ""). */
  @NotNull
  protected static String escapeStringValue(@Nullable String value) {
    return value == null ? "" : StringUtil.escapeStringCharacters(value);
  }

  @Override
  public Extraction startExtraction(CharOut out,
                                    DatabaseDialectEx dialect,
                                    boolean withColumnHeader,
                                    List<DataConsumer.Column> columns,
                                    int... columnIndices) {
    DataConsumer.Column[] selected = selectColumns(columns, columnIndices);
    // The header is written at once, before any row arrives; either the caller or the state can
    // ask for it.
    if (withColumnHeader || myState.columnNames) {
      writeHeader(out, dialect, selected);
    }
    return new Extraction() {
      @Override
      public void addData(List<DataConsumer.Row> rows) {
        for (DataConsumer.Row row : rows) {
          writeRow(out, dialect, row, selected);
        }
      }

      @Override
      public void complete() {
        // Runs once, after the last batch; subclasses close their output here.
        writeFooter(out, dialect, selected);
      }
    };
  }

  /** The columns at the indices (all columns without indices); indices out of range are skipped. */
  @NotNull
  protected static DataConsumer.Column[] selectColumns(@NotNull List<DataConsumer.Column> columns, int... columnIndices) {
    // Null or no indices mean every column, in the list's order.
    if (columnIndices == null || columnIndices.length == 0) return columns.toArray(new DataConsumer.Column[0]);
    List<DataConsumer.Column> result = new java.util.ArrayList<>(columnIndices.length);
    // Indices keep their order and repeats: {2, 0, 0, 5} over three columns gives columns 2, 0, 0.
    for (int index : columnIndices) {
      if (index >= 0 && index < columns.size()) result.add(columns.get(index));
    }
    return result.toArray(new DataConsumer.Column[0]);
  }

  protected void writeHeader(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull DataConsumer.Column[] columns) {
    out.append(getLinePrefix());
    boolean first = true;
    if (myState.rowNumber) {
      // The header's row-number cell is quoted by the same rule as the names, with no row or
      // column to judge by.
      out.append(quoteIfNeeded("#", dialect, null, null));
      first = false;
    }
    for (DataConsumer.Column column : columns) {
      if (!first) out.append(getValueSeparator());
      first = false;
      out.append(quoteIfNeeded(StringUtil.notNullize(column.name), dialect, null, null));
    }
    out.append(getLineSuffix()).append(getLineSeparator());
  }

  protected void writeRow(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull DataConsumer.Row row, @NotNull DataConsumer.Column[] columns) {
    out.append(getLinePrefix());
    boolean first = true;
    if (myState.rowNumber) {
      // Row numbers are written bare, never quoted or escaped.
      out.append(String.valueOf(row.rowNum));
      first = false;
    }
    for (DataConsumer.Column column : columns) {
      if (!first) out.append(getValueSeparator());
      first = false;
      String value = getValueAsString(row, column, dialect, false);
      // Only non-null text is quoted; NULL is written as getNullText() with no quotes around it.
      if (value != null) out.append(quoteIfNeeded(value, dialect, row, column));
      else out.append(getNullText());
    }
    out.append(getLineSuffix()).append(getLineSeparator());
  }

  /** Called by complete(): what follows the last row (nothing here). */
  protected void writeFooter(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull DataConsumer.Column[] columns) {
  }

  /** How NULL is written. */
  @NotNull
  protected String getNullText() {
    return "";
  }

  @NotNull
  private String quoteIfNeeded(@NotNull String value, @NotNull DatabaseDialect dialect, @Nullable DataConsumer.Row row, @Nullable DataConsumer.Column column) {
    if (!isStringLiteral(dialect, value, row, column)) return value;
    String open = StringUtil.notNullize(getOpeningQuote());
    String close = StringUtil.notNullize(getClosingQuote());
    // A closing quote inside is doubled: with " as the quote, a"b becomes "a""b". Without a
    // closing quote nothing is doubled.
    String escaped = close.isEmpty() ? value : StringUtil.replace(value, close, close + close);
    return open + escaped + close;
  }

  /**
   * Whether the value must be quoted: when it holds a separator, a quote or a line break, or
   * starts or ends with blanks, so reading it back gives the same value.
   */
  protected boolean isStringLiteral(@NotNull DatabaseDialect dialect,
                                    @NotNull String value,
                                    DataConsumer.Row row,
                                    @Nullable DataConsumer.Column column) {
    // An empty value is never quoted; it is written as nothing, just as NULL is by default.
    if (value.isEmpty()) return false;
    if (containsNotEmpty(value, getValueSeparator()) || containsNotEmpty(value, getLineSeparator())) return true;
    if (containsNotEmpty(value, getOpeningQuote()) || containsNotEmpty(value, getClosingQuote())) return true;
    // Line breaks force quotes even when the line separator is other text, e.g. a lone \n against
    // a \r\n separator.
    if (value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0) return true;
    // Leading or trailing blanks force quotes; the value is not empty here, so both charAt calls
    // are in range.
    return Character.isWhitespace(value.charAt(0)) || Character.isWhitespace(value.charAt(value.length() - 1));
  }

  private static boolean containsNotEmpty(@NotNull String value, @Nullable String part) {
    // An empty or null part is skipped, since contains("") is always true and would quote every
    // value.
    return !StringUtil.isEmpty(part) && value.contains(part);
  }

  /** The value of the cell as text (null for NULL); see the five-argument form. */
  @Nullable
  protected String getValueAsString(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect, boolean forDisplay) {
    // The short form always escapes.
    return getValueAsString(row, column, dialect, forDisplay, true);
  }

  /**
   * The value of the cell as the formatter writes it; with {@code escape} in the form the output
   * needs (see {@link #escapeChars}), e.g. HTML escaped.
   */
  @Nullable
  protected String getValueAsString(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column, @NotNull DatabaseDialect dialect,
                                    boolean forDisplay, boolean escape) {
    String text = myConverter.objectToString(column.getValue(row), column, dialect, forDisplay);
    // The text is escaped only when asked; null stays null so the caller can write the NULL text.
    return escape ? escapeChars(text) : text;
  }

  /** Makes text safe for the output format; plain text needs nothing. */
  @Nullable
  protected String escapeChars(@Nullable String text) {
    return text;
  }

  /**
   * The row of the source data a written cell comes from. Extractors that write the data as it
   * comes (all here) return the row itself; a transposing one maps it back.
   */
  @NotNull
  protected DataConsumer.Row getOriginalRow(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    return row;
  }

  /** The column of the source data a written cell comes from; see {@link #getOriginalRow}. */
  @NotNull
  protected DataConsumer.Column getOriginalColumn(@NotNull DataConsumer.Row row, @NotNull DataConsumer.Column column) {
    return column;
  }
}
