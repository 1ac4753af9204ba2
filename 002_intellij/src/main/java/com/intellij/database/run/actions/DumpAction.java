/*
 * Exports table data from whichever source the event offers: a ready data grid, the selected
 * statements of a JDBC console, or data tables selected in the database view. getDumpSource picks
 * the source in that order. update enables the action only when a source exists. actionPerformed
 * wraps the source in the matching DumpHandler, together with the ExtractionHelper that each
 * subclass supplies, which sends the output to a file or the clipboard. FileGroup uses the same
 * source lookup to label a submenu, whose children are ToFileWithCopyAction instances that each
 * carry a fixed extractor factory.
 */
package com.intellij.database.run.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.actions.QueryActionBase;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.dump.DumpHandler;
import com.intellij.database.dump.ExtractionHelper;
import com.intellij.database.extractors.DataExtractorFactory;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.database.view.DatabaseView;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DumpAction extends DumbAwareAction implements GridAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // A console with no selected statements still counts as a source here; in that case
    // createHandler later returns null and nothing is dumped.
    e.getPresentation().setEnabled(project != null && getDumpSource(e) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // The helper is created before the source is checked, so it is simply dropped when no handler
    // can be built.
    DumpHandler<?> handler = createHandler(e, createHelper());
    if (handler == null) return;
    handler.performDump(e.getDataContext());
  }

  @Nullable
  private static DumpHandler<?> createHandler(@NotNull AnActionEvent e, ExtractionHelper manager) {
    Project project = e.getProject();
    Object source = getDumpSource(e);
    if (project == null || source == null) return null;
    // Any source that is neither a console nor a grid is taken to be the JBIterable of tables
    // returned by getDumpSource, so a new kind of source would need its own branch here.
    return source instanceof ConsoleSource ? createConsoleHandler((ConsoleSource)source, manager) :
           source instanceof DataGrid ? new DumpHandler.GridHandler(project, (DataGrid)source, manager) :
           new DumpHandler.DatabaseViewHandler(project, (JBIterable)source, manager);
  }

  @Nullable
  private static DumpHandler<?> createConsoleHandler(@NotNull ConsoleSource source, @NotNull ExtractionHelper manager) {
    // The dump is abandoned with null if the console refuses to run the queries or the model
    // yields no statements.
    if (!source.console.beforeExecuteQueries(source.model)) return null;
    List<String> queries = getQueries(source);
    Project project = source.console.getProject();
    return queries.isEmpty() ? null : new DumpHandler.ConsoleHandler(project, JBIterable.from(queries), source.console, manager);
  }


  /**
   * Pairs a console with a script model already narrowed to the editor selection; the
   * package-private fields are read by getQueries and createConsoleHandler.
   */
  public static class ConsoleSource {
    final JdbcConsole console;
    final ScriptModel<?> model;

    public ConsoleSource(@NotNull JdbcConsole console, @NotNull ScriptModel<?> model) {
      this.console = console;
      this.model = model;
    }
  }

  @NotNull
  public static List<String> getQueries(@NotNull ConsoleSource source) {
    // Produces one string per statement, in model order, with each text rendered against the
    // console's storage.
    return source.model.statements().transform(statement -> statement.text(source.console.getPStorage(), Conditions.alwaysFalse())).toList();
  }

  @Nullable
  public static Object getDumpSource(@NotNull AnActionEvent e) {
    DataGrid dataGrid = e.getData(DatabaseDataKeys.DATA_GRID_KEY);
    // A grid in the context takes priority: if it is not ready, empty or being edited, the result
    // is null, with no fallback to the console or the view.
    if (dataGrid != null) return !dataGrid.isReady() || dataGrid.isEmpty() || dataGrid.isEditing() ? null : dataGrid;

    JdbcConsole console = JdbcConsole.findConsole(e);
    JdbcConsoleProvider.Info info = QueryActionBase.getInfoClassic(e);
    // A console source is used only when both the console and its provider info are found.
    if (console != null && info != null) return new ConsoleSource(console, getAdjustedScriptModel(info));

    // Group nodes in the view count as selected only when their children are data tables.
    JBIterable<DbElement> selection = DatabaseView.getSelectedElements(e.getDataContext(),
                                                                        (DatabaseStructure.GroupElement group) -> DbImplUtil.isDataTable(group.childKind));
    JBIterable<DbTable> tables = getTables(selection);
    // An empty selection gives null rather than an empty iterable, so callers test for a single
    // "no source" value.
    return tables.isEmpty() ? null : tables;
  }

  @NotNull
  private static ScriptModel<?> getAdjustedScriptModel(@NotNull JdbcConsoleProvider.Info info) {
    TextRange fragment = ScriptModelUtil.getSelectionForConsole(info.editor);
    // The editor selection is adjusted against the model and document, and the submodel over that
    // range supplies the statements to dump.
    TextRange range = ScriptModelUtil.adjustSelectionRange(info.model, info.editor.getDocument(), fragment);
    return info.model.subModel(range, false);
  }

  @NotNull
  private static JBIterable<DbTable> getTables(@NotNull JBIterable<DbElement> selection) {
    // Collects the distinct data sources of the selected elements and keeps only those that can be
    // connected to.
    Set<DbDataSource> sources = selection.map(o -> o.getDataSource()).toSet();
    List<DbDataSource> dataSources = ContainerUtil.filter(sources, dataSource -> DbImplUtil.canConnectTo(dataSource));
    // The traversal starts at the selected elements and expands every node that is not a schema
    // child, so it descends through containers but stops at tables. Example: selecting tables from
    // two data sources, one of them unreachable, yields only the tables of the reachable one.
    JBIterable<DbTable> tables = dataSources.isEmpty() ? JBIterable.<DbTable>empty() :
      DasUtil.dasTraverser()
        .withRoots(selection)
        .expand(Conditions.not(DasUtil.byClass(DasSchemaChild.class)))
        .filter(DbTable.class)
        .filter(table -> dataSources.contains(table.getDataSource()));
    return tables;
  }

  /**
   * Each subclass decides where the extracted data goes.
   */
  @NotNull
  protected abstract ExtractionHelper createHelper();

  public static class ToFile extends DumpAction {
    @NotNull
    @Override
    protected ExtractionHelper createHelper() {
      return new ExtractionHelper.FileExtractionHelper();
    }
  }

  public static class ToClipboard extends DumpAction {
    @NotNull
    @Override
    protected ExtractionHelper createHelper() {
      return new ExtractionHelper.ClipboardExtractionHelper();
    }
  }

  public static class FileGroup extends ActionGroup implements DumbAware {
    @Override
    public void update(AnActionEvent e) {
      Object source = getDumpSource(e);
      // The whole group is hidden, not just disabled, when there is no project or no source.
      e.getPresentation().setEnabledAndVisible(source != null && e.getProject() != null);
      if (source == null || e.getProject() == null) return;

      if (source instanceof ConsoleSource) {
        updateConsolePresentation(((ConsoleSource)source), e);
      }
      else {
        updatePresentation(source, e);
      }
    }

    private static void updateConsolePresentation(@NotNull ConsoleSource source, @NotNull AnActionEvent e) {
      List<String> queries = getQueries(source);
      // The group is also hidden when the console selection holds no statements.
      e.getPresentation().setEnabledAndVisible(!queries.isEmpty());
      if (queries.isEmpty()) return;
      // Two statements give "Execute to &File(s)"; a single statement gives "Execute to &File".
      e.getPresentation().setText(pluralizeInternal("Execute to &File", getSize(queries)));
      e.getPresentation().setIcon(AllIcons.Actions.Execute);
    }

    private void updatePresentation(@NotNull Object target, @NotNull AnActionEvent e) {
      // A grid counts as one, so it reads "Dump Data to &File"; a selection of two or more tables
      // adds "(s)".
      e.getPresentation().setText(pluralizeInternal("Dump Data to &File", getSize(target)), true);
      e.getPresentation().setIcon(getTemplatePresentation().getIcon());
    }

    @NotNull
    private static String pluralizeInternal(@NotNull String s, int size) {return s + (size > 1 ? "(s)" : "");}

    // Iterables report only "one" or "more than one" to avoid a full traversal
    private static int getSize(@NotNull Object object) {
      if (object instanceof JBIterable) return ((JBIterable)object).skip(1).isEmpty() ? 1 : 2;
      // Lists are counted exactly; any other object, such as a grid, counts as one.
      if (object instanceof List) return ((List)object).size();
      return 1;
    }

    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      // A fresh set of children is built on every call, each wrapping one extractor factory in a
      // ToFileWithCopyAction.
      return ChooseExtractorAction.ChooserGroup.getActions(ToFileWithCopyAction::new);
    }

    /**
     * A file dump whose menu text is the factory's name.
     */
    private static class ToFileWithCopyAction extends ToFile {
      private final DataExtractorFactory myExtractorFactory;

      public ToFileWithCopyAction(@NotNull DataExtractorFactory factory) {
        myExtractorFactory = factory;
        getTemplatePresentation().setText(factory.getName());
      }

      @NotNull
      @Override
      protected ExtractionHelper createHelper() {
        return new ExtractionHelper.FileExtractionHelper() {
          @Nullable
          @Override
          public DataExtractorFactory chooseExtractorFactory(@NotNull DataContext dataContext, @NotNull Project project) {
            // Returns the factory fixed at construction and ignores the context and the project.
            return myExtractorFactory;
          }
        };
      }
    }
  }
}
