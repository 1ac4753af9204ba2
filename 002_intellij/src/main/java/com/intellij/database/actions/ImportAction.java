/*
 * Offers three ways to start a database import, each of which fills an ImportInfo.Builder with a
 * producer name and an InputType: from a file chosen on disk, from one selected table, or from the
 * result shown in a data grid. The file route goes straight to showPreviewDialog. The table and
 * grid routes go to ImportUtil.showTargetChooser instead. showPreviewDialog builds an editable
 * schema model and resolves the target namespace. It then creates an ImportEditorContext, which
 * attaches itself to the builder, asks the InputType for its panel and shows ImportDialog. The
 * builder, the editor context and the Disposable are shared by the dialog, the panel and its
 * components for the whole import.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseNotifications;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.CsvDocumentDataHookUp;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DatabaseGridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.DatabaseInputType;
import com.intellij.database.dbimport.ImportDialog;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.ImportType;
import com.intellij.database.dbimport.ImportUtil;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.dbimport.csv.CsvInputType;
import com.intellij.database.dbimport.ui.ImportPanel;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.editors.DatabaseEditorCapabilities;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.ui.AbstractDbRefactoringDialog;
import com.intellij.database.view.ui.DbRefactoringHelper;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportAction extends DumbAwareAction {
  /**
   * Passed as the second argument to every CsvInputType built here; 1048576 is 1024 * 1024.
   */
  private static final int CHAR_COUNT = 1048576; // 1 Mb

  @Override
  public void update(@NotNull AnActionEvent e) {
    // take(2) stops after two elements, which is enough to tell whether exactly one element is
    // selected.
    List<DbElement> elements = DatabaseView.getSelectedElements(e.getDataContext(), true).take(2).toList();
    // Shown only for a single selection that ImportUtil accepts as the receiving side of an
    // import.
    e.getPresentation().setEnabledAndVisible(elements.size() == 1 && ImportUtil.canBeConsumer(elements.get(0)));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getRequiredData(CommonDataKeys.PROJECT);
    DbElement element = DatabaseView.getSelectedElements(e.getDataContext(), true).first();
    if (element == null) return;
    // Writes unsaved editor changes to disk, so a file picked next is read with its current
    // contents.
    FileDocumentManager.getInstance().saveAllDocuments();
    // Files and archives can be picked, archives as plain files, one item at a time; getFile later
    // swaps an archive for an entry inside it.
    FileChooserDescriptor fcd = new FileChooserDescriptor(true, false, true, true, true, false);
    // The callback runs only if the user actually picks a file.
    FileChooser.chooseFile(fcd, project, null, file -> showDialog(project, element, file));
  }

  public static void showDialog(@NotNull Project project,
                                @NotNull DbElement element,
                                @NotNull VirtualFile file) {
    VirtualFile readerFile = getFile(file);
    // The dialog is titled with the name of the file actually read, which may be an entry inside
    // an archive.
    showDialog(project, element, readerFile.getName(), new CsvInputType(readerFile, CHAR_COUNT));
  }

  public static void showDialog(@NotNull Project project,
                                @NotNull DbElement element,
                                @NotNull String name,
                                @NotNull InputType type) {
    // Only the producer name and input type are set here; showPreviewDialog adds the import type
    // and the editor context adds itself.
    ImportInfo.Builder builder = new ImportInfo.Builder()
      .producerName(name)
      .inputType(type);
    showDialog(project, builder, element);
  }

  public static void showDialog(@NotNull Project project,
                                @NotNull ImportInfo.Builder builder,
                                @NotNull DbElement element) {
    ErrorHandler handler = new ErrorHandler();
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(element);
    // Any exception while building or showing the preview ends here and becomes an error
    // notification in the Import group, instead of reaching the caller.
    try {
      showPreviewDialog(builder, dialect, element);
    }
    catch (Exception ex) {
      handler.addError(null, ex);
      DatabaseNotifications.DATABASE_VIEW_GROUP.createNotification("Import", handler.getSummary(), NotificationType.ERROR, null).notify(project);
    }
  }

  public static void showPreviewDialog(@NotNull ImportInfo.Builder builder,
                                       @NotNull DatabaseDialectEx dialect,
                                       @NotNull DbElement consumer) throws Exception {
    // Parent Disposable for this import; the dialog's own Disposable is registered under it below,
    // and the context hands it to panel components.
    Disposable disposable = Disposer.newDisposable();
    ImportType type = ImportType.of(consumer);
    DatabaseEditorContext context = DbRefactoringHelper.createContext(consumer, null);
    // With no editor context the method returns quietly: no dialog and no notification.
    if (context == null) {
      return;
    }
    DeModel model = AbstractDbRefactoringDialog.createModel(context);
    DasNamespace ns = DatabaseView.getLowestSchema(consumer);
    DasModel dasModel = consumer.getDataSource().getModel();
    // Uses the current root namespace when the consumer has no schema; if that is null too,
    // getNamespace gives null and the context has no namespace.
    DeNamespace namespace = getNamespace(model, dasModel, ns != null ? ns : dasModel.getCurrentRootNamespace());

    // Picks table editor capabilities for either a created table or an existing one.
    boolean isNew = ObjectUtils.assertNotNull(type).isTableCreated();
    DatabaseEditorCapabilities.TableEditorCaps tableCaps = dialect.getSchemaEditor().getDbEditorCaps().getTableEditorCaps(isNew);
    // The import type must be set before the context is built, because
    // ImportEditorContext.getTableName reads it from the builder.
    builder.importType(ObjectUtils.assertNotNull(type));
    ImportEditorContext importContext = new ImportEditorContext(context, tableCaps, builder, consumer, model, disposable, namespace);
    // The input type builds the panel; the default getImportPanel keeps only the components that
    // are visible for this builder.
    ImportPanel importPanel = builder.getInputType().getImportPanel(importContext);
    ImportDialog dialog = new ImportDialog(importContext, importPanel);
    Disposer.register(disposable, dialog.getDisposable());
    dialog.show();
  }

  @NotNull
  private static VirtualFile getFile(@NotNull VirtualFile file) {
    // When the file has no archive root it is returned unchanged.
    VirtualFile jar = JarFileSystem.getInstance().getJarRootForLocalFile(file);
    if (jar == null) return file;
    // Refreshes the archive root synchronously and recursively, reloading children, so the listing
    // read next is current.
    VfsUtil.markDirtyAndRefresh(false, true, true, jar);
    // Only top-level entries are searched, .csv first and then .txt; with data.txt and readme.md
    // the result is data.txt, and with no usable entry the archive itself is kept.
    VirtualFile entry = find(jar.getChildren(), "csv", "txt");
    return entry == null ? file : entry;
  }

  @Nullable
  private static VirtualFile find(VirtualFile[] files, @NotNull String @NotNull ... exts) {
    if (files == null) return null;
    for (String ext : exts) {
      // The extension match ignores case, so report.CSV counts as csv; only the first child with
      // each extension is checked.
      VirtualFile file = ContainerUtil.find(files, f -> StringUtil.equalsIgnoreCase(f.getExtension(), ext));
      if (file != null && !file.isDirectory()) return file;
    }
    // Falls back to the first entry that is not a directory, whatever its extension.
    return ContainerUtil.find(files, f -> !f.isDirectory());
  }

  @Nullable
  private static DeNamespace getNamespace(@NotNull DeModel model, @NotNull DasModel dasModel, @Nullable DasNamespace ns) {
    // Copies the whole namespace into the editable model and casts the result; a null namespace
    // gives null.
    return ns == null ? null : (DeNamespace)model.getExportHelper().exportDeep(dasModel, ns, false);
  }

  /**
   * A source of rows for an import; it supplies the reader input, the dialog panel, the dialect
   * and a DeTable built from the source columns.
   */
  public interface InputType {
    @NotNull
    ReaderTask.Input createInput(@NotNull ImportInfo info) throws IOException;

    @NotNull
    default ImportPanel getImportPanel(@NotNull ImportEditorContext context) throws Exception {
      ImportInfo.Builder builder = context.getBuilder();
      // Visibility is checked once against the builder's state at the time the panel is built.
      List<ImportComponent<?, ?>> components =
        ContainerUtil.filter(getComponents(context), o -> (o).isVisible(builder));
      return new ImportPanel(components, context);
    }

    @NotNull
    List<ImportComponent<?,?>> getComponents(@NotNull ImportEditorContext context) throws Exception;

    @Nullable
    DatabaseSystem getProducerSystem();

    @NotNull
    String getDialogTitle();

    @NotNull
    DatabaseDialectEx getDialect();

    @NotNull
    DeTable createNewTable(@NotNull ImportEditorContext context,
                           @NotNull List<? extends ColumnDescriptor> columns,
                           @Nullable List<DataConsumer.Row> rows);
  }

  /**
   * Copies a selected table: the table is the producer, and the user picks the target through
   * ImportUtil.showTargetChooser.
   */
  public static class CopyTable extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      List<DbElement> elements = DatabaseView.getSelectedElements(e.getDataContext(), false).take(2).toList();
      e.getPresentation().setEnabledAndVisible(elements.size() == 1 && ImportUtil.canBeProducer(elements.get(0)));
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      DbElement element = DatabaseView.getSelectedElements(e.getDataContext(), false).first();
      if (element == null) return;
      // Both casts rely on the selected element being a DbTable backed by a LocalDataSource; a
      // different element or delegate throws ClassCastException.
      DbTable table = (DbTable)element;
      DbDataSource ds = table.getDataSource();
      LocalDataSource localDataSource = (LocalDataSource)ds.getDelegate();
      ImportInfo.Builder builder = new ImportInfo.Builder()
        .producerName(table.getName())
        .inputType(new DatabaseInputType(localDataSource, ds, table, table.getProject()));
      ImportUtil.showTargetChooser(table.getProject(), builder, table);
    }
  }

  /**
   * Imports what the current data grid shows, whether it comes from a CSV document or a database
   * query.
   */
  public static class ImportTable extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      String name = grid == null ? null : getProducerName(e);
      InputType type = grid == null ? null : getInputType(e);
      // A CSV source also needs a format from the grid's hook-up; other input types pass this
      // check.
      boolean check = !(type instanceof CsvInputType) || getFormat(grid) != null;
      e.getPresentation().setEnabled(name != null && type != null && check);
      // The action stays visible and only its enabled state changes.
      e.getPresentation().setVisible(true);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      if (grid == null) return;
      List<DataConsumer.Column> cols = ImportUtil.getColumns(grid);
      String name = getProducerName(e);
      InputType type = getInputType(e);
      if (name == null || type == null) return;
      // The builder takes the grid's columns, visible columns and rows directly; the format is
      // null for grids not backed by a CSV document.
      ImportInfo.Builder builder = new ImportInfo.Builder()
        .producers(cols)
        .visibleProducers(ImportUtil.getVisibleColumns(grid))
        .rows(ImportUtil.getRows(grid))
        .inputType(type)
        .producerName(name)
        .csvFormat(getFormat(grid));
      DasTable table = DataGridUtil.getDatabaseTable(grid);
      // A grid table that is not a DbElement becomes null here.
      ImportUtil.showTargetChooser(ObjectUtils.assertNotNull(e.getProject()), builder, ObjectUtils.tryCast(table, DbElement.class));
    }

    @Nullable
    private static CsvFormat getFormat(@NotNull DataGrid grid) {
      CsvDocumentDataHookUp hookup = ObjectUtils.tryCast(grid.getDataHookup(), CsvDocumentDataHookUp.class);
      return hookup == null ? null : hookup.getFormat();
    }

    @Nullable
    private static InputType getInputType(@NotNull AnActionEvent e) {
      return compute(e, new Computable<InputType>() {
        @Override
        public InputType csv(@NotNull VirtualFile file) {
          return new CsvInputType(file, CHAR_COUNT);
        }

        @Override
        @Nullable
        public InputType database(@Nullable DbTable table, @NotNull DataGrid grid, @Nullable JdbcConsole console) {
          DbDataSource ds = DataGridUtil.getDatabaseSystem(grid);
          // Only local data sources are handled; returning null disables the action through
          // update.
          if (ds == null || !(ds.getDelegate() instanceof LocalDataSource)) return null;
          LocalDataSource localDataSource = (LocalDataSource)ds.getDelegate();
          // The cast holds because compute calls database only for a DatabaseGridDataHookUp.
          DatabaseGridDataHookUp hookUp = (DatabaseGridDataHookUp)grid.getDataHookup();
          // The unlimited query text is used; a null query or result set name gives no input type.
          String query = hookUp.getUnlimitedQueryText();
          // The console's search path is passed on when a console is found; a table-only grid
          // passes null.
          SearchPath searchPath = console == null ? null : console.getSearchPath();
          String name = DataGridUtil.getResultSetName(e);
          return query == null || name == null ? null : new DatabaseInputType(localDataSource, ds, name, query, ds.getProject(), searchPath, table);
        }
      });
    }

    @Nullable
    private static String getProducerName(@NotNull AnActionEvent e) {
      return compute(e, new Computable<String>() {
        @Override
        public String csv(@NotNull VirtualFile file) {
          return file.getName();
        }

        @Override
        public String database(@Nullable DbTable table, @NotNull DataGrid grid, @Nullable JdbcConsole console) {
          return DataGridUtil.getResultSetName(e);
        }
      });
    }

    /**
     * Returns null when there is no grid or it is not ready, when a CSV document has no file, when
     * a database grid has neither table nor console, and for any other hook-up.
     */
    @Nullable
    private static <T> T compute(@NotNull AnActionEvent e, @NotNull Computable<T> computable) {
      DataGrid grid = DataGridUtil.getDataGrid(e.getDataContext());
      if (grid == null || !grid.isReady()) return null;

      GridDataHookUp<DataConsumer.Row, DataConsumer.Column> hookup = grid.getDataHookup();
      if (hookup instanceof CsvDocumentDataHookUp) {
        Document document = ((CsvDocumentDataHookUp)hookup).getDocument();
        VirtualFile file = FileDocumentManager.getInstance().getFile(document);
        return file == null ? null : computable.csv(file);
      }
      else if (hookup instanceof DatabaseGridDataHookUp) {
        DbTable table = ObjectUtils.tryCast(DataGridUtil.getDatabaseTable(grid), DbTable.class);
        JdbcConsole console = JdbcConsole.findConsole(e);
        return console == null && table == null ? null : computable.database(table, grid, console);
      }
      return null;
    }

    /**
     * One callback per grid source kind, so getInputType and getProducerName share compute's
     * dispatch and null checks.
     */
    private interface Computable<T> {
      @Nullable
      T csv(@NotNull VirtualFile file);

      @Nullable
      T database(@Nullable DbTable table, @NotNull DataGrid grid, @Nullable JdbcConsole console);
    }
  }

  /**
   * Editor context shared by the import dialog and its components; it carries the builder, the
   * target element, the editable model and the capabilities for the table being edited.
   */
  public static class ImportEditorContext extends DatabaseEditorContext {
    private final DatabaseEditorCapabilities.TableEditorCaps myCaps;
    private final ImportManager myManager;
    private final ImportInfo.Builder myBuilder;
    private final DbElement myElement;
    private final DeModel myModel;
    private final Disposable myDisposable;
    private final DeNamespace myNamespace;
    private final List<DbTable> myTables;
    private String myTableName;

    public ImportEditorContext(@NotNull DatabaseEditorContext context,
                               @NotNull DatabaseEditorCapabilities.TableEditorCaps caps,
                               @NotNull ImportInfo.Builder builder,
                               @NotNull DbElement element,
                               @NotNull DeModel model,
                               @NotNull Disposable disposable,
                               @Nullable DeNamespace namespace) {
      // Every base field comes from the given context, but getModel is overridden to return the
      // editable model passed in.
      super(context.getProject(), context.getDialect(), context.getModel(), context.getDataSource(), context.getCurrentNamespace(), context.getVirtualFile());
      myCaps = caps;
      // The import manager depends on the dialect and on the product version, which is null when
      // there is no data source.
      myManager = ImportManager.of(context.getDialect(), getDataSource() == null ? null : getDataSource().getDatabaseProductVersion());
      myBuilder = builder;
      myElement = element;
      myModel = model;
      myDisposable = disposable;
      myNamespace = namespace;
      myTables = getContextTables();
      // Runs after every field is set, so the builder only ever sees a fully built context.
      builder.editorContext(this);
    }

    @NotNull
    public ImportInfo.Builder getBuilder() {
      return myBuilder;
    }

    @NotNull
    public DbElement getElement() {
      return myElement;
    }

    @Override
    @NotNull
    public DeModel getModel() {
      return myModel;
    }

    @Nullable
    public DeNamespace getNamespace() {
      return myNamespace;
    }

    @NotNull
    public Disposable getDisposable() {
      return myDisposable;
    }

    @NotNull
    public ImportManager getManager() {
      return myManager;
    }

    @NotNull
    public DatabaseEditorCapabilities.TableEditorCaps getCaps() {
      return myCaps;
    }

    @NotNull
    public String getTableName() {
      // Computed on first call and cached, so later changes to the builder's producer name or
      // import type are not picked up.
      if (myTableName == null) {
        myTableName = getTableNameInternal();
      }
      return myTableName;
    }

    public boolean isTableExists(@NotNull String name) {
      // Checks only the tables collected at construction, not tables created afterwards.
      return ContainerUtil.exists(myTables, DasUtil.byName(name));
    }

    @NotNull
    private String getTableNameInternal() {
      // When the import type reports isTableCreated, the consumer element's own name is used.
      if (myBuilder.getImportType().isTableCreated()) {
        return myElement.getName();
      }
      // Otherwise the producer name loses its extension and takes the first free numeric suffix:
      // for orders.csv with tables orders and orders_1 present, the loop gives orders_2.
      String defaultName = FileUtil.getNameWithoutExtension(myBuilder.getProducerName());
      String name = defaultName;
      int i = 1;
      while (isTableExists(name)) {
        name = defaultName + "_" + i++;
      }
      return name;
    }

    @NotNull
    private List<DbTable> getContextTables() {
      DbNamespaceImpl namespace = DatabaseView.getLowestSchema(myElement);
      // An empty list makes isTableExists false for every name, so no suffix is added.
      if (namespace == null || myElement instanceof DbTable) {
        return ContainerUtil.emptyList();
      }
      // Collects every DbTable under the element's lowest schema, however deeply nested.
      return DasUtil.dasTraverser().withRoot(namespace).filter(DbTable.class).toList();
    }
  }
}
