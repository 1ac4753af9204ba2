/*
 * Base for a modal database refactoring dialog: it edits a schema model built from the editor
 * context and shows a generated DDL statement, then hands the final step to a pluggable
 * ResultProcessor. The constructor builds the model, state, preview and panels, and installs a
 * default processor. A subclass may replace the processor, then must call setEditor, then finish
 * or finishAndShow. Each preview change runs updateActions, which enables OK and Preview from the
 * statement's validity and any pending renames. Pressing OK runs doAction, which calls the
 * processor's process; a processor can report back through success() to close or error() to show a
 * message.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbUtil;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DatabaseEditorState;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.editors.ObjectEditorWithPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.database.view.models.EditorModelsCache;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDbRefactoringDialog<Ed extends DatabaseEditorBaseEx> extends RefactoringDialog implements ResultProcessorProvider {
  protected final DatabaseEditorState myState;
  protected final EditorModelsCache myEditorModelsCache;
  protected final DeModel myModel;
  protected final ObjectEditorWithPreview myEditorPreview;
  protected final MyOkAction myNewOkAction;
  protected final ErrorNotificationWrapperPanel myErrorPanel;
  private final JPanel myCentralPanel;

  protected Ed myEditor;
  @Nullable
  private ResultProcessor myProcessor;

  protected boolean myRefactoring;

  public AbstractDbRefactoringDialog(@NotNull DatabaseEditorContext context) {
    super(ObjectUtils.assertNotNull(context.getProject()), true);

    // When the project has no SQL custom settings registered, a fresh instance is built from the
    // project settings, so the models cache always gets a non-null settings object.
    SqlCodeStyleSettings settings = CodeStyleSettingsManager.getSettings(context.getProject()).getCustomSettings(SqlCodeStyleSettings.class);
    if (settings == null) {
      settings = new SqlCodeStyleSettings(CodeStyleSettingsManager.getSettings(context.getProject()));
    }
    myEditorModelsCache = new EditorModelsCache(settings);
    setModal(true);

    myModel = createModel(context);
    myState = new DatabaseEditorState(context);
    myEditorPreview = new ObjectEditorWithPreview();
    // Every regenerated statement re-evaluates button state, so OK and Preview follow the current
    // edits.
    myEditorPreview.subscribePreviewChanged(new ObjectEditorWithPreview.PreviewListener() {
      @Override
      public void changed() {
        updateActions();
      }
    });
    myCentralPanel = new JPanel(new BorderLayout());

    myErrorPanel = new ErrorNotificationWrapperPanel();
    // The preview sits inside the error panel, so messages from error() are shown together with
    // the statement they concern.
    myErrorPanel.add(myEditorPreview.getComponent(), BorderLayout.CENTER);
    myCentralPanel.add(myErrorPanel, BorderLayout.CENTER);
    myNewOkAction = new MyOkAction();

    // Sets the initial title in non-refactoring mode and installs a default processor, so
    // setEditor's precondition holds unless a subclass swaps the processor first.
    setRefactoring(false);
    setResultProcessor(new GenericEditingResultProcessor(this, DbRefactoringHelper.DB_SETTINGS, null));
  }

  @Override
  public void doCancelAction() {
    if (userCancelledCancel()) return;
    super.doCancelAction();
  }

  /**
   * Returns true when the dialog should stay open. The prompt appears only if there is a valid,
   * non-empty statement and ddlConfirmLoss is on; any answer but OK keeps the dialog. Ticking "do
   * not ask" clears ddlConfirmLoss and fires a settings change, so later cancels close without
   * asking.
   */
  private boolean userCancelledCancel() {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    boolean confirmLoss = settings.ddlConfirmLoss;
    return isModified() && confirmLoss && Messages.showOkCancelDialog(
      myProject,
      "You're about to lose your changes",
      "Warning",
      Messages.OK_BUTTON,
      Messages.CANCEL_BUTTON,
      Messages.getWarningIcon(),
      new DialogWrapper.DoNotAskOption.Adapter() {
        @Override
        public void rememberChoice(boolean isSelected, int exitCode) {
          DatabaseSettings.getSettings().ddlConfirmLoss = !isSelected;
          DatabaseSettings.fireSettingsChanged();
        }
      }
    ) != Messages.OK;
  }

  private boolean isModified() {
    // An invalid preview counts as unmodified, so cancelling with broken edits does not prompt.
    return !myEditorPreview.isInvalid() && StringUtil.isNotEmpty(myEditorPreview.getStatement());
  }

  @NotNull
  @Override
  public DeModel getModel() {
    return myModel;
  }

  @NotNull
  protected abstract String getTitle(boolean refactoring);

  /**
   * Must come after setEditor: the preview is computed first, then init() builds the dialog, which
   * calls createActions and createCenterPanel.
   */
  public void finish() {
    myEditorPreview.updatePreview();
    init();
  }

  public void finishAndShow() {
    finish();
    show();
  }

  public void setRefactoring(boolean refactoring) {
    myRefactoring = refactoring;
    setTitle(getTitle(refactoring));
  }

  public void setResultProcessor(@NotNull ResultProcessor proc) {
    // The processor supplies the preview widget, settings panel and traverser that setEditor
    // installs, so replacing it afterwards is rejected.
    if (myEditor != null) throw new AssertionError("Result processor must be set before editor");
    myProcessor = proc;
  }

  @NotNull
  public DatabaseEditorState getState() {
    return myState;
  }

  @NotNull
  @Override
  public DatabaseEditorContext getContext() {
    return myState.context;
  }

  /**
   * May run only once. The editor is disposed with the dialog, and the processor's widget,
   * settings panel (placed south) and traverser are wired into the preview. The title is then
   * refreshed with the current mode.
   */
  protected void setEditor(@NotNull Ed editor) {
    if (myEditor != null) throw new AssertionError("Editor is already set");
    if (myProcessor == null) throw new AssertionError("Result processor must be set before editor");
    myEditor = editor;
    Disposer.register(getDisposable(), editor);
    myEditorPreview.setTrailWidget(myProcessor.getPreviewWidget());
    JComponent settings = myProcessor == null ? null : myProcessor.getSettingsPanel();
    if (settings != null) {
      myCentralPanel.add(settings, BorderLayout.SOUTH);
    }
    myEditorPreview.setEditor(editor, myProcessor.createTraverser(editor.getModel()));
    setTitle(getTitle(myRefactoring));
  }

  @Override
  public void settingsChanged() {
    myEditorPreview.updatePreview();
  }

  /**
   * Needs setEditor to have run, since myEditor is read directly.
   */
  public boolean isValid() {
    return myEditor.areEditorsValid();
  }

  @NotNull
  @Override
  public JBIterable<Pair<PsiElement, String>> collectRenames() {
    // Renames are gathered only in refactoring mode; the empty result in edit mode also keeps
    // Preview disabled.
    return myRefactoring ? DbRenamePsiElementProcessor.collectRenameElements(myModel) : JBIterable.empty();
  }

  @Override
  public Project getProject() {
    return myState.context.getProject();
  }

  @NotNull
  public static DeModel createModel(@NotNull DatabaseEditorContext context) {
    // Builds an export helper over the context model, then a second helper over the first helper's
    // model; the model of the second pass is returned.
    SchemaExportHelper helper = context.getDialect().getSchemaEditor().createExportHelper(context, context.getModel());
    helper = context.getDialect().getSchemaEditor().createExportHelper(context, helper.getModel());
    return helper.getModel();
  }

  protected boolean hasPreviewButton() {
    return myRefactoring;
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public <De extends DeObject> De export(@NotNull DasObject obj, boolean withChildren) {
    return (De) myModel.getExportHelper().exportDeep(getContext().getModel(), obj, withChildren);
  }

  @Contract("!null, _ -> !null")
  public <De extends DeObject> De exportOp(@Nullable DasObject obj, boolean withChildren) {
    return obj == null ? null : export(obj, withChildren);
  }

  @NotNull
  protected <De extends DeObject> De copyExport(@NotNull De obj, boolean withChildren) {
    // The copier exports existing objects against both myModel and the context model, so the copy
    // refers to the same exported counterparts.
    return DeObject.copy(obj, withChildren, DeObject.DeCopier.exportExisting(myModel, myState.context.getModel()));
  }

  @Override
  @NotNull
  protected Action[] createActions() {
    // Swaps the base Refactor button for MyOkAction in place, keeping button order; the assert
    // requires the base list to contain the refactor action.
    Action[] actions = super.createActions();
    int i = ArrayUtil.indexOf(actions, getRefactorAction());
    assert i != -1;
    actions[i] = getOKAction();
    return actions;
  }

  /**
   * OK needs a valid, non-blank statement, and Preview additionally needs at least one rename. The
   * OK label is refreshed from the processor's current action name.
   */
  protected void updateActions() {
    boolean valid = isRefactoringValid();
    setOKActionEnabled(valid);
    getPreviewAction().setEnabled(valid && !collectRenames().isEmpty());
    myNewOkAction.updateText();
    if (myProcessor != null) myProcessor.update();
  }

  public void setOKActionEnabled(boolean isEnabled) {
    getOKAction().setEnabled(isEnabled);
  }

  @NotNull
  @Override
  protected Action getOKAction() {
    return myNewOkAction;
  }

  protected boolean isRefactoringValid() {
    return !myEditorPreview.isInvalid() && !StringUtil.isEmptyOrSpaces(statement());
  }

  @Override
  protected void doAction() {
    // Records the "do not ask" choice as an OK exit before processing.
    processDoNotAskOnOk(OK_EXIT_CODE);
    // Processing runs only while OK is still enabled. On failure an error is shown and the dialog
    // stays open; on success the processor is expected to call success().
    if (myProcessor != null && getOKAction().isEnabled()) {
      if (!myProcessor.process()) error("Failed to process");
    }
  }

  @Override
  public void error(@NotNull String message) {
    myErrorPanel.reportError(message);
  }

  @Nullable
  @Override
  protected String getDimensionServiceKey() {
    return AbstractDbRefactoringDialog.class.getName();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myCentralPanel;
  }

  @NotNull
  @Override
  public String statement() {
    return myEditorPreview.getStatement();
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myEditorPreview.getPreferredFocusedComponent();
  }

  protected void checkObjectInContext(@Nullable DasObject object) {
    // The object is unwrapped with DbUtil.getDasObject, and the context model is then searched
    // breadth-first for that exact instance. A null object is never checked.
    DasObject o = DbUtil.getDasObject(object);
    if (object != null && getContext().getModel().traverser().filter(Conditions.is(o)).bfsTraversal().first() == null) {
      throw new AssertionError("Object " + object.getName() + " " + object.getClass().getName() + " " + object + " not in context");
    }
  }

  @NotNull
  @Override
  public Ed getEditor() {
    return myEditor;
  }

  @Override
  public void success() {
    // Closes the dialog with OK_EXIT_CODE.
    close(OK_EXIT_CODE);
  }

  @Override
  @Nullable
  protected ValidationInfo doValidate() {
    ValidationInfo info = super.doValidate();
    // The processor is consulted only when base validation passes, so a base error takes
    // precedence.
    if (info == null && myProcessor != null) return myProcessor.validate();
    return info;
  }

  @NotNull
  public ResultProcessor getProcessor() {
    return ObjectUtils.assertNotNull(myProcessor);
  }

  @NotNull
  public DatabaseEditorBaseEx getActiveEditor() {
    return myEditor;
  }

  /**
   * Strategy for producing the dialog's result: it supplies UI extras for the preview and settings
   * area, the traverser the preview uses, the OK label, validation, and the process step run on
   * OK.
   */
  public interface ResultProcessor {
    @Nullable
    JComponent getPreviewWidget();

    boolean process();

    @NotNull
    DdlPreview.ModelTraverser createTraverser(@NotNull EditorModelBase model);

    @Nullable
    JComponent getSettingsPanel();

    String getCurrentAction();

    void update();

    ValidationInfo validate();
  }

  /**
   * OK button whose label and enablement follow the processor and the live statement.
   */
  private class MyOkAction extends OkAction {
    private MyOkAction() {
      super(AbstractDbRefactoringDialog.this);
    }

    public void updateText() {
      // Falls back to "OK" only when no processor is set.
      putValue(NAME, myProcessor != null ? myProcessor.getCurrentAction() : "OK");
    }

    @Override
    public boolean isEnabled() {
      // Combines the stored flag with a live validity check, so a stale enabled flag cannot run an
      // invalid statement.
      return super.isEnabled() && isRefactoringValid();
    }

    @Override
    protected void doAction(ActionEvent e) {
      // Clears the preview-results flag first so that pressing OK is not treated as a request to
      // preview.
      setPreviewResults(false);
      super.doAction(e);
    }
  }
}
