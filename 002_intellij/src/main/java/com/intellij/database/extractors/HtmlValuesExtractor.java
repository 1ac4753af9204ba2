/*
 * Builds a complete HTML page around a bordered table by filling the separated-values writer's
 * hooks with HTML fragments. startExtraction writes the page head, and the base class then writes
 * the optional header row and one table row per record. Cells are XML-escaped instead of quoted.
 * complete() reaches writeFooter, which closes the table and the page.
 */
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
 * Writes the data as an HTML page with one table: a header row of column names (th), one row a
 * record (td), values HTML-escaped, NULL shown as an empty cell.
 */
public class HtmlValuesExtractor extends SeparatedValuesExtractor<DatabaseSettings.StdState> {
  public HtmlValuesExtractor(@NotNull DatabaseSettings.StdState state, @NotNull ObjectFormatter converter) {
    super(state, converter);
  }

  @Override
  public @NotNull String getFileExtension() {
    return "html";
  }

  @Override
  public Extraction startExtraction(CharOut out,
                                    DatabaseDialectEx dialect,
                                    boolean withColumnHeader,
                                    List<DataConsumer.Column> columns,
                                    int... columnIndices) {
    // This runs before super, because super may write the header row at once, and that row has to
    // follow the opening table tag.
    out.append(getTableStart());
    return super.startExtraction(out, dialect, withColumnHeader, columns, columnIndices);
  }

  /** What opens the table (and the page around it). */
  @NotNull
  protected String getTableStart() {
    return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title></title>\n</head>\n<body>\n" +
           "<table border=\"1\" style=\"border-collapse:collapse\">\n";
  }

  /** What closes the table (and the page). */
  @NotNull
  protected String getTableEnd() {
    return "</table>\n</body>\n</html>\n";
  }

  @Override
  protected void writeHeader(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull DataConsumer.Column[] columns) {
    out.append("<tr>");
    // This mirrors the base writeRow, which puts the row number first when rowNumber is on, so
    // header and data rows keep the same cell count.
    if (myState.rowNumber) out.append("<th>#</th>");
    for (DataConsumer.Column column : columns) {
      // A null column name becomes an empty header cell. A name such as a<b is written as a&lt;b.
      out.append("<th>").append(escapeChars(StringUtil.notNullize(column.name))).append("</th>");
    }
    out.append("</tr>").append(getLineSeparator());
  }

  @Override
  protected void writeFooter(@NotNull CharOut out, @NotNull DatabaseDialect dialect, @NotNull DataConsumer.Column[] columns) {
    // The page is closed only when the extraction's complete() is called. Output whose complete()
    // never runs stays an unfinished page.
    out.append(getTableEnd());
  }

  @Override
  public String getOpeningQuote() {
    return "";
  }

  @Override
  public String getClosingQuote() {
    return "";
  }

  @Override
  public String getLineSeparator() {
    return "\n";
  }

  @Override
  public String getValueSeparator() {
    // Together with the line prefix and suffix, this turns values 1 and x into
    // <tr><td>1</td><td>x</td></tr>.
    return "</td><td>";
  }

  @Override
  public @NotNull String getLinePrefix() {
    return "<tr><td>";
  }

  @Override
  public @NotNull String getLineSuffix() {
    return "</td></tr>";
  }

  /** Cells are never quoted: HTML escaping keeps every value apart. */
  @Override
  protected boolean isStringLiteral(@NotNull DatabaseDialect dialect, @NotNull String value, DataConsumer.Row row, @Nullable DataConsumer.Column column) {
    return false;
  }

  @Override
  @Nullable
  protected String escapeChars(@Nullable String text) {
    // The base getValueAsString passes every cell through here. A null stays null, so the base
    // class writes its empty null text and the cell is empty.
    return text == null ? null : StringUtil.escapeXml(text);
  }
}
