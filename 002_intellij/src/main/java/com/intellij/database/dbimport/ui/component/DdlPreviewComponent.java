/*
 * Shows a DDL preview of the table being edited in the import dialog. The code-generation settings
 * of the import type are read once in the constructor, and the async processor is built from the
 * context's project. notifyChanged rebuilds the preview from the given editor's table model, those
 * settings and the context model. The component adds nothing to the ImportInfo builder, is always
 * visible, ignores listeners and depends on no observer.
 */
package com.intellij.database.dbimport.ui.component;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.ImportDatabaseTableEditor;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.ModelTraverserEx;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DdlPreviewComponent implements ImportComponent<ImportDatabaseTableEditor<?>, Object> {
  private final DdlPreview myDdlPreview;
  private final TableDialogSettings.Settings mySettings;
  private final ImportAction.ImportEditorContext myContext;

  public DdlPreviewComponent(@NotNull ImportAction.ImportEditorContext context) {
    myContext = context;

    Project project = myContext.getProject();
    // The settings are taken from the import type current at construction, and every later preview
    // reuses that same object.
    mySettings = myContext.getBuilder().getImportType().getCodeGenerationSettings();
    // assertNotNull fails here if the context has no project, so the preview cannot be built
    // without one.
    myDdlPreview = new DdlPreview(context, createProcessor(ObjectUtils.assertNotNull(project)));
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myDdlPreview.getComponent();
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
  }

  @Override
  public @NotNull CompletionStage<Object> notifyChanged(@Nullable ImportDatabaseTableEditor<?> object) {
    // The stage is already complete with null, so callers never wait for the preview refresh to
    // finish.
    CompletableFuture<Object> future = CompletableFuture.completedFuture(null);
    // A null editor means there is nothing to preview, and the preview is left as it was.
    if (object == null) {
      return future;
    }

    myDdlPreview.updatePreview(new ModelTraverserEx(mySettings, object.getTableModel(), myContext.getModel()));
    return future;
  }

  @NotNull
  private static Function<Runnable, ActionCallback> createProcessor(@NotNull Project project) {
    // Preview work runs through an async processor titled "Fetching DDL", with a no-op completion
    // action.
    return DatabaseDialogsHelper.createAsyncProcessor(project, "Fetching DDL", () -> {});
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return false;
  }

  public @NotNull DdlPreview getDdlPreview() {
    return myDdlPreview;
  }
}
