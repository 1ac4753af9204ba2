/*
 * Renames database objects through the IDE rename refactoring, and shows and can run the DDL that
 * does the rename. canProcessElement checks, per object kind, whether the element's dialect
 * supports renaming. The dialog exports the element into an editable schema-editor model, writes
 * each typed name into it, refreshes the DDL preview and collects every model object whose name
 * now differs from its source. On run, the first collected pair becomes the primary rename of
 * MyRenameProcessor and the others become secondary renames, with the preview text as the
 * statement to execute. When SQL execution stays enabled, the statements run first and source
 * usages are renamed only after they complete.
 */
package com.intellij.database.psi;

import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.schemaEditor.SchemaEditor;
import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.rename.RenameDialog;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.sql.psi.SqlElement;
import com.intellij.ui.SeparatorFactory;
import com.intellij.ui.components.JBCheckBox;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.UsageView;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletionStage;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbRenamePsiElementProcessor extends RenamePsiElementProcessor {
  private static final Logger LOG = Logger.getInstance(DbRenamePsiElementProcessor.class);

  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    // Views, routines outside a package, schemas and databases are answered by dedicated dialect
    // flags. Every other kind, including routines inside a package, falls through to the schema
    // editor's modify capabilities, and a kind with no modify capabilities cannot be renamed.
    if (element instanceof DbElement) {
      DbElement dbElement = (DbElement)element;
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect((DbElement)element);

      if (dbElement.getKind() == ObjectKind.VIEW) {
        return dialect.supportsRenameView();
      }
      // A routine with a package name skips this branch and is judged by the generic modify
      // capabilities below.
      if (dbElement.getKind() == ObjectKind.ROUTINE && ((DasRoutine)dbElement).getPackageName() == null) {
        return dialect.supportsRenameRoutine();
      }
      if (dbElement.getKind() == ObjectKind.SCHEMA) {
        return dialect.supportsRenameSchema();
      }
      if (dbElement.getKind() == ObjectKind.DATABASE) {
        return dialect.supportsRenameDatabase();
      }

      DatabaseEditorCapabilities.DbEditorCaps caps = dialect.getSchemaEditor().getDbEditorCaps();
      DatabaseEditorCapabilities.ObjectEditorCaps modifyCaps = caps.getModifyCaps(dbElement.getKind());
      return modifyCaps != null && modifyCaps.getRename().isAvailable();
    }
    return false;
  }

  @NotNull
  @Override
  public RenameDialog createRenameDialog(@NotNull Project project, @NotNull PsiElement element, PsiElement nameSuggestionContext, Editor editor) {
    return new DbRenameDialog(project, element, nameSuggestionContext, editor);
  }

  /**
   * Builds the rename DDL without the dialog. The object is exported into an empty model, given
   * the new name, and altered through the helper before the statements are generated. The result
   * is the empty string when the delegate is not a DasObject or the export yields nothing.
   */
  public static String generateStatement(DdlBuilder baseBuilder, Object delegate, String newName) {
    if (!(delegate instanceof DasObject)) return "";
    DasObject dasObject = (DasObject)delegate;
    DasObject parent = dasObject.getDbParent();
    DatabaseEditorContext context = new DatabaseEditorContext(null, baseBuilder.getDialect(), DasUtil.emptyModel(), null, null, null);
    SchemaEditorHelper helper = new SchemaEditorHelper(context);
    SchemaExportHelper eh = helper.createExportHelper(DasUtil.emptyModel()).chained();
    // When the object sits in a table, the table is exported through the same chained helper
    // before the object itself.
    if (parent instanceof DasTable) {
      eh.exportDeep(DasUtil.emptyModel(), parent, true);
    }
    DeObject object = eh.exportDeep(DasUtil.emptyModel(), dasObject, true);
    if (object == null) return "";
    // Setting the name on the exported copy before alter makes the model's name differ from the
    // source object's name.
    object.name = newName;
    helper.alter(object.model);
    // The output builder takes its settings from the caller's builder, so formatting matches the
    // caller's.
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(false).configureFrom(baseBuilder);
    helper.generate(builder, (DeModel)object.model.getModel());
    return DatabaseDialogsHelper.concatQueries(builder);
  }

  /**
   * Dialog that keeps an exported copy of the element in sync with the typed name and recomputes
   * the list of renames on every change.
   */
  public static class DbRenameDialog extends RenameDialog {
    private DdlPreview myDdlPreview;
    private DeObject myEdited;
    private DdlPreview.ModelTraverser myTraverser;
    /**
     * Starts empty, so canRun rejects the dialog until a name change produces at least one rename.
     */
    private List<Pair<PsiElement, String>> myRenames = Collections.emptyList();

    public DbRenameDialog(@NotNull Project project,
                          @NotNull PsiElement psiElement,
                          @Nullable PsiElement nameSuggestionContext, Editor editor) {
      super(project, psiElement, nameSuggestionContext, editor);
    }

    @Override
    protected boolean areButtonsValid() {
      // Buttons stay enabled at all times; the real check happens in canRun.
      return true;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
      PsiElement myElement = getPsiElement();
      if (myElement instanceof DbElement) {
        DbElement dbElement = (DbElement)myElement;
        PsiFile file = myElement.getContainingFile();
        DatabaseEditorContext context = new DatabaseEditorContext(dbElement, file == null ? null : file.getVirtualFile());
        SchemaEditor editor = context.getDialect().getSchemaEditor();
        SchemaExportHelper eh = editor.createExportHelper(context, context.getModel()).chained();

        // When export is impossible no panel is built and myEdited stays null.
        // processNewNameChanged then never fills myRenames, so canRun keeps reporting "Nothing to
        // rename".
        if (!eh.canExport(dbElement)) {
          LOG.warn("Can't export " + dbElement.getClass().getName());
          return null;
        }

        myEdited = eh.exportDeep(context.getModel(), dbElement, true);
        myTraverser = new DdlPreview.ModelTraverser(myEdited.model);
        JPanel panel = new JPanel(new BorderLayout());
        // The async processor re-renders the preview from the same traverser; the lambda reads the
        // myDdlPreview field only when it runs, after the field has been assigned.
        myDdlPreview = new DdlPreview(context, DatabaseDialogsHelper.createAsyncProcessor(getProject(),
                                                                                          "Fetching DDL",
                                                                                          () -> myDdlPreview.updatePreview(myTraverser)));
        myDdlPreview.updatePreview(myTraverser);
        panel.add(SeparatorFactory.createSeparator(UIUtil.replaceMnemonicAmpersand("SQL &Script"), myDdlPreview.getComponent()), BorderLayout.NORTH);
        panel.add(myDdlPreview.getComponent(), BorderLayout.CENTER);
        return panel;
      }

      return null;
    }

    @Nullable
    @Override
    protected String getDimensionServiceKey() {
      // Keying on the class name makes the dialog's stored size shared by every instance of this
      // dialog class.
      return getClass().getCanonicalName();
    }

    @Override
    protected void processNewNameChanged() {
      if (myEdited != null) {
        // Example: when table "a" is edited to "b", collectRenameElements yields one pair, the PSI
        // element for "a" with "b". Typing "a" again empties the list, and canRun fails again. The
        // preview refresh is queued with invokeLater rather than run inline.
        myEdited.name = getNewName();
        myRenames = collectRenameElements(myEdited.model).toList();
        ApplicationManager.getApplication().invokeLater(() -> myDdlPreview.updatePreview(myTraverser));
      }
      super.processNewNameChanged();
    }

    @Override
    protected void canRun() throws ConfigurationException {
      if (myRenames == null || myRenames.isEmpty()) {
        throw new ConfigurationException("Nothing to rename");
      }
      super.canRun();
    }

    @Override
    protected RenameProcessor createRenameProcessor(String newName) {
      DatabaseRefactoringHandler handler = createHandler();
      // canRun guarantees at least one pair; the first becomes the primary rename and the rest,
      // from index 1 on, the secondary ones.
      Pair<PsiElement, String> r = myRenames.get(0);
      return new MyRenameProcessor(
        getProject(), r.first, handler, r.second, myRenames.subList(1, myRenames.size()), isSearchInComments(), isSearchInNonJavaFiles());
    }

    private DatabaseRefactoringHandler createHandler() {
      DbElement element = (DbElement)getPsiElement();
      // The statement is the text currently shown in the preview, so what runs is what the user
      // last saw.
      DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(element.getDataSource(), DbImplUtil.getSearchPathObject(element))
        .setStatement(myDdlPreview.getPreviewText());
      handler.getContext().include(element);
      return handler;
    }
  }

  /**
   * Rename processor that can run the DDL before renaming usages, or hand the script to a console
   * instead.
   */
  public static class MyRenameProcessor extends RenameProcessor {
    private final DatabaseRefactoringHandler myHandler;
    /**
     * True until the user clears the checkbox or opens the script in a console.
     */
    private boolean myExecuteSql = true;
    /**
     * Console file opened for the script; it is reused on later clicks and kept out of the found
     * usages.
     */
    private VirtualFile myExcludedFile;

    public MyRenameProcessor(Project project,
                             @NotNull PsiElement element,
                             DatabaseRefactoringHandler handler,
                             @NotNull @NonNls String newName,
                             @Nullable Iterable<Pair<PsiElement, String>> secondaryRenames,
                             boolean isSearchInComments,
                             boolean isSearchTextOccurrences) {
      super(project, element, newName, isSearchInComments, isSearchTextOccurrences);
      myHandler = handler;
      // Each secondary rename is added to the processor and its namespace change recorded. The
      // primary element is recorded after the loop.
      if (secondaryRenames != null) {
        for (Pair<PsiElement, String> rename : secondaryRenames) {
          addElement(rename.first, rename.second);
          trackNamespaceRename(rename.first, rename.second);
        }
      }
      trackNamespaceRename(element, newName);
      DasObject object = ObjectUtils.tryCast(element, DasObject.class);
      if (object != null) {
        // The renamed object's parent joins the handler context together with the element added by
        // the dialog.
        myHandler.getContext().include(object.getDbParent());
      }
    }

    private void trackNamespaceRename(PsiElement element, String name) {
      // Namespace scope updates happen only when the trackNamespaces setting is on; otherwise
      // renames leave the scope untouched.
      if (!DatabaseSettings.getSettings().trackNamespaces) return;
      DasObject object = ObjectUtils.tryCast(element, DasObject.class);
      if (object != null) {
        if (object.getKind() == ObjectKind.SCHEMA) {
          DasObject p = object.getDbParent();
          // A schema's parent qualifies it only if that parent is a database; any other parent
          // kind is treated as absent. The old name is removed as quoted and the new one added as
          // plain.
          if (p != null && p.getKind() != ObjectKind.DATABASE) {
            p = null;
          }
          ObjectName db = ObjectName.quoted(p == null ? null : p.getName());
          myHandler.getContext().getScopeUpdater().toRemove(db, ObjectName.quoted(object.getName()));
          myHandler.getContext().getScopeUpdater().toAdd(db, ObjectName.plain(name));
        }
        else if (object.getKind() == ObjectKind.DATABASE) {
          // A database is removed and added with a null schema part, so the whole database entry
          // changes.
          myHandler.getContext().getScopeUpdater().toRemove(ObjectName.quoted(object.getName()), null);
          myHandler.getContext().getScopeUpdater().toAdd(ObjectName.plain(name), null);
        }
      }
    }

    @Override
    protected void customizeUsagesView(@NotNull UsageViewDescriptor viewDescriptor, @NotNull UsageView usageView) {
      super.customizeUsagesView(viewDescriptor, usageView);
      JPanel scriptPanel = new JPanel(new BorderLayout());
      scriptPanel.setBorder(JBUI.Borders.empty(4, 10));
      // The checkbox starts from myExecuteSql and writes every toggle back to it, which execute
      // reads later.
      JBCheckBox box = new JBCheckBox(UIUtil.replaceMnemonicAmpersand("&Execute SQL Script"), myExecuteSql);
      box.addChangeListener(new ChangeListener() {
        @Override
        public void stateChanged(ChangeEvent e) {
          myExecuteSql = box.isSelected();
        }
      });
      JButton manually = new JButton(new AbstractAction(UIUtil.replaceMnemonicAmpersand("&Open in Console")) {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The first click opens a new console and remembers its file; later clicks put the
          // statement into that same file. Clearing the checkbox afterwards stops the script from
          // also running on refactor.
          if (myExcludedFile == null) {
            myExcludedFile = DbUIUtil.openInConsole(myHandler.getDataSource(), null, myHandler.getStatement(), false);
          }
          else {
            DbUIUtil.openInConsole(myHandler.getDataSource().getProject(), myExcludedFile, myHandler.getStatement(), null);
          }
          box.setSelected(false);
        }
      });
      scriptPanel.add(box, BorderLayout.WEST);
      scriptPanel.add(manually, BorderLayout.EAST);
      usageView.setAdditionalComponent(scriptPanel);
    }

    @Override
    protected void execute(@NotNull UsageInfo @NotNull [] usages) {
      // Either the SQL runs and then the usage rename follows, or only the usage rename runs.
      if (myExecuteSql) {
        runStatements(usages);
      }
      else {
        super.execute(usages);
      }
    }

    @NotNull
    protected CompletionStage<Void> runStatements(@NotNull final UsageInfo @NotNull [] usages) {
      // Usages are renamed only after runStatements completes normally, on the project's
      // transaction executor. If the stage completes exceptionally, thenApplyAsync skips the
      // lambda and no usages are renamed.
      return myHandler.runStatements(true).thenApplyAsync(res -> {
        super.execute(usages);
        return res;
      }, AsyncUtil.transactionExecutor(myProject));
    }

    @Override
    public UsageInfo @NotNull [] findUsages() {
      JBIterable<UsageInfo> usages = JBIterable.of(super.findUsages());
      // Usages inside the console file holding the script are dropped, so the rename does not edit
      // the script itself.
      if (myExcludedFile != null) {
        usages = usages.filter(o -> !Comparing.equal(o.getVirtualFile(), myExcludedFile));
      }
      List<UsageInfo> res = usages.toList();
      return res.toArray(new UsageInfo[res.size()]);
    }
  }

  /**
   * Maps each renamed model object to its PSI element and new name; objects with no PSI element
   * are filtered out.
   */
  @NotNull
  public static JBIterable<Pair<PsiElement, String>> collectRenameElements(@NotNull DeModel model) {
    return collectRenames(model)
      .transform(item -> {
        DeObject object = item;
        PsiElement element = getPsiElement(object);
        return element == null ? null : Pair.create(element, object.name);
      })
      .filter(Condition.NOT_NULL);
  }

  @NotNull
  public static JBIterable<DeObject> collectRenames(@NotNull DeModel model) {
    return model.traverser()
      .filter(DeObject.class)
      .filter(item -> {
        DeObject object = item;
        // Objects with no editedObject have no source to compare against and are skipped. Names
        // are compared through DasUtil.nameEqual in the context of the model.
        return object.editedObject != null && !DasUtil.nameEqual(object, object.editedObject.getName(), model);
      });
  }

  @Nullable
  public static SqlElement getSqlElement(@Nullable DasObject object) {
    return ObjectUtils.tryCast(getPsiElement(object), SqlElement.class);
  }

  @Nullable
  public static PsiElement getPsiElement(@Nullable DasObject object) {
    // Follows the editedObject chain through model objects until it reaches a DbElement, which
    // yields its SQL element when one exists and otherwise itself, or a plain PsiElement. Any
    // other type, or a null link, ends the walk with null.
    DasObject tmp = object;
    while (tmp != null) {
      if (tmp instanceof DeObject) {
        tmp = ((DeObject)tmp).editedObject;
      }
      else if (tmp instanceof DbElement) {
        DbElement db = (DbElement)tmp;
        SqlElement element = DbSqlUtil.getSqlElement(db);
        return element == null ? db : element;
      }
      else if (tmp instanceof PsiElement) {
        return (PsiElement)tmp;
      }
      else {
        return null;
      }
    }
    return null;
  }
}
