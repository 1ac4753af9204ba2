package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Text in a document (the whole document or a range of it) shown as a table. Subclasses read the
 * text into a {@link DataMarkup}; edits in the grid are turned by the markup into text edits, which
 * are written into the document, after which the text is read again.
 */
public abstract class DocumentDataHookUp extends GridDataHookUpBase<DataConsumer.Row, DataConsumer.Column> {
  private final Document myDocument;
  private final DataGridListModel myModel = new DataGridListModel();
  /**
   * Everything sits on a single page, so every paging request just reads the text again.
   */
  private final GridPagingModelImpl.SinglePage<DataConsumer.Row, DataConsumer.Column> myPageModel = new GridPagingModelImpl.SinglePage<>(myModel);
  private final Loader myLoader = new Loader();
  private final Mutator myMutator = new Mutator();
  /**
   * Null means the whole document. Otherwise each update moves the end by the text's change in
   * length.
   */
  private TextRange myRange;
  /**
   * Null while the text holds no table; every change request then fails without an edit.
   */
  private DataMarkup myMarkup;

  /**
   * @param editableRange the part of the document shown; null for the whole document
   */
  protected DocumentDataHookUp(@NotNull Project project, @NotNull Document document, @Nullable TextRange editableRange) {
    super(project);
    myDocument = document;
    myRange = editableRange;
  }

  /**
   * Reads the text; null when it holds no table.
   */
  @Nullable
  protected abstract DataMarkup buildMarkup(@NotNull CharSequence sequence, @Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source);

  @NotNull
  public Document getDocument() {
    return myDocument;
  }

  /**
   * The part of the document shown, as it is now.
   */
  @NotNull
  public TextRange getRange() {
    // Without a range the end is computed on each call, so it follows the document's current
    // length.
    return myRange != null ? myRange : TextRange.create(0, myDocument.getTextLength());
  }

  @Nullable
  public DataMarkup getMarkup() {
    return myMarkup;
  }

  @NotNull
  @Override
  public GridModel<DataConsumer.Row, DataConsumer.Column> getModel() {
    return myModel;
  }

  @NotNull
  @Override
  public GridPagingModel<DataConsumer.Row, DataConsumer.Column> getPageModel() {
    return myPageModel;
  }

  @NotNull
  @Override
  public GridLoader<DataConsumer.Row, DataConsumer.Column> getLoader() {
    return myLoader;
  }

  @NotNull
  @Override
  public GridMutator<DataConsumer.Row, DataConsumer.Column> getMutator() {
    return myMutator;
  }

  @Override
  public boolean isReadOnly() {
    return !myDocument.isWritable();
  }

  /**
   * Reads the text again; false (and an empty table) when it holds no table.
   */
  protected boolean reload(@Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    // Only the shown part is read, so markup offsets count from the range start.
    CharSequence text = getRange().subSequence(myDocument.getCharsSequence());
    DataMarkup markup = buildMarkup(text, source);
    myMarkup = markup;
    // The rows are swapped in one batch between the two setUpdatingNow calls.
    myModel.setUpdatingNow(true);
    myModel.removeRows(0, myModel.getRowCount());
    List<DataConsumer.Column> columns = markup == null ? Collections.emptyList() : markup.columns;
    // Columns are set only when they differ, so an unchanged header keeps the model's columns.
    if (!columns.equals(myModel.getColumns())) myModel.setColumns(columns);
    if (markup != null) myModel.addRows(markup.rows);
    myModel.setUpdatingNow(false);
    return markup != null;
  }

  private interface Operation {
    boolean perform(@NotNull DataMarkup markup, @NotNull UpdateSession session);
  }

  /**
   * Runs a markup operation and writes its edits; the request succeeds when the operation is done
   * (it says so, or it made edits) and the text still holds a table afterwards.
   */
  private void update(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull Operation operation) {
    DataMarkup markup = myMarkup;
    // Without a table, or with a read-only document, the request fails and the text is not
    // touched.
    if (markup == null || isReadOnly()) {
      notifyRequestFinished(source, false);
      return;
    }
    TextRange range = getRange();
    // The session gets the same part of the text the offsets refer to, so the markup's offsets fit
    // it.
    UpdateSession session = new UpdateSession(range.subSequence(myDocument.getCharsSequence()));
    // Edits alone count as done, even when the operation returns false.
    boolean done = operation.perform(markup, session) || session.hasEdits();
    int delta = session.applyTo(myDocument, range.getStartOffset());
    // The end moves by the change in length so the range still covers the table; e.g. 10..50 with
    // edits adding 3 characters becomes 10..53.
    if (myRange != null) myRange = TextRange.create(myRange.getStartOffset(), myRange.getEndOffset() + delta);
    // Read again even without edits, so the grid matches the text.
    boolean loaded = reload(source);
    notifyRequestFinished(source, done && loaded);
  }

  private class Loader implements GridLoader<DataConsumer.Row, DataConsumer.Column> {
    private void load(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      boolean success = reload(source);
      // The error is reported before the request is finished.
      if (!success) notifyRequestError(source, "No table found in the text", null);
      notifyRequestFinished(source, success);
    }

    @Override
    public void reloadCurrentPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source);
    }

    @Override
    public void loadNextPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source);
    }

    @Override
    public void loadPreviousPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source);
    }

    @Override
    public void loadLastPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source);
    }

    @Override
    public void loadFirstPage(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source);
    }

    @Override
    public void load(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, int rowDataIdx) {
      load(source);
    }

    @Override
    public void updateTotalRowCount(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      // All rows are already loaded, so there is nothing to count.
      notifyRequestFinished(source, true);
    }

    @Override
    public void applyFilter(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      load(source);
    }
  }

  /**
   * Writes changes into the text at once; nothing is pending.
   */
  private class Mutator implements GridMutator.RowsMutator<DataConsumer.Row, DataConsumer.Column>,
                                   GridMutator.ColumnsMutator<DataConsumer.Row, DataConsumer.Column> {
    @Override
    public void mutate(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source,
                       @NotNull ModelIndexSet<DataConsumer.Row> rows,
                       @NotNull ModelIndexSet<DataConsumer.Column> columns,
                       @Nullable Object newValue) {
      // Every chosen row gets the same new value in every chosen column.
      List<DataConsumer.Column> changed = myModel.getColumns(columns);
      List<RowMutation> mutations = new ArrayList<>();
      for (DataConsumer.Row row : myModel.getRows(rows)) {
        List<ColumnQueryData> data = new ArrayList<>();
        for (DataConsumer.Column column : changed) data.add(new ColumnQueryData(column, newValue));
        mutations.add(new RowMutation(row, data));
      }
      // DataMarkup.update expects the mutations by ascending row number.
      Collections.sort(mutations);
      // No rows: the request fails without an edit or a reload.
      if (mutations.isEmpty()) {
        notifyRequestFinished(source, false);
        return;
      }
      update(source, (markup, session) -> markup.update(session, mutations));
    }

    @Override
    public boolean isUpdateSafe(@NotNull ModelIndexSet<DataConsumer.Row> rows, @NotNull ModelIndexSet<DataConsumer.Column> columns, @Nullable Object newValue) {
      return true;
    }

    @Override
    public boolean hasPendingChanges() {
      return false;
    }

    @Override
    public boolean isUpdateImmediately() {
      return true;
    }

    @Override
    public void deleteRows(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull ModelIndexSet<DataConsumer.Row> rows) {
      List<DataConsumer.Row> sorted = new ArrayList<>(myModel.getRows(rows));
      // DataMarkup.deleteRows expects ascending row numbers.
      sorted.sort(Comparator.comparingInt(row -> row.rowNum));
      update(source, (markup, session) -> markup.deleteRows(session, sorted));
    }

    @Override
    public void insertRow(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      update(source, DataMarkup::insertRow);
    }

    @Override
    public void cloneRow(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull ModelIndex<DataConsumer.Row> toClone) {
      DataConsumer.Row row = myModel.getRow(toClone);
      // A row no longer in the model fails the request.
      if (row == null) {
        notifyRequestFinished(source, false);
        return;
      }
      update(source, (markup, session) -> markup.cloneRow(session, row));
    }

    @Override
    public void insertColumn(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
      update(source, DataMarkup::insertColumn);
    }

    @Override
    public void cloneColumn(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull ModelIndex<DataConsumer.Column> toClone) {
      DataConsumer.Column column = myModel.getColumn(toClone);
      if (column == null) {
        notifyRequestFinished(source, false);
        return;
      }
      update(source, (markup, session) -> markup.cloneColumn(session, column));
    }

    public void deleteColumns(@NotNull GridRequestSource<DataConsumer.Row, DataConsumer.Column> source, @NotNull ModelIndexSet<DataConsumer.Column> columns) {
      List<DataConsumer.Column> sorted = new ArrayList<>(myModel.getColumns(columns));
      // DataMarkup.deleteColumns expects ascending column numbers.
      sorted.sort(Comparator.comparingInt(column -> column.columnNum));
      update(source, (markup, session) -> markup.deleteColumns(session, sorted));
    }

    /**
     * No row is ever marked as inserted or deleted: such changes are already in the text, and the
     * table is read again.
     */
    @Override
    public boolean isInsertedRow(@NotNull ModelIndex<DataConsumer.Row> row) {
      return false;
    }

    @Override
    public boolean isDeletedRow(@NotNull ModelIndex<DataConsumer.Row> row) {
      return false;
    }

    @Override
    public boolean isDeletedRows(@NotNull ModelIndexSet<DataConsumer.Row> rows) {
      return false;
    }

    @Nullable
    @Override
    public ModelIndex<DataConsumer.Row> getLastInsertedRow() {
      return null;
    }
  }

  /**
   * The table a text holds: its columns and rows, and how changes to them become text edits.
   * Operations a markup does not support leave the session empty and return false.
   */
  public abstract static class DataMarkup {
    public final List<DataConsumer.Column> columns;
    public final List<DataConsumer.Row> rows;

    protected DataMarkup(@NotNull List<DataConsumer.Column> columns, @NotNull List<DataConsumer.Row> rows) {
      // Copied, so later changes to the given lists do not reach the markup; the copies cannot be
      // changed.
      this.columns = Collections.unmodifiableList(new ArrayList<>(columns));
      this.rows = Collections.unmodifiableList(new ArrayList<>(rows));
    }

    /**
     * @param sortedRows the rows to delete, by ascending row number
     */
    protected boolean deleteRows(@NotNull UpdateSession session, @NotNull List<DataConsumer.Row> sortedRows) {
      // Each operation is unsupported by default: no edits, false.
      return false;
    }

    protected boolean insertRow(@NotNull UpdateSession session) {
      return false;
    }

    protected boolean cloneRow(@NotNull UpdateSession session, @NotNull DataConsumer.Row row) {
      return false;
    }

    /**
     * @param sortedColumns the columns to delete, by ascending column number
     */
    protected boolean deleteColumns(@NotNull UpdateSession session, @NotNull List<DataConsumer.Column> sortedColumns) {
      return false;
    }

    protected boolean insertColumn(@NotNull UpdateSession session) {
      return false;
    }

    protected boolean cloneColumn(@NotNull UpdateSession session, @NotNull DataConsumer.Column column) {
      return false;
    }

    /**
     * @param mutations the new values, by ascending row number
     */
    protected boolean update(@NotNull UpdateSession session, @NotNull List<RowMutation> mutations) {
      return false;
    }
  }

  /**
   * Collects edits of the text as it was read (offsets are those of the markup); they are written
   * together, so one edit does not move the offsets of another. Edits must not overlap.
   */
  public static final class UpdateSession {
    private final CharSequence myText;
    private final List<Edit> myEdits = new ArrayList<>();

    UpdateSession(@NotNull CharSequence text) {
      myText = text;
    }

    public boolean isValidOffset(int offset) {
      // Valid offsets run from 0 to length - 1 of the text read.
      return offset >= 0 && offset < myText.length();
    }

    public char charAt(int offset) {
      return myText.charAt(offset);
    }

    public void delete(@NotNull TextRange range) {
      // Edits are only collected here; applyTo writes them.
      myEdits.add(new Edit(range, ""));
    }

    public void insert(@NotNull String text, int offset) {
      myEdits.add(new Edit(TextRange.create(offset, offset), text));
    }

    public void replace(@NotNull TextRange range, @NotNull String text) {
      myEdits.add(new Edit(range, text));
    }

    boolean hasEdits() {
      return !myEdits.isEmpty();
    }

    /**
     * Writes the edits, last offset first; inserts at one offset keep the order they were made in.
     *
     * @return how much longer the text got
     */
    int applyTo(@NotNull Document document, int baseOffset) {
      List<Edit> edits = new ArrayList<>(myEdits);
      // Reversing first and then sorting stably by descending start keeps inserts at one offset in
      // the order made. E.g. A then B at offset 3 are written B, then A, which gives "AB". Writing
      // the highest offset first leaves lower offsets where they were.
      Collections.reverse(edits);
      edits.sort(Comparator.comparingInt((Edit edit) -> edit.range.getStartOffset()).reversed());
      int delta = 0;
      for (Edit edit : edits) {
        document.replaceString(baseOffset + edit.range.getStartOffset(), baseOffset + edit.range.getEndOffset(), edit.text);
        // Each edit adds its text length minus the replaced length; e.g. replacing 4 characters
        // with 6 adds 2, and deleting 5 adds -5.
        delta += edit.text.length() - edit.range.getLength();
      }
      return delta;
    }

    private static final class Edit {
      final TextRange range;
      final String text;

      Edit(@NotNull TextRange range, @NotNull String text) {
        this.range = range;
        this.text = text;
      }
    }
  }
}
