/*
 * Builds an action group, shown only for SQL content, whose four child actions open the
 * table-editing dialog to create a table, a column, an index or a foreign key. Each child finds
 * the nearest database object of its required parent type in the data context. It builds an editor
 * context from that object or from the SQL file, then either opens the dialog at once or first
 * asks in a popup where the definition should go. Two data keys let callers force the target
 * location or take the prepared dialog instead of having it shown.
 */
package com.intellij.database.actions;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.models.builder.TableModelBuilder;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.database.view.ui.DbRefactoringDialogHelper;
import com.intellij.database.view.ui.DbRefactoringHelper;
import com.intellij.database.view.ui.DbRefactoringHelper.ObjectLocation;
import com.intellij.database.view.ui.DbTableDialog;
import com.intellij.database.view.ui.GenericEditingResultProcessor;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import icons.DatabaseIcons;

import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenerateDbObjectGroup extends ActionGroup implements DumbAware {
  /**
   * When this key is present and exactly one location applies, the prepared dialog goes to this
   * consumer instead of finishAndShow; the popup path does not consult it.
   */
  public static DataKey<Consumer<AbstractDbRefactoringDialog>> INTERCEPTOR = DataKey.create("GenerateDbObjectGroup.INTERCEPTOR");
  /**
   * A forced location replaces the supported list with a single entry, so no popup appears; it is
   * only applied after the supported list was found non-empty.
   */
  public static DataKey<ObjectLocation> FORCED_LOCATION = DataKey.create("DatabaseObjectRefactoring.FORCED_LOCATION");

  /**
   * Each subclass fixes the kind (also used as the action title) and the parent class the target
   * object must be an instance of. The flag decides whether having no such object still enables
   * the action.
   */
  public abstract static class BaseGenerateDbObjectAction extends DumbAwareAction {
    @NotNull
    private final ObjectKind myKind;
    private final Class<? extends DasObject> myParentClass;
    private final boolean myParentNullable;

    protected BaseGenerateDbObjectAction(@NotNull ObjectKind kind, @NotNull Class<? extends DasObject> parentClass, boolean parentNullable) {
      super(DatabaseObjectRefactoring.getKindTitle(kind));
      myKind = kind;
      myParentClass = parentClass;
      myParentNullable = parentNullable;
    }

    public boolean startInTransaction() {
      return true;
    }

    /**
     * Checks run from cheapest to costliest. With no matching object the answer is just the
     * nullable flag, so the table action stays enabled in a plain SQL file, where createContext
     * falls back to the file.
     */
    protected boolean isEnabled(@NotNull DataContext dataContext) {
      if (!checkFile(dataContext)) return false;
      DasObject object = getObject(dataContext);
      if (object == null) return myParentNullable;
      if (getSupportedLocations(ObjectLocation.of(object)).isEmpty()) return false;
      if (createContext(dataContext) == null) return false;
      return myParentClass.isAssignableFrom(object.getClass());
    }

    @NotNull
    protected JBIterable<ObjectLocation> getSupportedLocations(@Nullable ObjectLocation defaultValue) {
      return JBIterable.of(ObjectUtils.chooseNotNull(defaultValue, ObjectLocation.CODE));
    }

    @Override
    public void update(AnActionEvent e) {
      e.getPresentation().setEnabledAndVisible(isEnabled(e.getDataContext()));
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // Re-checked because the data context can differ from the one seen in update.
      if (!isEnabled(e.getDataContext())) return;
      ObjectLocation forcedLocation = FORCED_LOCATION.getData(e.getDataContext());
      Consumer<AbstractDbRefactoringDialog> dialogInterceptor = INTERCEPTOR.getData(e.getDataContext());
      DatabaseEditorContext context = createContext(e.getDataContext());
      if (context == null) return;
      final DasObject object = getObject(e.getDataContext());
      List<ObjectLocation> locations = getSupportedLocations(ObjectLocation.of(object)).toList();
      if (locations.isEmpty()) return;
      if (forcedLocation != null) locations = Collections.singletonList(forcedLocation);
      // A single location means the dialog is built directly, without asking the user.
      if (locations.size() == 1) {
        DbTableDialog dialog = prepare(object, context, e.getDataContext(), locations.get(0));
        if (dialogInterceptor != null) dialogInterceptor.consume(dialog); else dialog.finishAndShow();
        return;
      }
      // Several locations: the user picks one, and doFinalStep runs the dialog once the popup has
      // closed.
      JBPopupFactory.getInstance().createListPopup(new BaseListPopupStep<ObjectLocation>("Add definition to:", locations) {
        @Override
        public Icon getIconFor(ObjectLocation value) {
          return value == ObjectLocation.DATABASE ? DatabaseIcons.Dbms : value == ObjectLocation.CODE ? DatabaseIcons.Sql : null;
        }

        @Override
        @NotNull
        public String getTextFor(ObjectLocation value) {
          return value.toString() + "...";
        }

        @Override
        public PopupStep onChosen(final ObjectLocation selectedValue, boolean finalChoice) {
          return doFinalStep(() -> prepare(object, context, e.getDataContext(), selectedValue).finishAndShow());
        }
      }).showInBestPositionFor(e.getDataContext());
    }

    /**
     * The result processor is attached before configureForCreation, so the dialog already knows
     * whether it targets SQL code or the database. The selection supplier is passed as a lambda,
     * so getObjectToSelect runs only when bootstrap calls it, after configuration.
     */
    @NotNull
    protected DbTableDialog prepare(@Nullable DasObject object, @NotNull DatabaseEditorContext context, @NotNull DataContext dataContext, @NotNull ObjectLocation genLocation) {
      DbTableDialog dialog = new DbTableDialog(context);
      setProcessor(dialog, dataContext, genLocation);
      dialog.configureForCreation(getEditedObject(dialog, object, dataContext), isForceCreate(genLocation));
      DbRefactoringDialogHelper.bootstrap(dialog, () -> getObjectToSelect(dialog, object, dataContext));
      return dialog;
    }

    /**
     * Only the CODE location passes true; any other location, such as DATABASE, passes false.
     */
    protected boolean isForceCreate(@NotNull ObjectLocation genLocation) {
      return genLocation == ObjectLocation.CODE;
    }

    @Nullable
    public DatabaseEditorContext createContext(@NotNull final DataContext dataContext) {
      DasObject object = getObject(dataContext);
      PsiElement place = getPlace(dataContext);
      if (object != null) return DbRefactoringHelper.createContext(object, place);
      SqlFile file = ObjectUtils.tryCast(CommonDataKeys.PSI_FILE.getData(dataContext), SqlFile.class);
      return file == null ? null : DatabaseEditorContext.forFile(file);
    }

    @Nullable
    private static PsiElement getPlace(@NotNull final DataContext context) {
      Editor editor = CommonDataKeys.EDITOR.getData(context);
      PsiFile file = CommonDataKeys.PSI_FILE.getData(context);
      return editor == null || file == null ? null : file.findElementAt(editor.getCaretModel().getOffset());
    }

    /**
     * CODE gets the SQL settings and every other location gets the database settings. Both
     * processors share the range marker derived from the caret element.
     */
    private static void setProcessor(@NotNull final DbTableDialog dialog,
                                     @NotNull final DataContext dataContext,
                                     @NotNull final ObjectLocation genLocation) {
      final RangeMarker place = DbRefactoringHelper.getPlace(getPlace(dataContext));
      if (genLocation == ObjectLocation.CODE) {
        dialog.setResultProcessor(new GenericEditingResultProcessor(dialog, DbRefactoringHelper.SQL_SETTINGS, place));
      }
      else {
        dialog.setResultProcessor(new GenericEditingResultProcessor(dialog, DbRefactoringHelper.DB_SETTINGS, place));
      }
    }

    @NotNull
    protected DeObject getEditedObject(@NotNull DbTableDialog dialog, @Nullable DasObject parent, @NotNull DataContext dataContext) {
      return dialog.export(ObjectUtils.assertNotNull(parent), true);
    }

    @Nullable
    protected abstract DeObject getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable DasObject parent, @NotNull DataContext dataContext);

    @Nullable
    protected DasObject getObject(@NotNull DataContext dataContext) {
      DasObject object = DatabaseObjectRefactoring.getDasObject(dataContext);
      if (object == null) {
        PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
        object = file == null ? null : DatabaseEditorHelper.getForcedContext(file);
      }
      while (object != null && !myParentClass.isAssignableFrom(object.getClass())) {
        object = object.getDbParent();
      }
      return object;
    }

    @NotNull
    public ObjectKind getKind() {
      return myKind;
    }
  }

  /**
   * True if either the file or the element is in an SQL dialect, so a non-SQL file with an SQL
   * element still qualifies.
   */
  private static boolean checkFile(DataContext dataContext) {
    PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
    PsiElement element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
    return file != null && file.getLanguage() instanceof SqlLanguageDialect
           || element != null && element.getLanguage() instanceof SqlLanguageDialect;
  }

  @Override
  public void update(AnActionEvent e) {
    super.update(e);
    boolean enabled = checkFile(e.getDataContext());
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  /**
   * Created once per group instance; getChildren hands out this same array every time.
   */
  private final AnAction[] myChildren = {
    new BaseGenerateDbObjectAction(ObjectKind.TABLE, DasNamespace.class, true) {
      @NotNull
      @Override
      protected DeObject getEditedObject(@NotNull DbTableDialog dialog,
                                         @Nullable DasObject parent,
                                         @NotNull DataContext dataContext) {
        // Starts from an empty template instead of exporting the parent, which would fail on a
        // null parent.
        return dialog.createEmptyTemplate(parent);
      }

      @Override
      protected @Nullable DeObject getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable DasObject parent, @NotNull DataContext dataContext) {
        return dialog.getEditor().getTable();
      }
    },

    new BaseGenerateDbObjectAction(ObjectKind.COLUMN, DasTable.class, false) {
      @Nullable
      @Override
      protected DeColumn getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable DasObject parent, @NotNull DataContext dataContext) {
        // Adds a column named "new_column" to the dialog's table model through the builder. The
        // Ref captures the created column so it can be returned and selected once the change is
        // committed.
        Ref<DeColumn> column = Ref.create();
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withColumn("new_column").addAndGet(column)
          .leave().commit();
        return column.get();
      }
    },

    new BaseGenerateDbObjectAction(ObjectKind.INDEX, DasTable.class, false) {
      @Nullable
      @Override
      protected DeIndex getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable final DasObject parent, @NotNull DataContext dataContext) {
        // Only selected columns whose direct parent is this table are used. For instance,
        // selecting two columns of this table and one of another gives a two-column index. Each
        // export is bound to the dialog's table before being added.
        final DeTable table = dialog.getEditor().getTable();
        Ref<DeIndex> index = Ref.create();
        // The index is created with an empty name and no column sorting, and is captured through
        // the Ref for selection.
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withIndex("").addColumns(
            JBIterable.from(DatabaseObjectRefactoring.getDasObjects(dataContext)).filter(object -> object instanceof DasColumn && object.getDbParent() == parent).
              transform(object -> {
                DeColumn column = dialog.exportOp(object, true);
                column.table = table;
                return column;
              }),
            DasIndex.Sorting.NONE)
          .addAndGet(index)
          .leave().commit();
        return index.get();
      }
    },

    new BaseGenerateDbObjectAction(ObjectKind.FOREIGN_KEY, DasTable.class, false) {
      @Nullable
      @Override
      protected DeObject getObjectToSelect(@NotNull DbTableDialog dialog, @Nullable final DasObject parent, @NotNull DataContext dataContext) {
        final DeTable table = dialog.getEditor().getTable();
        Ref<DeForeignKey> fk = Ref.create();
        // Same column filtering as the index action; the exported columns become the referencing
        // columns of a new unnamed foreign key.
        TableModelBuilder.modify(dialog.getEditor().getTableModel())
          .withForeignKey("").addRefRefs(
            JBIterable.from(DatabaseObjectRefactoring.getDasObjects(dataContext)).filter(object -> object instanceof DasColumn && object.getDbParent() == parent).
              transform(object -> {
                DeColumn column = dialog.exportOp(object, true);
                column.table = table;
                return column;
              }))
          .addAndGet(fk)
          .leave().commit();
        return fk.get();
      }
    }
  };


  @NotNull
  @Override
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    return myChildren;
  }
}
