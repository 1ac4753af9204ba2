/*
 * Hosts an ImportPanel in a dialog whose OK button stays disabled until the panel's asynchronous
 * init finishes. OK runs a result processor that applies the panel's DDL preview, going through a
 * rename processor when renames are collected. The data import starts only after that step
 * completes without an exception. The ImportInfo is read from the panel before the context's
 * disposable is disposed, because the import runs after disposal. Failures are shown in the panel
 * through error(), which enables OK again so the user can retry.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dbimport.ui.ImportPanel;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.database.view.ui.ResultProcessorProvider;
import com.intellij.database.view.ui.TableDialogSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.Dimension;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportDialog extends DialogWrapper implements ResultProcessorProvider {
  private static final Logger LOG = Logger.getInstance(ImportDialog.class);
  private static final Dimension SIZE = JBUI.size(800, 600);

  private final ImportPanel myPanel;
  private final ImportInfo.Builder myBuilder;
  private final ImportAction.ImportEditorContext myContext;

  public ImportDialog(@NotNull ImportAction.ImportEditorContext context, @NotNull ImportPanel panel) throws Exception {
    super(context.getProject());
    myBuilder = context.getBuilder();
    myContext = context;
    setTitle(myBuilder.getInputType().getDialogTitle());
    myPanel = panel;
    myPanel.getContentPanel().setPreferredSize(SIZE);
    // whenComplete runs on both success and failure of the panel init, so OK is enabled and
    // validation starts in either case.
    myPanel.init().whenComplete((o, e) -> {
      this.myOKAction.setEnabled(true);
      initValidation();
    });
    init();
  }

  public @NotNull ImportInfo getImportInfo() throws IOException {
    return myPanel.getImportInfo();
  }

  @Override
  public void settingsChanged() {
  }

  @Override
  public @NotNull JBIterable<Pair<PsiElement, String>> collectRenames() {
    // Renames apply only when the import creates a table; any other import type yields an empty
    // iterable.
    return myBuilder.getImportType().isTableCreated()
           ? DbRenamePsiElementProcessor.collectRenameElements(myContext.getModel())
           : JBIterable.empty();
  }

  @Override
  public Project getProject() {
    return myBuilder.getContext().getProject();
  }

  @Override
  public boolean isPreviewUsages() {
    return true;
  }

  @Override
  public void success() {
    // Exit code 0 is DialogWrapper's OK exit code, so the dialog closes as accepted.
    close(0);
  }

  @Override
  public void error(@NotNull String message) {
    myPanel.reportError(message);
    // Enables OK again after doOKAction disabled it, so a failed attempt can be resubmitted.
    this.myOKAction.setEnabled(true);
  }

  @Override
  public @NotNull String statement() {
    return myPanel.getDdlComponent().getDdlPreview().getPreviewText();
  }

  @Override
  public @NotNull DatabaseEditorContext getContext() {
    return myBuilder.getContext();
  }

  @Override
  public @NotNull DeModel getModel() {
    return myContext.getModel();
  }

  @Override
  public @NotNull DatabaseEditorBaseEx getEditor() {
    return ObjectUtils.assertNotNull(myPanel.getTableEditorComponent().getEditor());
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Keeps OK disabled until the panel init callback in the constructor enables it.
    myOKAction.setEnabled(false);
  }

  @Override
  protected void doOKAction() {
    // Blocks double submission: OK stays disabled while processing, and only error() or the panel
    // init callback enables it again.
    if (!getOKAction().isEnabled()) return;
    getOKAction().setEnabled(false);
    try {
      GenericEditingResultProcessor processor =
        new MyResultProcessor(this, myContext.getBuilder().getImportType().getCodeGenerationSettings(), null);
      // A false result and any thrown Throwable both go through error(), which reports the message
      // and enables OK again.
      if (!processor.process()) {
        error("Failed to process");
      }
    }
    catch (Throwable t) {
      LOG.warn(t);
      error(t.getMessage());
    }
  }

  protected @Nullable ValidationInfo doValidate() {
    return myPanel.validationInfo();
  }

  @Override
  protected int getErrorTextAlignment() {
    return JLabel.RIGHT;
  }

  @Override
  protected boolean shouldAddErrorNearButtons() {
    return !isMoveHelpButtonLeft();
  }

  @Override
  protected @Nullable String getDimensionServiceKey() {
    return this.getClass().getName();
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return myPanel;
  }

  @Override
  protected @Nullable String getHelpId() {
    // A DatabaseInputType gives the table help topic; otherwise a null producer list gives the
    // file-format topic; everything else gives the file topic.
    return myBuilder.getInputType() instanceof DatabaseInputType ? "import.table.dialog" :
           myBuilder.getProducers() == null ? "import.file.format.dialog" :
           "import.file.dialog";
  }

  @Override
  public void doCancelAction() {
    super.doCancelAction();
    // Disposes the context's disposable after the default cancel handling.
    disposeAll();
  }

  private void disposeAll() {
    Disposer.dispose(myContext.getDisposable());
  }

  private void runImport() {
    try {
      // The ImportInfo is read before the finally block disposes the context, and disposal happens
      // whether the import succeeds, fails, or returns early.
      runImport(getImportInfo());
    }
    catch (IOException ex) {
      DataSourceUiUtil.showNotification(getProject(), "Can't access file", ex.getMessage(), true);
    }
    finally {
      disposeAll();
    }
  }

  private void runImport(@NotNull ImportInfo info) {
    try {
      // Skips the import when no table is created and no consumers are set up for insert.
      if (!info.getType().isTableCreated() && info.getConsumersForInsert().isEmpty()) return;
      new DataImporter(getProject(), myContext.getElement(), info.getInputType(), info).importData();
    }
    catch (IOException ex) {
      DataSourceUiUtil.showNotification(getProject(), "Can't create input", ex.getMessage(), true);
    }
  }

  private class MyResultProcessor extends GenericEditingResultProcessor {
    @SuppressWarnings("SSBasedInspection")
    public MyResultProcessor(@NotNull ResultProcessorProvider provider,
                             @NotNull TableDialogSettings.Settings settings,
                             @Nullable RangeMarker firstMarker) {
      super(provider, settings, firstMarker);
    }

    @Override
    protected @NotNull RenameProcessor createRenameProcessor(@NotNull JBIterable<Pair<PsiElement, String>> renames,
                                                             @NotNull DatabaseRefactoringHandler refactoringHandler) {

      Pair<PsiElement, String> pair = renames.first();
      // The first pair supplies the element and new name for the processor, and the full iterable
      // is passed too; both true flags enable searching in comments and in text occurrences.
      if (pair == null) throw new AssertionError("No renames");
      return new ImportRenameProcessor(ObjectUtils.assertNotNull(getContext().getProject()),
                                       pair.first,
                                       refactoringHandler,
                                       pair.second,
                                       renames,
                                       true,
                                       true);
    }

    @Override
    protected @NotNull CompletionStage<Void> processWithoutRenames(@NotNull DatabaseRefactoringHandler refactoringHandler) {
      // With an empty DDL preview, nothing is executed: the dialog closes and the import runs at
      // once. Otherwise the import runs only after the superclass step completes with no
      // exception.
      if (StringUtil.isEmpty(statement())) {
        success();
        runImport();
        return CompletableFuture.completedFuture(null);
      }
      else {
        return super.processWithoutRenames(refactoringHandler)
          .whenComplete((r, e) -> {
            if (e == null) {
              runImport();
            }
          });
      }
    }
  }

  private class ImportRenameProcessor extends DbRenamePsiElementProcessor.MyRenameProcessor {

    /**
     * Set in prepareSuccessful, before the context is disposed, and read later when the statements
     * complete.
     */
    private ImportInfo myInfo;

    public ImportRenameProcessor(@NotNull Project project,
                                 @NotNull PsiElement element,
                                 @NotNull DatabaseRefactoringHandler handler,
                                 @NotNull @NonNls String newName,
                                 @NotNull JBIterable<Pair<PsiElement, String>> renames,
                                 boolean isSearchInComments,
                                 boolean isSearchTextOccurrences) {

      super(project, element, handler, newName, renames, isSearchInComments, isSearchTextOccurrences);
    }

    @Override
    protected @NotNull CompletionStage<Void> runStatements(UsageInfo @NotNull [] usages) {
      // The import runs on the EDT executor, and only when the statements finished without an
      // exception.
      return super.runStatements(usages).whenCompleteAsync((r, e) -> {
        if (e == null) {
          runImport(myInfo);
        }
      }, AsyncUtil.EDT_EXECUTOR);
    }

    @Override
    protected void prepareSuccessful() {
      try {
        // Order matters here: the info must be read before disposeAll disposes the context, and
        // both happen before the superclass continues. Any failure is logged and shown through
        // error().
        myInfo = getImportInfo();
        disposeAll();
        super.prepareSuccessful();
      }
      catch (Throwable t) {
        LOG.warn(t);
        error(t.getMessage());
      }
    }
  }
}
