/*
 * Renders a table preview of the CSV text and rebuilds it when the charset or format chosen
 * upstream changes. A FormatInfo stores the format and either updates the existing preview in
 * place or builds the first one, while a CharsetInfo sets the model's charset and always rebuilds,
 * since the preview reads its text from the model. Each rebuild disposes the previous preview's
 * disposable, creates a new one under the context's disposable, loads the grid's first page and
 * passes the grid to the base class through setGrid. Any other input yields a completed future
 * holding null.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.ui.preview.TableCsvFormatPreview;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.GridRequestSource;
import com.intellij.database.dbimport.csv.CsvPreviewModel;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.DataPreviewComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ObjectUtils;

import java.nio.charset.Charset;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvPreviewComponent extends DataPreviewComponent<CsvPreviewComponent.CsvPreviewInfo> {
  /**
   * Parent of the current preview; it is disposed and replaced on each rebuild, so the old
   * preview's resources go away before a new one is made.
   */
  private Disposable myPreviewDisposable;
  private final ImportAction.ImportEditorContext myContext;
  private final CsvPreviewModel myModel;
  private CsvFormat myFormat;
  private TableCsvFormatPreview myPreview;

  public CsvPreviewComponent(@NotNull ImportAction.ImportEditorContext context, @NotNull CsvPreviewModel model) {
    super(context.getBuilder());
    myContext = context;
    myModel = model;
  }

  // Disposes the previous preview before building a new one for the current format
  private @NotNull TableCsvFormatPreview recreatePreview() {
    if (myPreviewDisposable != null) {
      Disposer.dispose(myPreviewDisposable);
    }
    myPreviewDisposable = Disposer.newDisposable();
    // Registering under the context means the last preview is still disposed when the whole import
    // editor closes.
    Disposer.register(myContext.getDisposable(), myPreviewDisposable);
    // createPreview needs a non-null format, so a FormatInfo must have arrived before the first
    // rebuild.
    return createPreview(myFormat);
  }

  private @NotNull TableCsvFormatPreview createPreview(@NotNull CsvFormat selectedFormat) {
    TableCsvFormatPreview preview = new TableCsvFormatPreview(ObjectUtils.assertNotNull(myBuilder.getContext().getProject()), selectedFormat, myModel.getText(),
                                                              myPreviewDisposable);
    DataGrid grid = preview.getGrid();
    // Loads the first page at once so the grid has rows by the time it is returned to the graph.
    grid.getDataHookup().getLoader().loadFirstPage(GridRequestSource.create(grid, null));
    return preview;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {}

  @Override
  public @NotNull CompletionStage<DataGrid> notifyChanged(@Nullable CsvPreviewInfo object) {
    boolean isCharset = object instanceof CharsetInfo;
    boolean isFormat = object instanceof FormatInfo;
    if (!(isFormat || isCharset)) {
      return CompletableFuture.completedFuture(null);
    }

    // Format is tested first, so only a CharsetInfo reaches the cast below.
    if (isFormat) {
      return formatChanged(object);
    }

    // Setting the charset on the model changes the text the next preview is built from, which is
    // why a rebuild follows.
    myModel.setCharset(((CharsetInfo)object).myCharset);
    return resetGrid();
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return observer instanceof CsvTableEditorComponent;
  }

  private @NotNull CompletionStage<DataGrid> formatChanged(@NotNull CsvPreviewInfo object) {
    myFormat = object.getFormat();
    if (myPreview == null) {
      return resetGrid();
    }
    else {
      // Reuses the live preview, so the same grid is returned without recreating the preview.
      myPreview.setFormat(ObjectUtils.assertNotNull(myFormat));
      return CompletableFuture.completedFuture(getGrid());
    }
  }

  private @NotNull CompletableFuture<DataGrid> resetGrid() {
    myPreview = recreatePreview();
    DataGrid grid = myPreview.getGrid();

    setGrid(grid);
    return CompletableFuture.completedFuture(grid);
  }

  /**
   * Base of the two change messages; each subclass overrides only the getter for the value it
   * carries, and the other getter keeps returning null.
   */
  public abstract static class CsvPreviewInfo {
    public @Nullable Charset getCharset() {
      return null;
    }

    public @Nullable CsvFormat getFormat() {
      return null;
    }
  }

  public static class CharsetInfo extends CsvPreviewInfo {
    private final Charset myCharset;

    public CharsetInfo(@NotNull Charset charset) {
      myCharset = charset;
    }

    @Override
    public @Nullable Charset getCharset() {
      return myCharset;
    }
  }

  public static class FormatInfo extends CsvPreviewInfo {
    private final CsvFormat myFormat;

    public FormatInfo(@NotNull CsvFormat format) {
      myFormat = format;
    }

    @Override
    public @Nullable CsvFormat getFormat() {
      return myFormat;
    }
  }
}
