/*
 * Chooses how a database object is edited in a refactoring dialog, based on where the object
 * lives: in SQL source ("code") or as a live database element. createContext, getResultProcessor
 * and ObjectLocation.of all check the SQL location before the database one, so an object found in
 * both is treated as code. Code objects get results that replace DDL with new create code.
 * Database objects get results that execute alter code in the database, and objects in neither
 * place get a processor that does nothing. Editability combines the dialect's schema editor with a
 * fixed set of kinds and a walk up the parent chain.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableChild;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helps to choose DatabaseEditorContext from DasObject like table, etc
 */
public abstract class DbRefactoringHelper {
  /**
   * True when the object resolves to an SQL source element, meaning it is edited as DDL code
   * rather than altered in the database.
   */
  public static boolean isForceCreate(@NotNull DasObject object) {
    return ObjectLocation.getSql(object) != null;
  }

  @Nullable
  public static DatabaseEditorContext createContext(@NotNull DasObject obj, @Nullable PsiElement place) {
    // A place inside an SQL file takes precedence over the object's own location, so the context
    // is bound to the file the user is working in.
    if (place != null && place.getContainingFile() instanceof SqlFile) {
      return DatabaseEditorContext.forFile((SqlFile)place.getContainingFile());
    }
    // Without a usable place, an object backed by SQL source uses its own file as the context.
    SqlElement element = ObjectLocation.getSql(obj);
    if (element != null) {
      return DatabaseEditorContext.forFile((SqlFile)element.getContainingFile());
    }
    // A live database element gets a context bound to that element.
    DbElement db = ObjectLocation.getDb(obj);
    if (db != null) {
      return new DatabaseEditorContext(db,null);
    }
    // Callers must handle null when the object is neither SQL source nor a database element.
    return null;
  }

  @NotNull
  public static AbstractDbRefactoringDialog.ResultProcessor getResultProcessor(@NotNull DasObject obj,
                                                                               @NotNull AbstractDbRefactoringDialog<?> dialog,
                                                                               @Nullable PsiElement place) {
    // SQL settings mean the dialog's result replaces the DDL with freshly created code.
    SqlElement element = ObjectLocation.getSql(obj);
    if (element != null) {
      return new GenericEditingResultProcessor(dialog, SQL_SETTINGS,  getPlace(place));
    }
    // Database settings mean the dialog's result runs alter statements against the database.
    DbElement db = ObjectLocation.getDb(obj);
    if (db != null) {
      return new GenericEditingResultProcessor(dialog, DB_SETTINGS,  getPlace(place));
    }
    // Fallback for objects with no known location, so callers always receive a non-null processor.
    return PROCESSOR_STUB;
  }

  /**
   * Returns null if the element, its file or that file's document is missing.
   */
  @Nullable
  public static RangeMarker getPlace(@Nullable PsiElement element) {
    if (element == null) {
      return null;
    }
    PsiFile file = element.getContainingFile();
    if (file == null) {
      return null;
    }
    Document document = PsiDocumentManager.getInstance(element.getProject()).getDocument(file);
    if (document == null) {
      return null;
    }
    // A zero-length marker at the element's start follows that position as the document is edited.
    int offset = element.getTextRange().getStartOffset();
    return document.createRangeMarker(offset, offset);
  }

  /**
   * No-op processor: process reports false, it has no preview, settings panel or validation
   * errors, and it labels its action "OK".
   */
  public static final AbstractDbRefactoringDialog.ResultProcessor PROCESSOR_STUB = new AbstractDbRefactoringDialog.ResultProcessor() {
    @Override
    public boolean process() {
      return false;
    }

    @NotNull
    @Override
    public DdlPreview.ModelTraverser createTraverser(@NotNull EditorModelBase model) {
      return new DdlPreview.ModelTraverser(model.getModel());
    }

    @Nullable
    @Override
    public JComponent getPreviewWidget() {
      return null;
    }

    @Override
    public String getCurrentAction() {
      return "OK";
    }

    @Override
    public void update() {

    }

    @Override
    public ValidationInfo validate() {
      return null;
    }

    @Nullable
    @Override
    public JComponent getSettingsPanel() {
      return null;
    }
  };

  /**
   * Pairs execution in the database with alter code.
   */
  public static final TableDialogSettings.Settings DB_SETTINGS =
    new TableDialogSettings.Settings(TableDialogSettings.Settings.FinalAction.EXEC_IN_DB, TableDialogSettings.Settings.CodeType.ALTER_CODE);

  /**
   * Pairs DDL replacement with create code.
   */
  public static final TableDialogSettings.Settings SQL_SETTINGS =
    new TableDialogSettings.Settings(TableDialogSettings.Settings.FinalAction.REPLACE_DDL,
                                     TableDialogSettings.Settings.CodeType.CREATE_NEW_CODE);


  /**
   * Only these kinds can pass isTableOrEditableTableChild.
   */
  private static final Set<ObjectKind> ourEditable = ContainerUtil.immutableSet(
    ObjectKind.TABLE, ObjectKind.COLUMN, ObjectKind.INDEX, ObjectKind.FOREIGN_KEY, ObjectKind.KEY);

  public static boolean isTableOrEditableTableChild(@NotNull DasObject o, @NotNull DatabaseEditorContext context) {
    DasObject p = o.getDbParent();
    // Since && binds tighter than ||, a table qualifies directly, while a table child needs a
    // non-null parent that qualifies too. For example, a column whose parent is an exportable
    // table passes, and a child with a null parent fails.
    return isEditable(o, context) &&
           ourEditable.contains(o.getKind()) &&
           (o instanceof DasTable || o instanceof DasTableChild && p != null && isTableOrEditableTableChild(p, context));
  }

  public static boolean isEditable(@NotNull DasObject o, @NotNull DatabaseEditorContext context) {
    return context.getDialect().getSchemaEditor().canExport(o);
  }

  public enum ObjectLocation {
    DATABASE("Database"), CODE("Code");

    private final String myTitle;

    ObjectLocation(@NotNull String title) {
      this.myTitle = title;
    }

    @Nullable
    public static ObjectLocation of(@Nullable DasObject obj) {
      // CODE is tested first, so an object with both an SQL element and a database element is
      // reported as CODE.
      if (getSql(obj) != null) return CODE;
      if (getDb(obj) != null) return DATABASE;
      return null;
    }

    @Nullable
    public static SqlElement getSql(@Nullable DasObject obj) {
      return DbRenamePsiElementProcessor.getSqlElement(obj);
    }


    @Nullable
    public static DbElement getDb(@Nullable DasObject obj) {
      // Yields null when the object is null or not a DbElement.
      return ObjectUtils.tryCast(obj, DbElement.class);
    }

    @NotNull
    @Override
    public String toString() {
      return myTitle;
    }
  }
}
