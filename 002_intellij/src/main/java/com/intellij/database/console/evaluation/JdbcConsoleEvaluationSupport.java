/*
 * Connects a JDBC SQL console to the debugger's evaluation UI, so that the selected statements, an
 * SQL expression or a reference to a database object can be evaluated against the console's data
 * source. The evaluate action opens an evaluation dialog, and the quick-evaluate handler shows a
 * value hint. Both first ask MyInfoFactory, which ranks its three kinds by whether the console
 * editor has a selection and returns the first kind that applies at a PositionInfo and yields a
 * query. Evaluation runs asynchronously through an OwnerBasedExpressionEvaluator wrapped in a
 * MyProxy, whose result is delivered on the UI thread as a MyValue. The breakpoint provider
 * answers every request with nothing.
 */
package com.intellij.database.console.evaluation;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiCodeFragment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.fragments.SqlCodeFragment;
import com.intellij.ui.SimpleColoredText;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointGroupingRule;
import com.intellij.xdebugger.evaluation.EvaluationMode;
import com.intellij.xdebugger.evaluation.ExpressionInfo;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.DebuggerSupport;
import com.intellij.xdebugger.impl.actions.DebuggerActionHandler;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;
import com.intellij.xdebugger.impl.breakpoints.ui.BreakpointItem;
import com.intellij.xdebugger.impl.breakpoints.ui.BreakpointPanelProvider;
import com.intellij.xdebugger.impl.evaluate.XDebuggerEvaluationDialog;
import com.intellij.xdebugger.impl.evaluate.quick.XValueHint;
import com.intellij.xdebugger.impl.evaluate.quick.common.AbstractValueHint;
import com.intellij.xdebugger.impl.evaluate.quick.common.QuickEvaluateHandler;
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueHintType;

import java.awt.Point;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Debugger support for JDBC consoles; each getter below returns the same handler instance that was
 * created once per support object in the fields.
 */
public class JdbcConsoleEvaluationSupport extends DebuggerSupport {
  private final DebuggerActionHandler                 myEvaluateHandler  = new ConsoleEvaluateHandler();
  private final ConsoleQuickEvaluateHandler           myQuickHandler     = new ConsoleQuickEvaluateHandler();
  private final BreakpointPanelProvider<?>            myBreakpointProvider = new MyMockBreakpointPanelProvider();

  @Override
  public @NotNull BreakpointPanelProvider<?> getBreakpointPanelProvider() {
    return myBreakpointProvider;
  }

  @Override
  public @NotNull DebuggerActionHandler getEvaluateHandler() {
    return myEvaluateHandler;
  }

  @Override
  public @NotNull QuickEvaluateHandler getQuickEvaluateHandler() {
    return myQuickHandler;
  }

  /**
   * Resolves the console from the action event and applies the same connectivity check as the
   * overload below.
   */
  private static boolean isEnabled(@NotNull Project project, @NotNull AnActionEvent event) {
    return isEnabled(project, JdbcConsole.getConsole(event));
  }

  /**
   * Enabled only when there is a console, its local data source maps to a DbDataSource in the
   * project, and DbImplUtil.canConnectTo accepts that source; a null console yields false.
   */
  private static boolean isEnabled(@NotNull Project project, @Nullable JdbcConsole console) {
    DbDataSource source = console == null? null : DbImplUtil.getDbDataSource(project, console.getDataSource());
    return source != null && DbImplUtil.canConnectTo(source);
  }

  /**
   * Opens the evaluation dialog for the current console, prefilled with the query chosen by
   * MyInfoFactory or, failing that, the console's query text.
   */
  private static class ConsoleEvaluateHandler extends DebuggerActionHandler {
    @Override
    public boolean isEnabled(@NotNull Project project, AnActionEvent event) {
      return JdbcConsoleEvaluationSupport.isEnabled(project, event);
    }

    @Override
    public void perform(@NotNull Project project, AnActionEvent event) {
      // perform runs only after isEnabled passed, so the console and its DbDataSource are required
      // here and ObjectUtils.notNull enforces that.
      JdbcConsole console = ObjectUtils.notNull(JdbcConsole.getConsole(event));
      LocalDataSource dataSource = console.getDataSource();
      DbDataSource source = ObjectUtils.notNull(DbImplUtil.getDbDataSource(project, dataSource));
      // Parent for the evaluators created below; it is disposed right away on the early return,
      // and otherwise handed to the dialog so it lives as long as the dialog does.
      Disposable disposable = Disposer.newDisposable();
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console);
      List<DasNamespace> searchPath = DatabaseEditorHelper.findNamespaces(project, dataSource, console.getSearchPath());
      EditorEx editor = console.getLanguageConsole().getCurrentEditor();
      // PositionInfo.forEditor uses the current selection, if any, as the range and the selection
      // start as the offset.
      MyEvaluableInfo<?> info = MyInfoFactory.getInfo(console, dialect, source, searchPath, disposable, PositionInfo.forEditor(editor));
      // With no applicable info, the dialog falls back to the console's whole query text (empty if
      // none) and the range of the selected statements.
      String query = info == null? StringUtil.notNullize(JdbcConsole.getQueryText(console)) : info.getQuery();
      TextRange range = info == null? ScriptModelUtil.getSelectedStatementsRange(console) : info.getRange();
      ScriptModel<?> subModel = console.getScriptModel().subModel(range, false);
      // The execute hook is consulted only when there is something concrete to run: an info was
      // found or the fallback range is non-empty, and that range holds at least one statement. If
      // JdbcConsole.beforeExecuteRange then declines, the dialog is not shown.
      if ((info != null || !range.isEmpty()) && !subModel.statements().isEmpty() && !JdbcConsole.beforeExecuteRange(console, range)) {
        Disposer.dispose(disposable);
        return;
      }

      // The dialog starts with the query text in the console's language; the info object only
      // supplies this text and range, not its evaluator.
      XExpressionImpl expression = new XExpressionImpl(query, console.getLanguageConsole().getLanguage(), null);
      MyEditorProvider provider = new MyEditorProvider(console, source);
      // The dialog always evaluates as text with a fresh TextExpressionEvaluator, even when the
      // info that produced the query was a PSI or database-object info.
      OwnerBasedExpressionEvaluator.TextExpressionEvaluator evaluator =
        new OwnerBasedExpressionEvaluator.TextExpressionEvaluator(console, dialect, source, searchPath, project, disposable);
      // Text evaluation needs no conversion, so whatever the user has typed in the dialog is
      // passed to the evaluator unchanged.
      MyProxy<String> proxy = new MyProxy<String>(evaluator) {
        @Override
        public @NotNull String getValue(@NotNull String expression) {
          return expression;
        }
      };
      XDebuggerEvaluationDialog dialog = new XDebuggerEvaluationDialog(proxy, project, provider, expression, null, false);
      // Ties the evaluators' parent to the dialog's lifetime, so closing the dialog disposes them.
      Disposer.register(dialog.getDisposable(), disposable);
      dialog.show();
    }
  }

  /**
   * Handles hover and click value hints in the console editor; hints appear immediately and only
   * for the console under the mouse.
   */
  private static class ConsoleQuickEvaluateHandler extends QuickEvaluateHandler {

    @Override
    public boolean isEnabled(@NotNull Project project, @NotNull AnActionEvent event) {
      return JdbcConsoleEvaluationSupport.isEnabled(project, event);
    }

    /**
     * Looks up the console from the file of the selected text editor and requires both a
     * connectable data source and the mouse over the console editor component, children included.
     */
    @Override
    public boolean isEnabled(@NotNull Project project) {
      Editor editor = FileEditorManager.getInstance(project).getSelectedTextEditor();
      if (editor == null) {
        return false;
      }
      Document document = editor.getDocument();
      VirtualFile file = FileDocumentManager.getInstance().getFile(document);
      JdbcConsole console = JdbcConsole.getConsole(project, file);
      JComponent component = console == null ? null : console.getLanguageConsole().getCurrentEditor().getComponent();
      // A NullPointerException raised while checking the mouse position is answered with false, so
      // the handler reports itself disabled instead of failing.
      try {
        return JdbcConsoleEvaluationSupport.isEnabled(project, console) && component != null && component.getMousePosition(true) != null;
      }
      catch (NullPointerException e) {
        return false;
      }
    }

    @Override
    public @Nullable AbstractValueHint createValueHint(@NotNull Project project,
                                                       @NotNull Editor editor,
                                                       @NotNull Point point,
                                                       ValueHintType type) {
      JdbcConsole console = getConsole(project, editor);
      // Mouse-over hints are never produced; only click-style and other explicit hint types reach
      // evaluation.
      if (console == null || type == ValueHintType.MOUSE_OVER_HINT) return null;
      DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(console.getDataSource());
      DbDataSource source = ObjectUtils.notNull(DbImplUtil.getDbDataSource(project, console.getDataSource()));
      // No disposable parent is passed here, so the hint's evaluators are not tied to any owner by
      // this code; the position comes from the mouse point, with the selection as range only if
      // the point lies inside it.
      MyEvaluableInfo<?> evInfo = MyInfoFactory.getInfo(console, dialect, source,
                                                        DatabaseEditorHelper.findNamespaces(project, source, console.getSearchPath()),
                                                        null, PositionInfo.forPoint(point, editor));
      // Returns nothing when no kind applies at the point. For click hints, it also returns
      // nothing when the console's execute hook declines the info's range.
      if (evInfo == null || type == ValueHintType.MOUSE_CLICK_HINT && !JdbcConsole.beforeExecuteRange(console, evInfo.getRange())) {
        return null;
      }

      MyEditorProvider provider = new MyEditorProvider(console, source);
      // The hint highlights the range and shows the query of the info as originally found.
      ExpressionInfo info = new ExpressionInfo(evInfo.getRange(), evInfo.getQuery());
      // A text info is rebuilt with an ImmutableTextExpressionEvaluator from the same arguments
      // before it backs the hint; PSI and object infos are used as they are.
      MyEvaluableInfo<?> trueInfo = evInfo instanceof MyTextInfo ? ((MyTextInfo) evInfo).fixedQuery() : evInfo;
      return new MyXValueHint(project, provider, editor, point, type, info, trueInfo.proxy());
    }

    /**
     * Maps the editor's document back to its virtual file and asks JdbcConsole for the console
     * owning it; returns null for editors that are not consoles.
     */
    private static @Nullable JdbcConsole getConsole(@NotNull Project project, @NotNull Editor editor) {
      FileDocumentManager instance = FileDocumentManager.getInstance();
      VirtualFile file = instance.getFile(editor.getDocument());
      return JdbcConsole.getConsole(project, file);
    }

    /**
     * Hints are always allowed, and the zero lookup delay below shows them without waiting.
     */
    @Override
    public boolean canShowHint(@NotNull Project project) {
      return true;
    }

    @Override
    public int getValueLookupDelay(Project project) {
      return 0;
    }
  }

  /**
   * Supplies SQL-typed documents for the dialog and hint editors, parsed in the console's dialect
   * against its data source and search path.
   */
  private static class MyEditorProvider extends XDebuggerEditorsProvider {
    private final JdbcConsole myConsole;
    private final DbDataSource mySource;

    MyEditorProvider(@NotNull JdbcConsole console, @NotNull DbDataSource source) {
      myConsole = console;
      mySource = source;
    }

    @Override
    public @NotNull FileType getFileType() {
      return SqlFileType.INSTANCE;
    }

    /**
     * The text becomes an evaluable expression fragment, and the console file is set as its
     * context when the fragment is an SqlCodeFragment, so that names resolve as in the console. A
     * missing document for the fragment fails through ObjectUtils.notNull.
     */
    @Override
    public @NotNull Document createDocument(@NotNull Project project,
                                            @NotNull String text,
                                            @Nullable XSourcePosition sourcePosition,
                                            @NotNull EvaluationMode mode) {
      SqlPsiFacade sqlPsiFacade = SqlPsiFacade.getInstance(project);
      SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(mySource);
      PsiCodeFragment fragment = sqlPsiFacade.createEvaluableExpressionFragment(dialect, mySource,
                                                                                DatabaseEditorHelper.findNamespaces(project, mySource, myConsole.getSearchPath()), text);
      ObjectUtils.consumeIfCast(fragment, SqlCodeFragment.class, f -> f.setContext(myConsole.getLanguageConsole().getFile()));
      return ObjectUtils.notNull(PsiDocumentManager.getInstance(project).getDocument(fragment));
    }
  }

  /**
   * Adapts an OwnerBasedExpressionEvaluator to XDebuggerEvaluator; subclasses decide through
   * getValue what the evaluator receives for a given expression string.
   */
  private static abstract class MyProxy<V> extends XDebuggerEvaluator {
    final OwnerBasedExpressionEvaluator<V> myEvaluator;

    protected MyProxy(@NotNull OwnerBasedExpressionEvaluator<V> evaluator) {
      myEvaluator = evaluator;
    }

    @Override
    public void evaluate(@NotNull String expression,
                         @NotNull XEvaluationCallback callback,
                         @Nullable XSourcePosition expressionPosition) {
      // The expression string is first converted to the evaluator's input type V, which for text
      // is the string itself and for PSI or object infos is the fixed element they hold.
      CompletableFuture<DatabaseExpressionEvaluator.Result> future = myEvaluator.evaluate(getValue(expression));
      future.whenComplete((r, e) -> {
        // The callback is run through DbUIUtil.invokeLaterIfNeeded, because the future may
        // complete on another thread.
        DbUIUtil.invokeLaterIfNeeded(() -> {
          // A non-null result is wrapped in MyValue. Otherwise the error's message is reported, or
          // "Can't evaluate: " with the expression when the future completed with neither a result
          // nor an error.
          if (r != null) {
            callback.evaluated(new MyValue(r));
          }
          else {
            callback.errorOccurred(e == null? "Can't evaluate: " + expression : e.getMessage());
          }
        });
      });
    }

    /**
     * Must return non-null; the result is the argument passed to the wrapped evaluator's evaluate.
     */
    public abstract @NotNull V getValue(@NotNull String expression);

    /**
     * Only single expressions are supported: code fragments are refused, the mode is always
     * EXPRESSION, and no expression is offered for an offset, since hint ranges come from
     * MyInfoFactory instead.
     */
    @Override
    public boolean isCodeFragmentEvaluationSupported() {
      return false;
    }

    @Override
    public EvaluationMode getEvaluationMode(@NotNull String text, int startOffset, int endOffset, @Nullable PsiFile psiFile) {
      return EvaluationMode.EXPRESSION;
    }

    @Override
    public @Nullable ExpressionInfo getExpressionInfoAtOffset(@NotNull Project project,
                                                              @NotNull Document document,
                                                              int offset,
                                                              boolean sideEffectsAllowed) {
      return null;
    }
  }

  /**
   * One candidate evaluation target: it knows its query, its range in the console and how an
   * expression string maps to the evaluator's input of type V.
   */
  private static abstract class MyEvaluableInfo<V> {
    final OwnerBasedExpressionEvaluator<V> myEvaluator;

    protected MyEvaluableInfo(@NotNull OwnerBasedExpressionEvaluator<V> evaluator) {
      myEvaluator = evaluator;
    }

    /**
     * Null means the target produces no query, which makes the info unusable in
     * MyInfoFactory.getInfo.
     */
    abstract @Nullable String getQueryIfAny();

    abstract @NotNull V getValue(@NotNull String expression);

    abstract @NotNull TextRange getRange();

    /**
     * Precondition: call only when isEnabled() is true, otherwise ObjectUtils.notNull fails.
     */
    @NotNull String getQuery() {
      return ObjectUtils.notNull(getQueryIfAny());
    }

    boolean isEnabled() {
      return getQueryIfAny() != null;
    }

    /**
     * Wraps this info's evaluator in a MyProxy whose getValue delegates to this info, so the hint
     * evaluates the same target that was found.
     */
    @NotNull MyProxy<V> proxy() {
      return new MyProxy<V>(myEvaluator) {
        @Override
        public @NotNull V getValue(@NotNull String expression) {
          return ObjectUtils.notNull(MyEvaluableInfo.this.getValue(expression));
        }
      };
    }
  }

  /**
   * Evaluates the console's query text, or the selected statements of it, as plain text; its range
   * is the selected statements range rather than the exact position.
   */
  private static class MyTextInfo extends MyEvaluableInfo<String> {
    private final Disposable myParent;
    private final DatabaseDialectEx myDialect;
    private final DbDataSource mySource;
    private final List<DasNamespace> mySearchPath;
    private final Project myProject;
    private final JdbcConsole myConsole;

    MyTextInfo(@NotNull JdbcConsole console,
               @Nullable Disposable parent,
               @NotNull DatabaseDialectEx dialect,
               @NotNull DbDataSource source,
               @Nullable List<DasNamespace> searchPath,
               @NotNull Project project) {
      this(new OwnerBasedExpressionEvaluator.TextExpressionEvaluator(console, dialect, source, searchPath, project, parent),
           console, parent, dialect, source, searchPath, project);
    }

    private MyTextInfo(@NotNull OwnerBasedExpressionEvaluator<String> evaluator,
                       @NotNull JdbcConsole console,
                       @Nullable Disposable parent,
                       @NotNull DatabaseDialectEx dialect,
                       @NotNull DbDataSource source,
                       @Nullable List<DasNamespace> searchPath,
                       @NotNull Project project) {
      super(evaluator);
      myConsole = console;
      myParent = parent;
      myDialect = dialect;
      mySource = source;
      mySearchPath = searchPath;
      myProject = project;
    }

    /**
     * Returns a copy sharing every argument except the evaluator, which becomes an
     * ImmutableTextExpressionEvaluator; used for quick-evaluate hints.
     */
    public @NotNull MyTextInfo fixedQuery() {
      return new MyTextInfo(new OwnerBasedExpressionEvaluator.ImmutableTextExpressionEvaluator(myConsole, myDialect, mySource, mySearchPath, myProject, myParent),
                            myConsole, myParent, myDialect, mySource, mySearchPath, myProject);
    }

    @Override
    public @NotNull String getValue(@NotNull String expression) {
      return expression;
    }

    @Override
    public @Nullable String getQueryIfAny() {
      // The console's query text must be non-null here; SELECTED_CODE_FRAGMENT.isEnabled checks
      // this before creating the info.
      String query = ObjectUtils.notNull(JdbcConsole.getQueryText(myConsole));
      // The evaluator's requestor decides whether the text yields anything to run; an empty
      // requestor makes the info unusable by returning null.
      EvaluationRequestor<DataRequest.OwnerEx> requestor = myEvaluator.createRequestor(query);
      return requestor.isEmpty()? null : requestor.getQuery();
    }

    @Override
    public @NotNull TextRange getRange() {
      return ScriptModelUtil.getSelectedStatementsRange(myConsole);
    }
  }


  /**
   * The three ways to pick an evaluation target; getInfo ranks them by priority, where lower
   * numbers are tried first.
   */
  private enum MyInfoFactory {
    SELECTED_CODE_FRAGMENT {
      @Override
      int priority(@NotNull JdbcConsole console) {
        // Ranked first when the editor has a selection and last otherwise.
        return console.getLanguageConsole().getCurrentEditor().getSelectionModel().hasSelection()? 1 : 3;
      }

      @Override
      @NotNull
      MyTextInfo create(@NotNull JdbcConsole console,
                        @NotNull DatabaseDialectEx dialect,
                        @NotNull DbDataSource dataSource,
                        @Nullable List<DasNamespace> searchPath,
                        @Nullable Disposable parent,
                        @NotNull PositionInfo position) {
        // The position is not used: a text info always covers the console's query text and
        // selected statements.
        return new MyTextInfo(console, parent, dialect, dataSource, searchPath, console.getProject());
      }

      @Override
      boolean isEnabled(@NotNull JdbcConsole console,
                        @NotNull DatabaseDialectEx dialect,
                        @NotNull DbDataSource dataSource,
                        @NotNull PositionInfo position) {
        // Applies only if the position offset lies in the selected statements range and the
        // console has query text.
        TextRange range = ScriptModelUtil.getSelectedStatementsRange(console);
        return range.contains(position.offset) && JdbcConsole.getQueryText(console) != null;
      }
    },
    SQL_ELEMENT {
      @Override
      int priority(@NotNull JdbcConsole console) {
        // Ranked last with a selection and second without one.
        return console.getLanguageConsole().getCurrentEditor().getSelectionModel().hasSelection()? 3 : 2;
      }

      @Override
      @NotNull
      MyPsiInfo create(@NotNull JdbcConsole console,
                       @NotNull DatabaseDialectEx dialect,
                       @NotNull DbDataSource dataSource,
                       @Nullable List<DasNamespace> searchPath,
                       @Nullable Disposable parent,
                       @NotNull PositionInfo position) {
        EditorEx editor = console.getLanguageConsole().getCurrentEditor();
        // The expression at the position is looked up again here. It must be non-null, which
        // ObjectUtils.notNull enforces; getInfo calls create only after isEnabled has returned
        // true for the same position.
        SqlExpression expression = PsiRequestor.getExpression(editor, console.getProject(), position);
        return new MyPsiInfo(console, parent, dialect, dataSource, searchPath,
                             ObjectUtils.notNull(expression), console.getProject());
      }

      @Override
      boolean isEnabled(@NotNull JdbcConsole console,
                        @NotNull DatabaseDialectEx dialect,
                        @NotNull DbDataSource dataSource,
                        @NotNull PositionInfo position) {
        // Enabled unless PsiRequestor classifies the expression found at the position as
        // unsupported.
        return !PsiRequestor.isUnsupportedExpression(PsiRequestor.getExpression(console.getLanguageConsole().getCurrentEditor(),
                                                                                console.getProject(), position));
      }
    },
    DAS_OBJECT {
      @Override
      int priority(@NotNull JdbcConsole console) {
        // Ranked second with a selection and first without one.
        return console.getLanguageConsole().getCurrentEditor().getSelectionModel().hasSelection()? 2 : 1;
      }

      @Override
      @NotNull
      MyDasInfo create(@NotNull JdbcConsole console,
                       @NotNull DatabaseDialectEx dialect,
                       @NotNull DbDataSource dataSource,
                       @Nullable List<DasNamespace> searchPath,
                       @Nullable Disposable parent,
                       @NotNull PositionInfo position) {
        // The object and range come from the same lookup that isEnabled used, so a non-null pair
        // is required here.
        Pair<DasObject, TextRange> pair = ObjectUtils.notNull(getDasRangePair(console, position));
        DasObject object = pair.getFirst();
        TextRange range = pair.getSecond();
        return new MyDasInfo(console, parent, dialect, dataSource, searchPath, object, console.getProject(), range);
      }

      @Override
      boolean isEnabled(@NotNull JdbcConsole console,
                        @NotNull DatabaseDialectEx dialect,
                        @NotNull DbDataSource dataSource,
                        @NotNull PositionInfo position) {
        return getDasRangePair(console, position) != null;
      }
    };

    abstract int priority(@NotNull JdbcConsole console);

    abstract @NotNull MyEvaluableInfo<?> create(@NotNull JdbcConsole console,
                                                @NotNull DatabaseDialectEx dialect,
                                                @NotNull DbDataSource dataSource,
                                                @Nullable List<DasNamespace> searchPath,
                                                @Nullable Disposable parent,
                                                @NotNull PositionInfo position);

    abstract boolean isEnabled(@NotNull JdbcConsole console,
                               @NotNull DatabaseDialectEx dialect,
                               @NotNull DbDataSource dataSource,
                               @NotNull PositionInfo position);

    static @Nullable MyEvaluableInfo<?> getInfo(@NotNull JdbcConsole console,
                                                @NotNull DatabaseDialectEx dialect,
                                                @NotNull DbDataSource dataSource,
                                                @Nullable List<DasNamespace> searchPath,
                                                @Nullable Disposable parent,
                                                @NotNull PositionInfo position) {
      // factories are tried in the order of their priority for the current selection state
      MyInfoFactory[] values = values();
      // Example: with a selection the priorities are 1, 3 and 2, giving SELECTED_CODE_FRAGMENT,
      // DAS_OBJECT, SQL_ELEMENT. Without a selection they are 3, 2 and 1, giving DAS_OBJECT,
      // SQL_ELEMENT, SELECTED_CODE_FRAGMENT.
      Arrays.sort(values, Comparator.comparingInt(o -> o.priority(console)));
      for (MyInfoFactory mode : values) {
        if (mode.isEnabled(console, dialect, dataSource, position)) {
          // A kind that applies but yields no query does not end the search; the next kind is
          // tried, and null is returned when none produces an enabled info.
          MyEvaluableInfo<?> info = mode.create(console, dialect, dataSource, searchPath, parent, position);
          if (info.isEnabled()) {
            return info;
          }
        }
      }
      return null;
    }

    /**
     * Returns null when the console editor has no virtual file; otherwise the reference is
     * searched in the PSI file behind it.
     */
    private static @Nullable Pair<DasObject, TextRange> getDasRangePair(@NotNull JdbcConsole console,
                                                                        @NotNull PositionInfo position) {
      EditorEx editor = console.getLanguageConsole().getCurrentEditor();
      VirtualFile vFile = editor.getVirtualFile();
      if (vFile == null) return null;
      PsiFile file = PsiUtilCore.getPsiFile(console.getProject(), vFile);
      return getSelectedReference(editor, file, position);
    }

    private static @Nullable Pair<DasObject, TextRange> getSelectedReference(@NotNull EditorEx editor,
                                                                             @NotNull PsiFile file,
                                                                             @NotNull PositionInfo position) {
      // Tries a reference expression at the position first, and uses the alias fallback below only
      // when that does not resolve to a database object.
      Pair<DasObject, TextRange> reference = getFromElement(editor, file, SqlReferenceExpression.class, e -> e, position);
      // Maps an identifier to the reference that its nearest enclosing AS expression aliases.
      // Hovering the alias c in "t.x AS c" thus evaluates t.x, provided t.x is a reference
      // expression.
      Function<SqlIdentifier, SqlReferenceExpression> function = e -> {
        SqlAsExpression asExpression = PsiTreeUtil.getParentOfType(e, SqlAsExpression.class);
        return asExpression == null? null : ObjectUtils.tryCast(asExpression.getExpression(), SqlReferenceExpression.class);
      };
      return reference == null? getFromElement(editor, file, SqlIdentifier.class, function, position) : reference;
    }

    private static <T extends SqlElement> @Nullable Pair<DasObject, TextRange> getFromElement(@NotNull EditorEx editor,
                                                                                             @NotNull PsiFile file,
                                                                                             @NotNull Class<T> clazz,
                                                                                             @NotNull Function<T, SqlReferenceExpression> fun,
                                                                                             @NotNull PositionInfo position) {
      // With a range, the element must span exactly that range; otherwise the nearest ancestor of
      // the requested class is taken at the offset as TargetElementUtil adjusts it.
      int start = TargetElementUtil.adjustOffset(file, editor.getDocument(), position.offset);
      T element = position.range != null?
                  PsiTreeUtil.findElementOfClassAtRange(file, position.range.getStartOffset(), position.range.getEndOffset(), clazz) :
                  PsiTreeUtil.getParentOfType(file.findElementAt(start), clazz);
      // The mapping function may return null, in which case fromSqlReference yields null as well.
      return element == null? null : fromSqlReference(fun.fun(element));
    }

    private static @Nullable Pair<DasObject, TextRange> fromSqlReference(@Nullable SqlReferenceExpression reference) {
      // Only references that resolve to a DasObject count; the pair's range is the reference's own
      // text, so for an alias it covers the aliased reference and not the alias.
      DasObject object = reference == null ? null : ObjectUtils.tryCast(reference.resolve(), DasObject.class);
      return object == null ? null : Pair.create(object, reference.getTextRange());
    }
  }

  /**
   * Evaluates a resolved database object, such as a table a reference points to, through
   * DasObjectEvaluator; the range is the reference's text range.
   */
  private static class MyDasInfo extends MyEvaluableInfo<DasObject> {
    private final TextRange myRange;
    private final DasObject myObject;

    public MyDasInfo(@NotNull JdbcConsole console,
                     @Nullable Disposable parent,
                     @NotNull DatabaseDialectEx dialect,
                     @NotNull DbDataSource source,
                     @Nullable List<DasNamespace> searchPath,
                     @NotNull DasObject object,
                     @NotNull Project project,
                     @NotNull TextRange range) {
      super(new OwnerBasedExpressionEvaluator.DasObjectEvaluator(console, dialect, source, searchPath, project, parent));
      myObject = object;
      myRange = range;
    }

    @Override
    @Nullable String getQueryIfAny() {
      EvaluationRequestor<DataRequest.OwnerEx> requestor = myEvaluator.createRequestor(myObject);
      return requestor.isEmpty()? null : requestor.getQuery();
    }

    @Override
    @NotNull DasObject getValue(@NotNull String expression) {
      return myObject;
    }

    @Override
    public @NotNull TextRange getRange() {
      return myRange;
    }
  }

  /**
   * Evaluates an SQL PSI element through PsiExpressionEvaluator; its range and its value are the
   * element itself, whatever expression string is passed.
   */
  private static class MyPsiInfo extends MyEvaluableInfo<SqlElement> {
    private final SqlElement myElement;

    MyPsiInfo(@NotNull JdbcConsole console,
              @Nullable Disposable parent,
              @NotNull DatabaseDialectEx dialect,
              @NotNull DbDataSource source,
              @Nullable List<DasNamespace> searchPath,
              @NotNull SqlElement element,
              @NotNull Project project) {
      super(new OwnerBasedExpressionEvaluator.PsiExpressionEvaluator(console, dialect, source, searchPath, project, parent));
      myElement = element;
    }

    @Override
    public @Nullable String getQueryIfAny() {
      EvaluationRequestor<DataRequest.OwnerEx> requestor = myEvaluator.createRequestor(myElement);
      return requestor.isEmpty()? null : requestor.getQuery();
    }

    @Override
    @NotNull SqlElement getValue(@NotNull String expression) {
      return myElement;
    }

    @Override
    public @NotNull TextRange getRange() {
      return myElement.getTextRange();
    }
  }

  /**
   * Exposes an evaluation result to the debugger tree, with presentation and children both
   * computed by the result.
   */
  private static class MyValue extends XValue {
    private final DatabaseExpressionEvaluator.Result myResult;

    private MyValue(@NotNull DatabaseExpressionEvaluator.Result result) {
      myResult = result;
    }

    @Override
    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
      myResult.computePresentation(node, place);
    }

    @Override
    public void computeChildren(@NotNull XCompositeNode node) {
      myResult.computeChildren(node);
    }
  }

  /**
   * Value hint that uses a table result's own component when the presentation is a table, and the
   * standard hint component for any other presentation.
   */
  private static class MyXValueHint extends XValueHint {
    public MyXValueHint(@NotNull Project project,
                        @NotNull XDebuggerEditorsProvider provider,
                        @NotNull Editor editor,
                        @NotNull Point point,
                        @NotNull ValueHintType type,
                        @NotNull ExpressionInfo expressionInfo,
                        @NotNull XDebuggerEvaluator evaluator) {
      super(project, provider, editor, point, type, expressionInfo, evaluator, false);
    }

    @Override
    protected @NotNull JComponent createHintComponent(@NotNull SimpleColoredText text,
                                                      @NotNull XValuePresentation presentation,
                                                      @Nullable XFullValueEvaluator evaluator) {
      return presentation instanceof AbstractTableResult.TablePresentation?
        ((AbstractTableResult.TablePresentation)presentation).presentationComponent(getEditor()) :
        super.createHintComponent(text, presentation, evaluator);
    }
  }

  /**
   * Breakpoint provider with no behaviour: grouping rules and listeners are ignored, and lookups
   * return no breakpoint, no gutter icon and no items.
   */
  private static class MyMockBreakpointPanelProvider extends BreakpointPanelProvider<Object> {
    @Override
    public void createBreakpointsGroupingRules(Collection<XBreakpointGroupingRule> rules) {
    }

    @Override
    public void addListener(BreakpointsListener listener, Project project, Disposable disposable) {
    }

    @Override
    protected void removeListener(BreakpointsListener listener) {
    }

    @Override
    public int getPriority() {
      return 0;
    }

    @Override
    public @Nullable Object findBreakpoint(@NotNull Project project, @NotNull Document document, int offset) {
      return null;
    }

    @Override
    public @Nullable GutterIconRenderer getBreakpointGutterIconRenderer(Object breakpoint) {
      return null;
    }

    @Override
    public void onDialogClosed(Project project) {

    }

    @Override
    public void provideBreakpointItems(Project project, Collection<BreakpointItem> items) {

    }
  }

  /**
   * Where to look for an evaluation target: an offset in the document and an optional selection
   * range that, when present, must be matched exactly.
   */
  public static class PositionInfo {
    public final int offset;
    /**
     * Null when there is no selection or the point lies outside it.
     */
    public final TextRange range;

    private PositionInfo(@Nullable TextRange range, int offset) {
      this.range = range;
      this.offset = offset;
    }

    /**
     * Position taken from a mouse point: the offset under the point, with the selection as range
     * only if that offset falls inside it.
     */
    static @NotNull PositionInfo forPoint(@NotNull Point point, @NotNull Editor editor) {
      return new PositionInfo(getRange(point, editor), AbstractValueHint.calculateOffset(editor, point));
    }

    private static @Nullable TextRange getRange(@NotNull Point point, @NotNull Editor editor) {
      SelectionModel selectionModel = editor.getSelectionModel();
      int offset = AbstractValueHint.calculateOffset(editor, point);
      int start = selectionModel.getSelectionStart();
      int end = selectionModel.getSelectionEnd();
      // Both ends are inclusive. With a selection of 10 to 20, offset 20 yields range 10..20,
      // while offset 21 yields null.
      boolean inSelection = selectionModel.hasSelection() && start <= offset && end >= offset;
      return inSelection? new TextRange(start, end) : null;
    }

    /**
     * Position taken from the editor state alone: the selection as range if there is one, and the
     * selection start as offset in either case.
     */
    public static @NotNull PositionInfo forEditor(@NotNull Editor editor) {
      SelectionModel selectionModel = editor.getSelectionModel();
      int start = selectionModel.getSelectionStart();
      int end = selectionModel.getSelectionEnd();
      return new PositionInfo(selectionModel.hasSelection()? new TextRange(start, end) : null, start);
    }
  }
}
