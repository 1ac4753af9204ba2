package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.PostgresDialect;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.CharOut;
import com.intellij.openapi.actionSystem.DataContext;
import org.junit.Test;

import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Export of grid rows through the extractors the factories hand out (CSV formats from the settings, SQL INSERTs, HTML).
 */
public class DataExtractorsTest {
  /**
   * Two columns of public.person. The schema and table names become the INSERT target.
   */
  private static final List<DataConsumer.Column> COLUMNS = Arrays.asList(
    new DataConsumer.Column(0, "id", Types.INTEGER, "int4", Integer.class.getName(), 10, 0, null, "public", "person"),
    new DataConsumer.Column(1, "name", Types.VARCHAR, "varchar", String.class.getName(), 20, 0, null, "public", "person"));
  /**
   * One value holds a quote and a comma to force CSV quoting and SQL escaping. The other is null.
   */
  private static final List<DataConsumer.Row> ROWS = Arrays.asList(
    DataConsumer.Row.create(1, new Object[]{1, "O'Hara, Pat"}),
    DataConsumer.Row.create(2, new Object[]{2, null}));

  /**
   * columns are the indexes of the selected columns, and header asks for a header record.
   */
  private static String extract(DataExtractorFactory factory, boolean header, int... columns) {
    DataExtractor extractor = factory.createExtractor(DataContext.EMPTY_CONTEXT);
    assertNotNull(factory.getName(), extractor);
    CharOut out = CharOut.Util.newSink();
    DataExtractor.Extraction extraction = extractor.startExtraction(out, PostgresDialect.INSTANCE, header, COLUMNS, columns);
    extraction.addData(ROWS);
    // complete comes before the sink is read.
    extraction.complete();
    return out.toString();
  }

  /**
   * This searches by display name and fails with the name when no factory matches.
   */
  private static DataExtractorFactory legacy(String name) {
    for (DataExtractorFactory factory : DataExtractorFactories.getLegacy()) {
      if (name.equals(factory.getName())) return factory;
    }
    throw new AssertionError("no factory " + name);
  }

  @Test
  public void csvFormatOfTheSettingsQuotesAsNeeded() {
    // The CSV format is looked up by the id the settings give it.
    DataExtractorFactory csv = DataExtractorFactories.findById(DatabaseSettings.CSV_FORMAT.id);
    assertNotNull(csv);
    // the format of the settings has no header record; NULL is the empty null text, an empty string is quoted
    assertEquals("1,\"O'Hara, Pat\"\n2,\n", extract(csv, true, 0, 1));
    // the default export is the TSV format of the settings; only the selected column is written
    assertEquals("O'Hara, Pat\n\n", extract(DataExtractorFactories.getDefault(), false, 1));
  }

  @Test
  public void sqlInsertsNameTheColumnsTableAndEscapeQuotes() {
    // The single quote is doubled inside the SQL literal.
    assertEquals("INSERT INTO public.person (id, name) VALUES (1, 'O''Hara, Pat');\n" +
                 "INSERT INTO public.person (id, name) VALUES (2, NULL);\n", extract(legacy("SQL Inserts"), true, 0, 1));
  }

  @Test
  public void htmlTableHasHeaderRow() {
    String html = extract(legacy("HTML Table"), true, 0, 1);
    assertTrue(html, html.contains("<th>name</th>"));
    // Either an entity-escaped or a raw quote is accepted.
    assertTrue(html, html.contains("O&#39;Hara, Pat") || html.contains("O'Hara, Pat"));
  }
}
