/*
 * Tests that tie a document's text to a grid model through data hook-ups. A call to the loader's
 * loadFirstPage parses the text into rows and columns, and the hook-up's mutator writes cell edits
 * and row deletes back into the same document. Each test builds its own document and hook-up. The
 * tests share only the project, which is disposed after each test.
 */
package com.intellij.database.datagrid;

import com.intellij.database.run.ui.TableResultPanel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.sql.dialects.postgres.PostgresDialect;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * CSV text edited as a table: the text is read into rows, and an edit of a cell is written back into the text.
 */
public class CsvDocumentDataHookUpTest {
  /**
   * Built with a null argument and disposed in tearDown after every test, so no test sees another
   * test's project.
   */
  private final ProjectImpl myProject = new ProjectImpl(null);

  @After
  public void tearDown() {
    Disposer.dispose(myProject);
  }

  @Test
  public void cellEditIsWrittenBackQuotedAsNeeded() {
    // The cell "b,c" is quoted because it holds a comma. The asserts below expect two columns and
    // the value without quotes, so a split on commas alone would fail them.
    DocumentImpl document = new DocumentImpl("1,a\n2,\"b,c\"\n");
    CsvDocumentDataHookUp hookUp = new CsvDocumentDataHookUp(myProject, DatabaseSettings.CSV_FORMAT, document, null);
    GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = new GridRequestSource<>(null, null);
    // The model stays empty until loadFirstPage runs, so every assert on the model must come after
    // this call.
    hookUp.getLoader().loadFirstPage(source);

    GridModel<DataConsumer.Row, DataConsumer.Column> model = hookUp.getModel();
    assertEquals(2, model.getRowCount());
    assertEquals(2, model.getColumns().size());
    assertEquals("b,c", model.getValueAt(ModelIndex.forRow(model, 1), ModelIndex.forColumn(model, 1)));

    // The new value "x, y" contains a comma, so the text written back quotes it. The untouched
    // second line keeps its original quoted form.
    hookUp.getMutator().mutate(source, ModelIndexSet.forRows(model, 0), ModelIndexSet.forColumns(model, 1), "x, y");
    assertEquals("1,\"x, y\"\n2,\"b,c\"\n", document.getText());
    // The model holds the unquoted value, just as the user typed it.
    assertEquals("x, y", model.getValueAt(ModelIndex.forRow(model, 0), ModelIndex.forColumn(model, 1)));
  }

  /** The rows of INSERT statements edited as a table: a middle tuple is deleted with its comma, the first row takes an edit. */
  @Test
  public void insertTuplesAreDeletedAndEdited() {
    DocumentImpl document = new DocumentImpl("INSERT INTO t (a) VALUES (1), (2), (3);\n");
    SqlDocumentDataHookUp hookUp = new SqlDocumentDataHookUp(myProject, PostgresDialect.INSTANCE, document, null);
    GridRequestSource<DataConsumer.Row, DataConsumer.Column> source = new GridRequestSource<>(null, null);
    hookUp.getLoader().loadFirstPage(source);
    GridModel<DataConsumer.Row, DataConsumer.Column> model = hookUp.getModel();
    assertEquals(3, model.getRowCount());

    ((GridMutator.RowsMutator<DataConsumer.Row, DataConsumer.Column>)hookUp.getMutator()).deleteRows(source, ModelIndexSet.forRows(model, 1));
    assertEquals("INSERT INTO t (a) VALUES (1), (3);\n", document.getText());
    // After the delete, model row 0 is still the tuple "(1)", so its only column becomes "9" in
    // the text.
    hookUp.getMutator().mutate(source, ModelIndexSet.forRows(model, 0), ModelIndexSet.forColumns(model, 0), "9");
    assertEquals("INSERT INTO t (a) VALUES (9), (3);\n", document.getText());
  }

  @Test
  public void aGridOpenedOnLoadedRowsShowsThem() {
    CsvDocumentDataHookUp hookUp = new CsvDocumentDataHookUp(myProject, DatabaseSettings.CSV_FORMAT, new DocumentImpl("1,a\n2,b\n"), null);
    hookUp.getLoader().loadFirstPage(new GridRequestSource<>(null, null));
    // The panel is built only after the rows have loaded, and it reports the row count that is
    // already in the model.
    TableResultPanel grid = new TableResultPanel(myProject, hookUp, null, DataGrid.Place.EDITOR);
    assertEquals(2, grid.getRowCount());
    // The panel is disposed here because the test created it directly.
    Disposer.dispose(grid);
  }

  @Test
  public void unclosedQuoteIsNoTable() {
    // The quote opened before "a" is never closed, so the text cannot be read as a table. The test
    // expects no rows and a null markup.
    DocumentImpl document = new DocumentImpl("1,\"a\n");
    CsvDocumentDataHookUp hookUp = new CsvDocumentDataHookUp(myProject, DatabaseSettings.CSV_FORMAT, document, null);
    hookUp.getLoader().loadFirstPage(new GridRequestSource<>(null, null));
    assertEquals(0, hookUp.getModel().getRowCount());
    assertNull(hookUp.getMarkup());
  }
}
