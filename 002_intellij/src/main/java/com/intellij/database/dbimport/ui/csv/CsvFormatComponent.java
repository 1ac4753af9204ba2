/*
 * Shows the CSV format selection form for an import and keeps the import graph informed of the
 * chosen format. The form is backed by the import type's CSV format settings and, on construction,
 * preselects the format that CsvFormatResolver finds for the file in the project, if there is one.
 * Format changes reach listeners as FormatInfo values for the CSV preview, and notifyChanged
 * returns the current one at once. On build, the selected format goes into the builder and is
 * saved for the file.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormatResolver;
import com.intellij.database.csv.ui.CsvFormatsSelectionUI;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvFormatComponent implements ImportComponent<Object, CsvPreviewComponent.CsvPreviewInfo> {
  private final Disposable myDisposable;
  private final CsvFormatsSelectionUI myForm;
  private final ImportAction.ImportEditorContext myContext;
  private final VirtualFile myFile;

  public CsvFormatComponent(@NotNull ImportAction.ImportEditorContext context, @NotNull VirtualFile file) {
    myDisposable = context.getDisposable();
    myForm = CsvFormatsSelectionUI.createDatabaseSettingsBackedForm(context.getDisposable(), context.getBuilder().getImportType().getCsvFormatSettings());
    myContext = context;
    myFile = file;

    // Runs last, after the context and file fields are assigned, because it reads both.
    selectMoreSuitableFormat();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myForm.getComponent();
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
    // The listener is tied to the context's disposable rather than to this component.
    myForm.addFormatChangeListener(source -> listener.changed(this, getInfo()), myDisposable);
  }

  @Override
  public @NotNull CompletionStage<CsvPreviewComponent.CsvPreviewInfo> notifyChanged(@Nullable Object object) {
    return CompletableFuture.completedFuture(getInfo());
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return observer instanceof CsvPreviewComponent;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    CsvFormat format = myForm.getSelectedFormat();
    // The form is expected to always have a selection at build time; assertNotNull guards both
    // uses of the format.
    builder.csvFormat(ObjectUtils.assertNotNull(format));
    // The same format is both applied to this import and stored against this file through
    // CsvFormatResolver.
    CsvFormatResolver.saveCsvFormat(ObjectUtils.assertNotNull(format), myFile);
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    // Once the builder already carries a format, this form is hidden.
    return builder.getFormat() == null;
  }

  private @NotNull CsvPreviewComponent.FormatInfo getInfo() {
    return new CsvPreviewComponent.FormatInfo(ObjectUtils.assertNotNull(myForm.getSelectedFormat()));
  }

  private void selectMoreSuitableFormat() {
    Project project = myContext.getProject();
    CsvFormat format = CsvFormatResolver.getFormat(ObjectUtils.assertNotNull(project), myFile);
    // With no format resolved for the file, the form keeps its own default selection.
    if (format != null) {
      myForm.select(format);
    }
  }
}
