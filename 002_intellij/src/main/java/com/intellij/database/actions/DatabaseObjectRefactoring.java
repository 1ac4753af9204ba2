/*
 * Implements a refactoring action that opens a table dialog to modify the database object found at
 * the caret or in the selection. The getDasObject overloads find that object from an element, a
 * reference, the caret or a data context. For an element they try, in order, the element itself,
 * the target its reference resolves to, and the closest enclosing PsiObject. update and
 * isEnabledOnElement use the same lookups to hide the action or to title it after the object's
 * kind, and both handler paths end in showDialog.
 */
package com.intellij.database.actions;

import com.intellij.database.dbimport.DataImporter;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiObject;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.database.view.ui.DbRefactoringDialogHelper;
import com.intellij.database.view.ui.DbRefactoringHelper;
import com.intellij.database.view.ui.DbTableDialog;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BaseRefactoringAction;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseObjectRefactoring extends BaseRefactoringAction {
  /**
   * When the data context holds a consumer under this key, showDialog hands it the fully
   * configured dialog instead of calling finishAndShow.
   */
  public static final DataKey<Consumer<AbstractDbRefactoringDialog>> INTERCEPTOR =
    DataKey.create("DatabaseObjectRefactoring.INTERCEPTOR");

  @Nullable
  public static DasObject getDasObject(@Nullable PsiElement element) {
    if (element instanceof DasObject) return (DasObject)element;
    DasObject res = getDasObject(element == null ? null : element.getReference());
    // The false argument lets the element itself count as the PsiObject, not only its ancestors.
    if (res == null) res = PsiTreeUtil.getParentOfType(element, PsiObject.class, false);
    return res;
  }

  @Nullable
  public static DasObject getDasObject(@Nullable PsiReference ref) {
    // tryCast gives null when the reference resolves to something that is not a DasObject.
    return ref == null ? null : ObjectUtils.tryCast(ref.resolve(), DasObject.class);
  }

  @Nullable
  public static DasObject getDasObject(@Nullable Editor editor, @Nullable PsiFile file) {
    DasObject res = null;
    if (file != null && editor != null) {
      // A reference at the caret is tried before the leaf element at the caret, so a resolvable
      // name wins over any enclosing PsiObject.
      res = getDasObject(file.findReferenceAt(editor.getCaretModel().getOffset()));
      if (res == null) res = getDasObject(file.findElementAt(editor.getCaretModel().getOffset()));
    }
    return res;
  }

  @Nullable
  public static PsiElement getPlace(@Nullable Editor editor, @Nullable PsiFile file) {
    return file != null && editor != null ? file.findElementAt(editor.getCaretModel().getOffset()) : null;
  }

  @Nullable
  public static DasObject getDasObject(@NotNull DataContext context) {
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(context);
    // The caret lookup takes priority; the PSI_ELEMENT from the context is used only when there is
    // no editor or file, or the caret yields nothing.
    DasObject res = getDasObject(editor, file);
    if (res == null && element != null) res = getDasObject(element);
    return res;
  }

  @NotNull
  public static JBIterable<DasObject> getDasObjects(@NotNull DataContext context) {
    Editor editor = CommonDataKeys.EDITOR.getData(context);
    PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
    JBIterable<DasObject> res = JBIterable.empty();
    if (editor != null && file != null) {
      // One lookup per caret, using only the reference at each caret offset; carets on text
      // without a DasObject reference are dropped by the NOT_NULL filter.
      res = JBIterable.from(editor.getCaretModel().getAllCarets()).
        transform(caret -> getDasObject(file.findReferenceAt(caret.getOffset()))).
        filter(Condition.NOT_NULL);
    }
    // When no caret resolves, this falls back to the single-object lookup over the whole context.
    return res.isEmpty() ? JBIterable.of(getDasObject(context)) : res;
  }

  @Override
  public boolean isAvailableInEditorOnly() {
    return false;
  }

  @Override
  public boolean isEnabledOnElement(@NotNull PsiElement element) {
    DasObject object = getDasObject(element);
    DatabaseEditorContext context = object == null ? null : DbRefactoringHelper.createContext(object, element);
    // Enabled only when an editing context can be built, the object is a table or an editable
    // table child, and no data import is running on it.
    return context != null && DbRefactoringHelper.isTableOrEditableTableChild(object, context) && !DataImporter.isBusy(object);
  }

  @Override
  protected boolean isAvailableForLanguage(Language language) {
    return language instanceof SqlLanguage;
  }

  @Override
  public boolean isEnabledOnElements(@NotNull PsiElement @NotNull [] elements) {
    // Multi-selections are refused; only a single element can be modified.
    if (elements.length != 1) return false;
    return isEnabledOnElement(elements[0]);
  }

  @Override
  @Nullable
  protected RefactoringActionHandler getHandler(@NotNull DataContext dataContext) {
    return new RefactoringActionHandler() {
      @Override
      public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
        // The leaf element at the caret becomes the place used to build the context and the result
        // processor.
        showDialog(getPlace(editor, file), getDasObject(editor, file), INTERCEPTOR.getData(dataContext));
      }

      @Override
      public void invoke(@NotNull Project project, @NotNull PsiElement @NotNull [] elements, DataContext dataContext) {
        // Matches isEnabledOnElements: with more than one element nothing happens.
        if (elements.length == 1) {
          showDialog(elements[0], getDasObject(elements[0]), INTERCEPTOR.getData(dataContext));
        }
      }
    };
  }

  private static void showDialog(@Nullable PsiElement place,
                                 @Nullable DasObject object,
                                 @Nullable Consumer<AbstractDbRefactoringDialog> interceptor) {
    DatabaseEditorContext context = object == null ? null : DbRefactoringHelper.createContext(object, place);
    // Repeats the context and kind checks and returns silently when they fail; the busy-import
    // check is not repeated here.
    if (context == null || !DbRefactoringHelper.isTableOrEditableTableChild(object, context)) return;
    DbTableDialog dialog = new DbTableDialog(context);
    AbstractDbRefactoringDialog.ResultProcessor proc = DbRefactoringHelper.getResultProcessor(object, dialog, place);
    // The result processor is attached before the dialog is configured for modification and
    // bootstrapped with the export callback.
    dialog.setResultProcessor(proc);
    dialog.configureForModification(object, DbRefactoringHelper.isForceCreate(object));
    DbRefactoringDialogHelper.bootstrap(dialog, () -> dialog.export(object, true));
    if (interceptor != null) interceptor.consume(dialog);
    else dialog.finishAndShow();
  }

  @NotNull
  private static String getDesc(@NotNull ObjectKind kind) {
    return "Modify " + getKindTitle(kind) + "...";
  }

  @NotNull
  public static String getKindTitle(@NotNull ObjectKind kind) {
    // For example, a kind whose string is FOREIGN_KEY becomes "foreign key" and then "Foreign
    // Key", giving the menu text "Modify Foreign Key...".
    return StringUtil.capitalizeWords(StringUtil.toLowerCase(kind.toString().replaceAll("[-_]", " ")), true);
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);
    Presentation presentation = e.getPresentation();
    if (presentation.isEnabled()) {
      DasObject object = getDasObject(e.getDataContext());
      if (object != null) {
        presentation.setText(getDesc(object.getKind()));
        // The icon is set only for known action places and only when the object is itself a
        // PsiElement.
        if (e.getPlace() != ActionPlaces.UNKNOWN && object instanceof PsiElement) {
          presentation.setIcon(((PsiElement)object).getIcon(0));
        }
      }
    } else {
      // A disabled action is hidden entirely rather than shown greyed out.
      presentation.setVisible(false);
    }
  }
}
