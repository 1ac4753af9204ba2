/*
 * Provides database actions that truncate tables or refresh materialized views for the objects
 * selected in the IDE. A shared helper resolves the selection from the SQL reference at the caret
 * or from the selected PSI elements. The base action narrows that selection to database elements.
 * It shows itself only when the first element's source can be connected to and modified and its
 * dialect supports the needed DDL operation. When invoked, it opens a titled operation dialog for
 * the whole filtered selection, while subclasses supply the dialect check, the object filter and
 * the dialog.
 */
package com.intellij.database.actions;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.operations.DasDdlOperations;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.DbOperationDialog;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.sql.psi.SqlElement;
import com.intellij.util.containers.JBIterable;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ToolActions {
  // Prefers the target of an SQL reference under the caret, otherwise the selected PSI elements
  @NotNull
  public static JBIterable<PsiElement> getSelectedElements(@NotNull DataContext dataContext) {
    Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    // The caret lookup needs both an editor and a file; if either is absent, the reference stays
    // null and the method falls back to the selected elements.
    PsiReference ref = editor == null || file == null ? null : file.findReferenceAt(editor.getCaretModel().getOffset());
    // Only references whose element is an SqlElement are resolved; if resolution yields null, the
    // selected elements are used instead.
    PsiElement element = ref == null || !(ref.getElement() instanceof SqlElement) ? null : ref.resolve();
    if (element != null) {
      return JBIterable.of(element);
    }
    return JBIterable.of(LangDataKeys.PSI_ELEMENT_ARRAY.getData(dataContext));
  }

  public static abstract class ToolActionBase extends DumbAwareAction {

    /**
     * Used as the dialog title, separate from the menu text and description passed to the
     * superclass.
     */
    private final String myTitle;

    public ToolActionBase(@NotNull String title,
                          @Nullable String text, @Nullable String description, @Nullable Icon icon) {
      super(text, description, icon);
      myTitle = title;
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      JBIterable<? extends DbElement> objects = getObjects(e);
      DbElement first = objects.first();
      // Only the first filtered element decides connectivity, modifiability and dialect support;
      // later elements in the selection are not checked here.
      boolean visible = first != null && DbImplUtil.canConnectToAndModify(first) &&
                        isSupported(DbImplUtil.getDatabaseDialect(first));
      e.getPresentation().setEnabledAndVisible(visible);
    }

    protected abstract boolean isSupported(@NotNull DatabaseDialectEx dialect);

    protected static boolean hasOperation(@NotNull DatabaseDialectEx dialect,
                                           @NotNull DdlOperation op) {
      // An operation counts as supported when the dialect's schema editor maps it to a non-null
      // entry.
      return dialect.getSchemaEditor().getDdlOperations().get(op) != null;
    }

    @NotNull
    protected JBIterable<? extends DbElement> getObjects(@NotNull AnActionEvent e) {
      // Drops selected PSI elements that are not database elements, so a resolved reference to a
      // non-database target leaves nothing to act on.
      return getSelectedElements(e.getDataContext()).filter(DbElement.class);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      JBIterable<? extends DbElement> selection = getObjects(e);
      DbElement first = selection.first();
      // Nothing to operate on when the filtered selection is empty, so no dialog is built.
      if (first == null) {
        return;
      }
      // The editor context is anchored on the first element only, with null for its second
      // argument.
      DatabaseEditorContext context = new DatabaseEditorContext(first, null);
      DbOperationDialog dialog = createDialog(context, selection);
      dialog.setTitle(myTitle);
      dialog.show();
    }

    @NotNull
    protected abstract DbOperationDialog createDialog(@NotNull DatabaseEditorContext context,
                                                      @NotNull JBIterable<? extends DbElement> selection);
  }

  public static class TruncateTablesAction extends ToolActionBase {

    public TruncateTablesAction() {
      super("Truncate Table", "_Truncate", "Truncate selected tables",
            AllIcons.Actions.GC);
    }

    @Override
    protected boolean isSupported(@NotNull DatabaseDialectEx dialect) {
      return hasOperation(dialect, DasDdlOperations.TRUNCATE_TABLE);
    }

    @Override
    @NotNull
    protected JBIterable<? extends DbElement> getObjects(@NotNull AnActionEvent e) {
      // Keeps only DbTable elements whose kind is TABLE; other objects are dropped before both the
      // visibility check and the dialog see them.
      return super.getObjects(e).filter(DbTable.class).filter(DasUtil.byKind(ObjectKind.TABLE));
    }

    @Override
    @NotNull
    protected DbOperationDialog createDialog(@NotNull DatabaseEditorContext context,
                                             @NotNull JBIterable<? extends DbElement> selection) {
      // The dialog receives every filtered table plus the same operation that isSupported checked.
      return DbOperationDialog.createDialog(context, selection, DasDdlOperations.TRUNCATE_TABLE);
    }
  }

  public static class RefreshMatViewAction extends ToolActionBase {

    public RefreshMatViewAction() {
      super("Refresh Materialized View", "_Refresh Materialized View", "Refresh selected materialized views",
            AllIcons.Actions.ForceRefresh);
    }

    @Override
    protected boolean isSupported(@NotNull DatabaseDialectEx dialect) {
      return hasOperation(dialect, DasDdlOperations.REFRESH_MATERIALIZED_VIEW);
    }

    @Override
    @NotNull
    protected JBIterable<? extends DbElement> getObjects(@NotNull AnActionEvent e) {
      // Keeps only elements of kind MAT_VIEW, so a mixed selection acts on its materialized views
      // alone.
      return super.getObjects(e).filter(DbElement.class).filter(DasUtil.byKind(ObjectKind.MAT_VIEW));
    }

    @Override
    @NotNull
    protected DbOperationDialog createDialog(@NotNull DatabaseEditorContext context,
                                             @NotNull JBIterable<? extends DbElement> selection) {
      // Passes the refresh operation that matches the dialect check in isSupported.
      return DbOperationDialog.createDialog(context, selection, DasDdlOperations.REFRESH_MATERIALIZED_VIEW);
    }
  }
}
