/*
 * Builds SQL DDL text for database objects selected in the database view and either copies it to
 * the clipboard or opens it in a console. CopyDdlAction and OpenDdlInConsoleAction go through
 * doGenerateDDL, which sends model-backed scriptable elements to a ScriptingService per model and
 * the rest to a DdlBuilder, then joins the two scripts. CopyDatabaseDdlAction instead has a
 * DefinitionProvider load definitions over live connections on a background task, one connection
 * per database group, all appending to one shared StringBuilder. That builder's text reaches the
 * clipboard on the event dispatch thread only when no error occurred.
 */
package com.intellij.database.actions;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.DatabaseNotifications;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DatabaseConnectionManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DefinitionProvider;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasSchemaChild;
import com.intellij.database.model.ModelFun;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicMultiDatabaseRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.basic.BasicScriptable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.scripting.CustomScriptingOptions;
import com.intellij.database.scripting.DefaultScriptingOptions;
import com.intellij.database.scripting.ScriptingFactory;
import com.intellij.database.scripting.ScriptingOptionStatic;
import com.intellij.database.scripting.ScriptingOptions;
import com.intellij.database.scripting.ScriptingService;
import com.intellij.database.scripting.ScriptingTask;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.vendors.DefinitionProviderImpl;
import com.intellij.database.vfs.ObjectPath;
import com.intellij.database.view.DatabaseView;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashSet;

import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenerateSqlActions {
  private static final ScriptingOptions SCRIPTING_OPTIONS_FOR_CLIPBOARD = DefaultScriptingOptions.INSTANCE;
  /**
   * Console scripts turn on both the create-or-replace and create-if-not-exists scripting options;
   * clipboard scripts keep the default options.
   */
  private static final ScriptingOptions SCRIPTING_OPTIONS_FOR_CONSOLE = new CustomScriptingOptions(ImmutableMap.of(
    ScriptingOptionStatic.CREATE_OR_REPLACE, true, ScriptingOptionStatic.CREATE_IF_NOT_EXISTS, true
  ));

  /**
   * Reads the selection from the event's data context, handing the view a condition that the
   * element's parent is a DasNamespace. With scriptableOnly, elements failing isScriptable are
   * dropped.
   */
  @NotNull
  private static JBIterable<DbElement> getElements(AnActionEvent e, boolean scriptableOnly) {
    JBIterable<DbElement> result = DatabaseView.getSelectedElements(e.getDataContext(),
                                                       element ->
                                                         element.parentElement instanceof DasNamespace);
    return scriptableOnly ? result.filter(GenerateSqlActions::isScriptable) : result;
  }

  /**
   * Null is never scriptable and schema children always are; any other element needs a delegate
   * that is both a BasicElement and a BasicScriptable.
   */
  private static boolean isScriptable(@Nullable DbElement element) {
    if (element == null) return false;
    if (element instanceof DasSchemaChild) return true;
    Object delegate = element.getDelegate();
    return delegate instanceof BasicElement && delegate instanceof BasicScriptable;
  }

  @NotNull
  private static String doGenerateDDL(@NotNull Collection<DbElement> selectedElements, boolean forConsole) {
    List<BasicElement> scriptables = new ArrayList<>(selectedElements.size());
    List<DbElement> others = new ArrayList<>(selectedElements.size());
    // Each element takes exactly one route: scripting service, its data source's model root, or
    // the DdlBuilder.
    for (DbElement e : selectedElements) {
      Object d = e.getDelegate();
      if (d != null && d instanceof BasicScriptable) {
        scriptables.add((BasicScriptable)d);
      }
      else if (d instanceof LocalDataSource) {
        LocalDataSource lds = (LocalDataSource)d;
        DasModel m = lds.getModel();
        if (m instanceof BasicModel) {
          scriptables.add(((BasicModel)m).getRoot());
        }
      }
      else {
        others.add(e);
      }
    }
    // A null script means its list was empty, so the generator is not run at all.
    String scriptablesScript = scriptables.isEmpty() ? null : doGenerateDDLUsingScriptingService(scriptables, forConsole);
    String othersScript = others.isEmpty() ? null : doGenerateDDLUsingDDLBuilder(others);
    // When both scripts exist, the scripting text comes first, then a blank line, then the builder
    // text. For example "A" and "B" give "A\n\nB", and neither gives "".
    if (scriptablesScript != null && othersScript == null) {
      return scriptablesScript;
    }
    else if (othersScript != null && scriptablesScript == null) {
      return othersScript;
    }
    else if (scriptablesScript != null) {
      return scriptablesScript + "\n\n" + othersScript;
    }
    else {
      return "";
    }
  }

  @NotNull
  private static String doGenerateDDLUsingScriptingService(@NotNull Collection<BasicElement> selectedElements, boolean forConsole) {
    // Elements are grouped by model because each scripting service is created for exactly one
    // model.
    Map<BasicModel, List<BasicElement>> groupedByModels = ModelFun.groupByModel(selectedElements);
    StringBuilder b = new StringBuilder();
    for (Map.Entry<BasicModel, List<BasicElement>> entry : groupedByModels.entrySet()) {
      BasicModel m = entry.getKey();
      Collection<BasicElement> elements = JBIterable.from(entry.getValue()).toList();
      String text = doGenerateDDLUsingScriptingService(m, elements, forConsole);
      // Empty per-model texts are skipped so no stray separators appear; model texts "x", "" and
      // "y" join as "x\n\ny".
      if (text.length() > 0) {
        if (b.length() > 0) {
          b.append("\n\n");
        }
        b.append(text);
      }
    }
    return b.toString();
  }

  @NotNull
  private static String doGenerateDDLUsingScriptingService(@NotNull BasicModel model,
                                                           @NotNull Iterable<? extends BasicElement> selectedElements,
                                                           boolean forConsole) {
    // A fresh service is built per model call, and its options are set before any makeScript call.
    ScriptingFactory scriptingFactory = ServiceManager.getService(ScriptingFactory.class);
    ScriptingService scriptingService = scriptingFactory.createScriptingService(model, null);
    scriptingService.setOptions(forConsole ? SCRIPTING_OPTIONS_FOR_CONSOLE : SCRIPTING_OPTIONS_FOR_CLIPBOARD);
    JBIterable<? extends BasicElement> selection = JBIterable.from(selectedElements);
    // Visible databases found under any selected multi-database root.
    JBIterable<BasicDatabase> visibleDatabasesOfRoot = selection.filter(BasicMultiDatabaseRoot.class)
      .flatten(root -> root.getDatabases())
      .filter(BasicDatabase.class)
      .filter(db -> db.isVisible());
    // Schemas come from those databases plus explicitly selected databases not already among them;
    // surrogate-named and invisible schemas are dropped.
    JBIterable<BasicSchema> databasesSchemata = visibleDatabasesOfRoot
      .append(selection.filter(BasicDatabase.class).filter(db->!visibleDatabasesOfRoot.contains(db)))
      .flatten(db -> db.getSchemas())
      .filter(BasicSchema.class)
      .filter(schema -> !schema.isNameSurrogate())
      .filter(schema -> schema.isVisible());
    // Schemas selected directly are added only if not already gathered, so each schema is scripted
    // once. Unlike gathered ones, they are not filtered by visibility or surrogate name.
    JBIterable<BasicSchema> explicitSchemata = selection.filter(BasicSchema.class).filter(schema -> !databasesSchemata.contains(schema));
    List<BasicSchema> schemata = databasesSchemata.append(explicitSchemata).toList();
    scriptingService.makeScript(ScriptingTask.CREATE_COMPLETE, schemata);
    // Schema objects whose schema was already scripted above are skipped to avoid duplicate DDL.
    // Scriptables that are not BasicSchemaObject always pass this filter.
    List<BasicScriptable> otherObjects = selection.filter(BasicScriptable.class)
      .filter(o -> o instanceof BasicSchemaObject ? !schemata.contains(((BasicSchemaObject)o).getSchema()) : true)
      .toList();
    scriptingService.makeScript(ScriptingTask.CREATE_COMPLETE, otherObjects, true);
    // The text is read once, after both makeScript calls.
    return scriptingService.getScriptText();
  }

  @NotNull
  private static String doGenerateDDLUsingDDLBuilder(@NotNull Collection<DbElement> selectedElements) {
    // Shared with the anonymous builder below so each object is written at most once.
    final THashSet<DasObject> visited = ContainerUtil.newTroveSet();
    DdlBuilder builder = new DdlBuilder() {
      @Override
      @NotNull
      public DdlBuilder element(@NotNull DasObject element) {
        // add returns false for an object already seen, so a repeat writes nothing and returns the
        // builder unchanged.
        if (!visited.add(element)) {
          return this;
        }
        // A schema's tables are marked visited before they are written, then the schema itself is
        // passed on. A table selected after its schema is then skipped.
        if (element.getKind() == ObjectKind.SCHEMA) {
          JBIterable<DbTable> tables = element.getDbChildren(DbTable.class, ObjectKind.NONE);
          tables.addAllTo(visited);
          tables(tables);
        }
        return super.element(element);
      }
    };
    // The builder is configured once, from the first element; later elements are written with that
    // same configuration.
    DbElement item = ContainerUtil.getFirstItem(selectedElements);
    if (item != null) {
      builder.configureFor(item);
    }
    for (DbElement e : selectedElements) {
      // The length before each element shows whether anything was written for it.
      int length = builder.length();
      String s = DbImplUtil.loadDefinitionFromStorage(e);
      if (s != null) {
        // A stored definition is preferred. Trailing whitespace and then one trailing semicolon
        // are cut, so "CREATE VIEW v AS ...;\n" becomes "CREATE VIEW v AS ...".
        builder.plain(StringUtil.trimEnd(StringUtil.trimTrailing(s), ';'));
      }
      else {
        builder.element(e);
      }
      // A new statement is started only when this element produced text, so elements that write
      // nothing leave no empty statements.
      if (builder.length() > length) builder.newStatement();
    }
    return builder.getStatement();
  }

  /**
   * Copies definitions loaded from the database itself, not from the local model.
   */
  static class CopyDatabaseDdlAction extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      JBIterable<DbElement> objects = getObjects(e.getDataContext());
      JBIterable<DbElement> supported = filterSupported(objects);
      // The action stays visible whenever some object shares the first one's data source, but it
      // is enabled only if the provider supports at least one of them.
      boolean visible = !objects.isEmpty();
      boolean enabled = visible && !supported.isEmpty();
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(visible);
    }

    @NotNull
    public JBIterable<DbElement> getObjects(DataContext context) {
      JBIterable<DbElement> objects = JBIterable.from(DatabaseView.getSelectedElements(context, DbElement.class));
      DbElement first = objects.first();
      if (first == null) {
        return JBIterable.empty();
      }
      DbDataSource dataSource = first.getDataSource();
      return objects.filter(element -> element != dataSource && element.getDataSource() == dataSource);
    }

    @NotNull
    public JBIterable<DbElement> filterSupported(@NotNull JBIterable<DbElement> objects) {
      DefinitionProvider provider = getProvider(objects.first());
      return provider == null ? JBIterable.<DbElement>empty() : objects.filter(provider::isSupported);
    }

    @Nullable
    public DefinitionProvider getProvider(@Nullable DbElement first) {
      // A provider exists only when the data source can be connected to and its delegate is a
      // LocalDataSource.
      if (first == null) return null;
      DbDataSource dataSource = first.getDataSource();
      LocalDataSource localDataSource = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
      return DbImplUtil.canConnectTo(dataSource) && localDataSource != null ? DefinitionProviderImpl.find(localDataSource) : null;
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      JBIterable<DbElement> objects = getObjects(e.getDataContext());
      DbElement first = objects.first();
      DefinitionProvider provider = getProvider(first);
      if (provider == null || first == null) return;
      ErrorHandler handler = new ErrorHandler();
      StringBuilder builder = new StringBuilder();
      // The generation runs as a background task; its completion handler runs on the EDT executor.
      ProgressIndicatorEx indicator = AsyncUtil.createBackgroundIndicator(first.getProject(), "Loading Sources");
      AsyncUtil.runTask(
        () -> generateDbDdl(provider, objects.filter(provider::isSupported).toList(), handler, builder, false)
          .whenCompleteAsync((s, t) -> {
            // On failure the error is recorded with the action text and dialect family, and the
            // handler's summary is shown as an error notification. The clipboard is left
            // untouched.
            if (t != null) {
              DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(first.getDataSource());
              AsyncUtil.addUnhandledError(handler, t, StringUtil.notNullize(e.getPresentation().getText()), dialect.getFamilyId());
              DatabaseNotifications.DATABASE_EXECUTION_GROUP.createNotification(handler.getSummary(), MessageType.ERROR).notify(e.getProject());
            }
            else {
              CopyPasteManager.getInstance().setContents(new StringSelection(builder.toString()));
            }
          }, AsyncUtil.EDT_EXECUTOR), indicator);
    }

    /**
     * Fills the builder for one database group, then recurses on objects from other databases.
     * Each call moves at least the first object into the current group, so the recursion ends.
     */
    public CompletionStage<Void> generateDbDdl(@NotNull DefinitionProvider provider,
                                               @NotNull List<DbElement> objects,
                                               @NotNull ErrorHandler handler,
                                               @NotNull StringBuilder builder,
                                               boolean markDb) {
      DbElement first = ContainerUtil.getFirstItem(objects);
      LocalDataSource dataSource =
        first == null ? null : ObjectUtils.tryCast(first.getDataSource().getDelegate(), LocalDataSource.class);
      // An empty list completes at once and opens no connection.
      if (first == null) return CompletableFuture.completedFuture(null);
      ObjectPath path = ObjectPath.of(first);
      // objects outside the first object's database are loaded afterwards through a separate connection
      List<DbElement> rest = ContainerUtil.newArrayList();
      List<DbElement> current;
      // For database-bounded URLs, objects out of bounds relative to the first object's path go to
      // rest, and the others stay in current. Otherwise every object is handled on one connection.
      if (JdbcUrlParserUtil.isDatabaseBounded(dataSource)) {
        current = ContainerUtil.newArrayList();
        for (DbElement object : objects) {
          (JdbcUrlParserUtil.outOfBounds(dataSource, path, ObjectPath.of(object)) ? rest : current).add(object);
        }
      }
      else {
        current = objects;
      }
      return DatabaseConnectionManager.getInstance()
        .build(first.getProject(), dataSource)
        .setDestination(path)
        .async(connection -> {
                 // A "-- Database <catalog>" header is written when more groups follow or markDb
                 // is set. With objects in databases A and B, the output is "-- Database A", A's
                 // DDL, then "-- Database B" and B's DDL.
                 if (!rest.isEmpty() || markDb) builder.append("-- Database ").append(DasUtil.getCatalog(first)).append("\n");
                 provider.load(current, connection, builder);
                 return null;
               }, handler)
        .thenComposeAsync(r -> {
          // The next group starts only after the current load completes, so groups append to the
          // shared builder in order.
          return rest.isEmpty() ? CompletableFuture.completedFuture(null) : generateDbDdl(provider, rest, handler, builder, true);
        });
    }
  }

  static class CopyDdlAction extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      // Enabled whenever anything is selected; when opened from a toolbar the action stays visible
      // but disabled.
      boolean enabled = !getElements(e, false).isEmpty();
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(enabled || e.isFromActionToolbar());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // Duplicates are removed before generation; the DDL uses the clipboard scripting options.
      Collection<DbElement> objects = getElements(e, false).unique().toList();
      if (objects.isEmpty()) return;
      CopyPasteManager.getInstance().setContents(new StringSelection(doGenerateDDL(objects, false)));
    }
  }

  static class OpenDdlInConsoleAction extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      // Offered only for elements that pass isScriptable.
      e.getPresentation().setEnabledAndVisible(!getElements(e, true).isEmpty());
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      List<DbElement> elements = getElements(e, true).unique().toList();
      String ddl = doGenerateDDL(elements, true);
      // When no DDL results, no console is opened; otherwise the console is opened for the first
      // element.
      if (StringUtil.isEmpty(ddl)) {
        return;
      }
      DbUIUtil.openInConsole(elements.get(0), ddl);
    }
  }
}
