/*
 * Decides whether database elements may be renamed, and runs the rename. Availability and the veto
 * condition share isVetoedElement, which checks the element kind, any SQL source, import activity
 * and the dialect's capabilities. Tables, their children, routines and namespaces go to the
 * platform rename handler. Data sources are renamed through a simple input dialog.
 */
package com.intellij.database.psi;

import com.intellij.database.dbimport.DataImporter;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandlerFactory;
import com.intellij.refactoring.rename.PsiElementRenameHandler;
import com.intellij.refactoring.rename.RenameHandler;

import org.jetbrains.annotations.NotNull;

public class DbRenameHandler implements RenameHandler {
  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    PsiElement psiElement = PsiElementRenameHandler.getElement(dataContext);
    return psiElement instanceof DbElement && !isVetoedElement((DbElement)psiElement);
  }

  /**
   * Returns true when renaming must be blocked. The order of checks matters because earlier
   * returns override the dialect rules below.
   */
  static boolean isVetoedElement(@NotNull DbElement dbElement) {
    // Data sources are never vetoed, even while an import is running.
    if (dbElement instanceof DbDataSource) return false;
    if (DataImporter.isBusy(dbElement)) return true;

    DbElement parent = dbElement.getDbParent();
    ObjectKind kind = dbElement.getKind();
    ObjectKind pkind = parent == null ? null : parent.getKind();
    // Elements that have an SQL element are allowed before any column or dialect rule is checked.
    if (DbSqlUtil.getSqlElement(dbElement) != null) return false;
    // Columns whose parent is not a table are vetoed, including columns with no parent, where
    // pkind is null.
    if (pkind != ObjectKind.TABLE && kind == ObjectKind.COLUMN) return true;
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(dbElement);
    // A namespace passes only as a schema or database whose dialect supports that rename. Any
    // other namespace kind is vetoed.
    if (dbElement instanceof DasNamespace) {
      if (dbElement.getKind() == ObjectKind.SCHEMA && dialect.supportsRenameSchema()) return false;
      if (dbElement.getKind() == ObjectKind.DATABASE && dialect.supportsRenameDatabase()) return false;
      return true;
    }

    DatabaseEditorCapabilities.DbEditorCaps caps = dialect.getSchemaEditor().getDbEditorCaps();
    if (kind == ObjectKind.VIEW) {
      return !dialect.supportsRenameView();
    }
    if (dbElement instanceof DbRoutine) {
      // Routines inside a package are vetoed whatever the dialect supports.
      return ((DbRoutine)dbElement).getPackageName() != null || !dialect.supportsRenameRoutine();
    }
    DatabaseEditorCapabilities.ObjectEditorCaps modifyCaps = caps.getModifyCaps(kind);
    // For example, a table with no SQL element is vetoed when the editor has no modify
    // capabilities for TABLE, or when their rename is unavailable.
    return modifyCaps == null || !modifyCaps.getRename().isAvailable();
  }

  @Override
  public boolean isRenaming(DataContext dataContext) {
    // Same result as availability, so any available rename counts as renaming.
    return isAvailableOnDataContext(dataContext);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    // The element is read from the PSI_ELEMENT key here, not through
    // PsiElementRenameHandler.getElement as in the availability check.
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    final Object delegate = element instanceof DbElement ? ((DbElement)element).getDelegate() : null;
    if ((delegate instanceof DasTable || delegate instanceof DasTableChild || delegate instanceof DasRoutine || delegate instanceof DasNamespace)) {
      RefactoringActionHandlerFactory.getInstance().createRenameHandler().invoke(project, new PsiElement[]{element}, dataContext);
    }
    else if (element instanceof DbDataSource) {
      String initialName = ((DbDataSource)element).getName();
      // Prefilled with the current name. Cancelling gives null.
      String newName = Messages.showInputDialog(project, "Rename Data Source '" + initialName + "' to:", "Rename", Messages.getQuestionIcon(), initialName, null);
      // A null or empty answer leaves the name unchanged.
      if (StringUtil.isNotEmpty(newName)) ((DbDataSource)element).setName(newName);
    }
  }

  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {
    // The elements array is ignored; the element comes from the data context.
    invoke(project, null, null, dataContext);
  }

  public static class DatabaseVetoRenameCondition implements Condition<PsiElement> {
    @Override
    public boolean value(PsiElement element) {
      // Uses the same veto test for other callers. Non-database elements are never vetoed.
      return element instanceof DbElement && isVetoedElement((DbElement)element);
    }
  }
}
