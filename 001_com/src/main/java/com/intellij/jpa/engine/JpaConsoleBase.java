/*
 * Provides the shared base for a console that edits JPQL or HQL text for one persistence unit. It
 * turns each statement into a query request with bound parameters and hands it to the data bus,
 * and it can also request generated SQL or DDL. The constructor wires up history, the initial
 * input and the script model. buildConsoleUi attaches a persistence model to the console's file
 * and builds the input tab and toolbar, whose actions call executeQueries, generateSQL,
 * generateDDL and terminate. Query execution and SQL generation both go through
 * collectQueryTextAndParams, which reads parameter values from the shared myPStorage.
 */
package com.intellij.jpa.engine;

import com.intellij.database.DataBus;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.datagrid.GridDataHookUpManager;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.impl.ConsoleViewUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.facet.Facet;
import com.intellij.facet.impl.FacetUtil;
import com.intellij.icons.AllIcons;
import com.intellij.jpa.AbstractQlModel;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.ql.QlFile;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Toggleable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.content.Content;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;

import icons.DatabaseIcons;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses supply the help id and the start and terminate behaviour; the query pipeline and UI
 * are built here.
 */
public abstract class JpaConsoleBase extends AbstractQueryLanguageConsole<PersistencePackagePointer> {
  private final PersistencePackagePointer myUnitFile;
  private final ConsoleRunConfiguration myConfiguration;
  /**
   * Stays null until initHighlighter is called; until then printSql writes SQL as plain text.
   */
  private SyntaxHighlighter myHighlighter;
  /**
   * Built from the console's own file and disposed together with the console.
   */
  private final QlScriptModel myScriptModel;

  protected JpaConsoleBase(@NotNull PersistencePackagePointer unitFile,
                           @NotNull ConsoleRunConfiguration configuration,
                           @NotNull DataBus.Consuming messageBus,
                           @NotNull String historyId,
                           @NotNull Language lang,
                           @Nullable String query) {
    // The project comes from the unit's facet pointer, and the unit's element name is used as the
    // console title.
    super(unitFile.getFacetPointer().getProject(), messageBus, unitFile, unitFile.getElementName(), lang);
    myUnitFile = unitFile;
    myConfiguration = configuration;
    // The history controller is created before the initial query is set and installed last, after
    // the script model exists. The history is stored under the unit file's URL; a pointer that is no
    // file falls back to the unit's name.
    ConsoleHistoryController historian = new ConsoleHistoryController(
      historyId, unitFile instanceof VirtualFile ? ((VirtualFile)unitFile).getPresentableUrl() : unitFile.getElementName(), getLanguageConsole());
    // A null query becomes empty input text.
    getLanguageConsole().setInputText(StringUtil.notNullize(query));
    // The cast requires that the language passed in yields a QlFile for the console file.
    myScriptModel = new QlScriptModel((QlFile)getLanguageConsole().getFile());
    Disposer.register(this, myScriptModel);

    historian.install();
  }

  @NotNull
  @Override
  public QlScriptModel getScriptModel() {
    return myScriptModel;
  }

  protected abstract String getHelpID();

  public abstract boolean isStarted();

  public abstract void terminate();

  @NotNull
  public ConsoleRunConfiguration getConfiguration() {
    return myConfiguration;
  }

  /**
   * Output from GenerateSql requests goes through printSql so it can be highlighted; all other
   * requests print the default way.
   */
  protected DataAuditor.ConsoleLogger createHistoryLogger() {
    return new DataAuditor.ConsoleLogger(getLanguageConsole()) {
      @Override
      public void print(@NotNull DataRequest.Context context, @Nullable String text) {
        if (context.request instanceof GenerateSql) printSql(text);
        else super.print(context, text);
      }
    };
  }

  protected void buildConsoleUi(boolean setupContent) {
    // Hibernate mode is chosen by whether the console file's language is HQL. The model is stored
    // as user data on the file so QL code in the editor can resolve against this unit.
    boolean isHib = getLanguageConsole().getFile().getLanguage() == JpqlLanguage.HQL;
    getLanguageConsole().getFile().putUserData(QlFile.PERSISTENCE_MODEL_KEY, new MyAbstractQlModel(getProject(), myUnitFile, isHib));

    AnAction toggleAction = initParameterView();

    // The output tab counter is reset before the tabs are built anew.
    myDataConsumer.resetOutputTabCounter();
    getUi().getDefaults().initTabDefaults(0, null, null);
    getUi().getOptions().setMoveToGridActionEnabled(false).setMinimizeActionEnabled(false);
    // The console component is wrapped in a loading panel that shows no loading text.
    final JBLoadingPanel loadingPane = new JBLoadingPanel(new BorderLayout(), this);
    loadingPane.setLoadingText("");
    loadingPane.add(getLanguageConsole().getComponent(), BorderLayout.CENTER);

    // This tab is the input tab, placed at index 0 in the centre of the grid.
    Content content = getUi().createContent("Input", loadingPane, getTitle(), AllIcons.Debugger.Console,
                                            getLanguageConsole().getPreferredFocusableComponent());
    DefaultActionGroup descriptions1 = new DefaultActionGroup();
    addLeftToolbarConsoleActions(descriptions1, getLanguageConsole());
    content.setActions(descriptions1, "RunnerToolbar", getLanguageConsole().getComponent());
    // The left toolbar combines the console actions with the parameter toggle returned by
    // initParameterView.
    getUi().getOptions().setLeftToolbar(createActionGroup(toggleAction), "toolbar");

    // The input tab cannot be closed directly; the close action in the toolbar removes the whole
    // content instead.
    content.setCloseable(false);
    getUi().addContent(content, 0, PlaceInGrid.center, false);
  }

  /**
   * Renders the statement text using myPStorage and calls the callback once per parameter. The
   * callback returns true when it has put a key and value into params, and false to leave the
   * parameter unbound. Keys are Integer positions or String names, depending on the alias form and
   * on Hibernate mode. A repeated key overwrites the earlier value.
   */
  private String collectQueryTextAndParams(ScriptModel.StatementIt<?> stt, Map<Object, String> params) {
    // Hibernate mode here means any subclass other than JpaConsole, which is a different test from
    // the language check in buildConsoleUi.
    boolean isHib = !(this instanceof JpaConsole);
    String qText = stt.text(myPStorage, o -> {
      String alias = o.name();
      // A missing value becomes the text "null" through String.valueOf.
      String value = String.valueOf(myPStorage.getValue(alias));
      if(alias.startsWith("?")) {
        String substring = alias.substring(1);
        Object key;
        try {
          // A bare "?" takes the next position from the map size: in JPA two bare "?" get keys 1
          // and 2, in Hibernate 0 and 1. "?3" gets key 3 in JPA but the String "3" in Hibernate.
          key = substring.isEmpty() ? params.size() + (isHib ? 0 : 1) : isHib ? substring : Integer.parseInt(substring);
        }
        catch (NumberFormatException e) {
          // A "?" suffix that is not a number, such as "?abc" in JPA mode, is bound under the
          // String key "abc".
          key = substring;
        }
        params.put(key, value);
        return true;
      }
      if (alias.startsWith(":")) {
        String identifier = alias.substring(1);
        // A ":" name that is not a Java identifier falls through and is not bound.
        if (StringUtil.isJavaIdentifier(identifier)) {
          params.put(identifier, value);
          return true;
        }
      }
      else {
        // Unprefixed aliases count only if they parse as a positive number; anything else parses
        // to 0 and is rejected. "3" gets key 3 in JPA and key 2 in Hibernate, which counts from
        // zero.
        int i = StringUtil.parseInt(alias, 0);
        if (i > 0) {
          params.put(isHib ? i -1 : i, value);
          return true;
        }
      }
      return false;
    });
    return qText;
  }

  public GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable parent) {
    // A raw cast adapts the hook-up from the manager to the row and column types.
    return (GridDataHookUp)GridDataHookUpManager.getInstance(getProject()).createJpaHookUp(getMessageBus(), parent);
  }

  public void executeQueries(@NotNull Editor editor, @NotNull ScriptModel<?> model) {
    // Each statement becomes its own request, sent in script order.
    for (ScriptModel.StatementIt<?> stt : model.statements()) {
      executeQueryInner(stt);
    }
  }

  private void executeQueryInner(ScriptModel.StatementIt<?> stt) {
    Map<Object, String> params = ContainerUtil.newHashMap();
    String query = collectQueryTextAndParams(stt, params);
    // Empty statements are skipped and never enter the history.
    if (StringUtil.isEmpty(query)) return;
    ConsoleHistoryController.addToHistory(getLanguageConsole(), query);
    // The expected column names come from the statement's result type and travel with the request.
    List<String> expectedColumns = stt.resultType(null);
    LoadRequest request = new LoadRequest(this, query, params, expectedColumns);
    // The request is handed to the bus's producer; results reach the consumers attached to the
    // message bus.
    getMessageBus().getDataProducer().processRequest(request);
  }

  public static class LoadRequest extends DataRequest.QueryRequest {
    public final List<String> expectedColumns;
    public LoadRequest(DataRequest.Owner owner, String query, Map<Object, String> params, List<String> expectedColumns) {
      // The first page starts at row 0, with a page size taken from the database settings.
      super(owner, NONE, query,
            newConstraints(0, DatabaseSettings.getSettings().getPageSize(), -1),
            params);
      this.expectedColumns = expectedColumns;
    }
  }

  public static class GenerateSql extends DataRequest {
    public final Command command;
    public final String query;

    GenerateSql(OwnerEx owner, String query, Command command) {
      // The request runs in the owner's current transaction.
      super(owner, owner.getCurrentTx());
      this.command = command;
      this.query = query;
    }
  }

  /**
   * QUERY asks for the SQL of a query, and DDL asks for schema DDL, which needs no query text.
   */
  public enum Command {
    QUERY,
    DDL
  }

  public void generateSQL() {
    // The parameter panel is committed first so that myPStorage holds the latest values. Only the
    // first statement is translated.
    myParamPanel.commit();
    ScriptModel.StatementIt<?> stt = myScriptModel.statements().first();
    if (stt == null) return;
    String query = collectQueryTextAndParams(stt, new HashMap<>());
    // The query is echoed as user input even when it is empty; only then does an empty query stop
    // the method.
    getLanguageConsole().print("> " + query + "\n", ConsoleViewContentType.USER_INPUT);
    if (query.isEmpty()) return;
    getMessageBus().getDataProducer().processRequest(new GenerateSql(this, query, Command.QUERY));
  }

  public void generateDDL() {
    // A DDL request carries an empty query.
    getMessageBus().getDataProducer().processRequest(new GenerateSql(this, "", Command.DDL));
  }

  /**
   * Runs the selection if there is one, otherwise the whole input, and is shown as toggled while
   * the console is busy.
   */
  private class RunAction extends DumbAwareAction implements Toggleable {
    public RunAction() {
      super(null, null, AllIcons.Actions.Execute);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      ScriptModel<?> scriptModel = getScriptModel();
      TextRange range = EditorUtil.getSelectionInAnyMode(getLanguageConsole().getCurrentEditor());
      boolean hasSelection = range.getLength() > 0;
      if (hasSelection) {
        // With a selection, only the statements in the selected range are executed.
        scriptModel = scriptModel.subModel(range, false);
      }
      // beforeExecuteQueries can cancel the run.
      if (!beforeExecuteQueries(scriptModel)) {
        return;
      }
      executeQueries(getLanguageConsole().getCurrentEditor(), scriptModel);
      // The input is cleared only after the whole text has run, so a partial run keeps the text
      // for further editing.
      if (!hasSelection) {
        getLanguageConsole().setInputText("");
      }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
      Presentation presentation = e.getPresentation();
      // The action is enabled only when the input contains non-whitespace text.
      presentation.setEnabled(!StringUtil.isEmptyOrSpaces(getLanguageConsole().getEditorDocument().getText()));
      presentation.putClientProperty(SELECTED_PROPERTY, !isIdle());
    }
  }

  private DefaultActionGroup createActionGroup(AnAction toggleAction) {
    final DefaultActionGroup descriptions = new DefaultActionGroup();
    AnAction runAction = new RunAction();
    AnAction compile = new DumbAwareAction(null, null, DatabaseIcons.ExportSQL) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        generateSQL();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(getLanguageConsole().getEditorDocument().getText().trim().length() > 0);
      }
    };
    AnAction generate = new DumbAwareAction(null, null, DatabaseIcons.ExportDDL) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        generateDDL();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // DDL generation needs no input text, so this action is always enabled.
        e.getPresentation().setEnabled(true);
      }
    };
    AnAction closeAction = new DumbAwareAction(null, null, AllIcons.Actions.Cancel) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        // Removes this console's tab from its content manager.
        getContent().getManager().removeContent(getContent(), true);
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(true);
      }
    };
    AnAction stopAction = new DumbAwareAction(null, null, AllIcons.Actions.Suspend) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        terminate();
      }

      @Override
      public void update(@NotNull AnActionEvent e) {
        // Stop is enabled only while the subclass reports the console as started.
        e.getPresentation().setEnabled(isStarted());
      }
    };
    descriptions.add(runAction);
    descriptions.add(compile);
    descriptions.add(generate);
    descriptions.addSeparator();
    descriptions.add(ActionManager.getInstance().getAction("Database.Settings"));
    descriptions.add(toggleAction);
    descriptions.add(ConsoleHistoryController.getController(getLanguageConsole()).getBrowseHistory());
    descriptions.add(getUi().getOptions().getLayoutActions());
    descriptions.addSeparator();
    descriptions.add(stopAction);
    descriptions.add(closeAction);
    // Each action gets its text and shortcuts from the registered action with the given id.
    EmptyAction.setupAction(runAction, "Console.Jpa.Execute", null);
    EmptyAction.setupAction(closeAction, "Console.Jpa.Close", null);
    EmptyAction.setupAction(stopAction, "Console.Jpa.Terminate", null);
    EmptyAction.setupAction(compile, "Console.Jpa.GenerateSql", null);
    EmptyAction.setupAction(generate, "Console.Jpa.GenerateDDL", null);
    // Shortcuts are registered on the console's UI component so they work while focus is inside
    // the console.
    for (AnAction action : descriptions.getChildActionsOrStubs()) {
      action.registerCustomShortcutSet(action.getShortcutSet(), getUi().getComponent());
    }
    return descriptions;
  }

  public void printSql(@Nullable String sql) {
    // Without a highlighter, SQL is printed as plain text, even when it is null or blank. With a
    // highlighter, blank SQL is skipped. One trailing newline is always added.
    if (myHighlighter == null) {
      getHistoryLogger().print(sql);
    }
    else if (!StringUtil.isEmptyOrSpaces(sql)) {
      ConsoleViewUtil.printWithHighlighting(getLanguageConsole(), sql.trim(), myHighlighter);
      getHistoryLogger().newLine();
    }
    getHistoryLogger().newLine();
  }

  public void initHighlighter(@NotNull LocalDataSource dataSource) {
    // The SQL dialect of the data source selects the highlighter used by printSql.
    Language dialect = DbSqlUtil.getSqlDialect(dataSource);
    myHighlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(dialect, null, null);
  }

  /**
   * Exposes the entity mappings of a single persistence unit to QL resolution.
   */
  public static class MyAbstractQlModel extends AbstractQlModel {
    private final PersistenceFacet myFacet;
    private final PersistencePackagePointer myUnitFile;
    private final boolean myHibernate;

    public MyAbstractQlModel(Project project, PersistencePackagePointer pack, boolean isHibernate) {
      super(project);
      myHibernate = isHibernate;
      myFacet = pack.getPersistenceFacet();
      myUnitFile = pack;
    }

    @Override
    protected void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor) {
      // Nothing is processed when the facet is not registered, or when the unit cannot be found or
      // is no longer valid.
      if (FacetUtil.isRegistered((Facet)myFacet)) {
        PersistencePackage unit = myUnitFile.findElement();
        if (unit == null || !unit.isValid()) return;
        PersistenceMappings mappings = myFacet.getEntityMappings(unit);
        // The browser covers both the facet and the unit, and is passed to the processor together
        // with the unit's mappings.
        PersistenceModelBrowser browser = PersistenceCommonUtil.createFacetAndUnitModelBrowser(myFacet, unit, null);
        processor.process(mappings, browser);
      }
    }

    @Override
    protected boolean isHibernate() {
      return myHibernate;
    }

    @NotNull
    @Override
    protected List<? extends PersistenceFacet> getPersistenceFacets() {
      // The model always reports exactly one facet, the unit's own.
      return Collections.singletonList(myFacet);
    }
  }

  /**
   * A fluent builder whose settings are read by the subclass's build method; the run configuration
   * and query may stay null.
   */
  public abstract static class Builder<T> {
    protected final PersistencePackagePointer myUnitFile;
    protected ConsoleRunConfiguration myConfiguration;
    protected String myQuery;

    protected Builder(@NotNull PersistencePackagePointer pack) {
      myUnitFile = pack;
    }

    public Builder<T> withQuery(@Nullable CharSequence query) {
      // The query is stored as a String copy of whatever sequence was passed in.
      myQuery = query == null ? null : query.toString();
      return this;
    }

    public Builder<T> withRunConfiguration(@Nullable ConsoleRunConfiguration configuration) {
      myConfiguration = configuration;
      return this;
    }

    @NotNull
    protected Project getProject() {
      // The project is taken from the unit's facet pointer, the same way the console constructor
      // obtains it.
      return myUnitFile.getFacetPointer().getProject();
    }

    public abstract T build();
  }
}
