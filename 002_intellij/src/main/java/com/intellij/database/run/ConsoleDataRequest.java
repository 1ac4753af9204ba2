/*
 * Runs a script's statements one at a time, each as its own console query request, where the
 * iterator, range markers, error counters and timing shared by the whole chain live in one Shared
 * object. The factory positions the shared iterator on the first statement before building a
 * request, and each later request is built only after the iterator is advanced, because the
 * constructor reads the iterator's current statement. When a request finishes, the next one is
 * handed to the console's data producer unless an error halts the chain. A failed statement opens
 * a panel under the source file's editor, possibly with Retry, Ignore, Ignore All and Stop links
 * whose choice resumes or ends the chain. The error text is parsed per database family to place
 * the caret where the failure occurred.
 */
package com.intellij.database.run;

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.run.ui.ErrorNotificationPanel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.settings.DatabaseSettingsConfigurable;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DbUIUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.actions.ShowSettingsUtilImpl;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.editor.ScrollingModel;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.util.Consumer;
import com.intellij.util.LineSeparator;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.ui.JBUI;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the statements of a script one after another as a chain of requests.
 * All requests of one chain share a common data holder.
 */
public class ConsoleDataRequest extends DataRequest.QueryRequest {
  // all the derived (have the same chain) requests must have the same shared
  // and by contrast, different top-level chains must have different shared
  private final Shared shared;
  /**
   * Position of this request's statement in the chain, counted from 0; getRange uses it to pick
   * the matching entry of Shared.rangeMarkers.
   */
  public final int queryIndex;
  /**
   * Captured at construction: whether the shared iterator has another statement after this one;
   * false marks the final request.
   */
  public final boolean hasNext;
  public final Object resultType;

  /**
   * Each call makes a new Shared, so every top-level run gets its own counters and iterator. The
   * iterator is advanced once here because the constructor reads queries.current().
   */
  public static @NotNull ConsoleDataRequest newConsoleRequest(@NotNull AbstractQueryLanguageConsole<?> console,
                                                              @NotNull final Editor editor, @NotNull ScriptModel<?> model) {
    DataRequest.Constraints constraints = newConstraints();
    final Shared shared = new Shared(editor, model, constraints);
    shared.queries.advance(); // start
    final DataRequest.TxMarker txMarker = console.getCurrentTx();
    return new ConsoleDataRequest(console, txMarker, shared, 0);
  }

  private ConsoleDataRequest(@NotNull AbstractQueryLanguageConsole<?> console,
                             @NotNull DataRequest.TxMarker txMarker, @NotNull Shared shared, int queryIndex) {
    // The query text comes from the shared iterator's current statement, so the iterator must
    // already sit on the statement this request runs.
    super(console, txMarker, currentQueryText(console, shared), shared.constraints, null);

    this.shared = shared;
    this.queryIndex = queryIndex;
    resultType = shared.queries.current().resultType(console);
    hasNext = shared.queries.hasNext();
  }

  private static @NotNull String currentQueryText(@NotNull AbstractQueryLanguageConsole<?> console,
                                                  @NotNull Shared shared) {
    String query =
      shared.queries.current().text(console.myPStorage, Conditions.alwaysFalse());
    // Uses the line separator detected in the console's file, falling back to the system separator
    // when none was detected.
    String lineSeparator =
      ObjectUtils.notNull(
        console.getLanguageConsole().getVirtualFile().getDetectedLineSeparator(), LineSeparator.getSystemLineSeparator().getSeparatorString());
    return StringUtil.convertLineSeparators(query, lineSeparator);
  }

  private @NotNull AbstractQueryLanguageConsole getConsole() {
    return (AbstractQueryLanguageConsole)owner;
  }

  private @NotNull DataProducer getDataProducer() {
    return getConsole().getMessageBus().getDataProducer();
  }

  @Override
  public @NotNull UserDataHolder getSharedDataHolder() {
    return shared;
  }

  @Override
  public void onError(@Nullable String message, @Nullable Throwable err) {
    // A given message replaces err's own text but keeps err's stack trace, or an empty one. When
    // both arguments are null nothing is reported and errCount is not raised.
    if (message != null) {
      Throwable cause = new Throwable(message);
      cause.setStackTrace(err == null ? new StackTraceElement[0] : err.getStackTrace());
      reportError(cause);
    }
    else if (err != null) {
      reportError(err);
    }
  }

  @Override
  public void onFinished() {
    // If onError ran earlier for this request, errCount is already raised (reportError counts
    // synchronously), so the chain halts here and the panel's decision resumes it.
    if (isLastInChain()) return;
    getDataProducer().processRequest(nextRequest());
  }

  public boolean isLastInChain() {
    // && binds tighter than ||: the chain ends when no statement follows, or when ignoreAll is off
    // and some error was not ignored. Example: errCount 2, errIgnored 1, ignoreAll false gives 2 >
    // 1, so this is the last request.
    return shared.ignoreAll == false && shared.errCount > shared.errIgnored || !hasNext;
  }

  private @NotNull ConsoleDataRequest nextRequest() {
    // Advances the shared iterator before constructing, since the constructor takes the current
    // statement; each call therefore moves the chain by one statement. The transaction marker is
    // re-read from the console for every request.
    shared.queries.advance();
    AbstractQueryLanguageConsole console = getConsole();
    return new ConsoleDataRequest(console, console.getCurrentTx(), shared, queryIndex + 1);
  }

  private @NotNull ConsoleDataRequest cloneRequest() {
    AbstractQueryLanguageConsole console = getConsole();
    // Keeps queryIndex and does not advance the iterator, so the current statement, the one that
    // failed, runs again.
    return new ConsoleDataRequest(console, console.getCurrentTx(), shared, queryIndex);
  }

  @Override
  public void onStarted() {
    // refresh the console UI for the last query, or when the previous update was more than 100 ms ago
    DbUIUtil.invokeLater(() -> {
      if (!hasNext || shared.lastUpdateTime < 0 || System.currentTimeMillis() - shared.lastUpdateTime > 100) {
        updateConsoleUI(false);
      }
    });
    // Records when this request started; the refresh check of requests run later reads it, and -1
    // means none has started yet.
    shared.lastUpdateTime = System.currentTimeMillis();
  }

  /**
   * Closes any open error panel, optionally moves the caret to this statement's range, then
   * restarts highlighting of the source file.
   */
  private void updateConsoleUI(boolean scrollToQuery) {
    closeErrorPanel();
    if (scrollToQuery) {
      TextRange range = getRange();
      if (range != null) scrollToRange(range);
    }
    // restart highlighting of the source file
    updateHighlighting();
  }

  private void reportError(final @NotNull Throwable err) {
    // Counted at once on the calling thread, not in the deferred block, so isLastInChain sees the
    // error before the UI reacts.
    shared.errCount++;
    DbUIUtil.invokeLater(() -> {
      updateConsoleUI(!shared.ignoreAll);

      // Final statement: panel without decision links. Earlier statements get decision links
      // unless ignoreAll is set, in which case no panel appears and the caret is not moved.
      if (!hasNext) {
        handleQueryError(err, null);
      } else if (!shared.ignoreAll) {
        handleQueryError(err, feedback -> {
          closeErrorPanel();
          switch (feedback) {
          case STOP:
            break;
          case RETRY:
            // Undoing the count keeps errCount minus errIgnored at its value before the failure,
            // so the retried request can pass isLastInChain.
            shared.errCount--; // one failed request will be replaced by another
            getDataProducer().processRequest(cloneRequest());
            break;
          case IGNORE_ALL:
            shared.ignoreAll = true;
            getDataProducer().processRequest(nextRequest());
            break;
          case IGNORE:
            // Balances the error just counted so the difference seen by isLastInChain is back to
            // its value before the failure.
            shared.errIgnored++;
            getDataProducer().processRequest(nextRequest());
            break;
          }
        });
      }
    });
  }

  public void closeErrorPanel() {
    hideErrorPanel(shared.sourceEditor);
  }

  private void handleQueryError(@NotNull Throwable err, @Nullable Consumer<Decision> feedbackListener) {
    if (err instanceof ProcessCanceledException) return;

    // A panel without decision links appears only when the error-in-editor setting is on; a panel
    // with links is shown regardless of that setting.
    if (feedbackListener == null && !DatabaseSettings.getSettings().isShowErrorInEditor() ) return;

    // When this returns while a listener is given, no panel appears, so no decision resumes the
    // chain.
    if (!shared.sourceEditor.getContentComponent().isShowing()) return;

    Project project = getConsole().getProject();

    PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(shared.sourceEditor.getDocument());
    if (psiFile == null) return;

    FileEditorManager fileManager = FileEditorManager.getInstance(project);
    FileEditor editor = fileManager.getSelectedEditor(psiFile.getVirtualFile());
    if (editor == null) return;


    ErrorNotificationPanel errorPanel = createErrorNotificationPanel(shared.sourceEditor, err, feedbackListener);

    // The panel is attached below the file editor currently selected for the source file, and its
    // container's border is cleared.
    fileManager.addBottomComponent(editor, errorPanel);
    Container parent = errorPanel.getParent();
    if (parent instanceof JComponent) {
      ((JComponent)parent).setBorder(JBUI.Borders.empty());
    }

    // Registering the panel on the source editor lets hideErrorPanel and EscapeHandler find and
    // remove it later.
    ERROR_PANEL_KEY.set(shared.sourceEditor, new ErrorPanelInfo(errorPanel, feedbackListener));
    shared.sourceEditor.getContentComponent().requestFocusInWindow();


    TextRange range = getRange();
    SqlLanguageDialect language = DbSqlUtil.getSqlDialect(psiFile);
    DatabaseDialect dialect = language != null ? language.getDatabaseDialect() : null;
    if (range == null || dialect == null) return;

    String errorMessage = StringUtil.notNullize(err.getMessage());
    int position = getOffsetFromErrorMessage(dialect.getFamilyId(), errorMessage, query, language, project);
    // The parsed position is relative to the statement text, so the statement's document start is
    // added and the result clamped to its end. Example: range 100..150, position 7 gives 107;
    // position 60 gives 160, clamped to 150; -1 stays -1 and nothing scrolls.
    int offset = position >= 0 ? position + range.getStartOffset() : -1;
    if (offset >= range.getEndOffset()) offset = range.getEndOffset();

    if (offset > -1) {
      scrollToRange(TextRange.create(offset, offset));
    }
  }

  /**
   * Each database family gets a pattern plus the group numbers holding the quoted text near the
   * error, the 1-based line and the column; -1 marks a group the family's message lacks. Families
   * not listed yield -1.
   */
  private static int getOffsetFromErrorMessage(@NotNull DatabaseFamilyId dialect,
                                               @NotNull String message,
                                               @NotNull String queryText,
                                               @NotNull SqlLanguageDialect language,
                                               @NotNull Project project) {
    if (dialect.isPostgres()) {
      // Only a column is taken, so the reported position becomes offset position - 1 in the
      // statement text; "Position: 15" gives 14.
      return getOffsetFromMessageImpl("\\bPosition: (\\d+)\\z", -1, -1, 1, message, queryText, null);
    }
    if (dialect.isMysql()) {
      return getOffsetFromMessageImpl("\\bnear '([^']*)' at line (\\d+)\\z", 1, 2, -1, message, queryText, StringUtil::indexOfIgnoreCase);
    }
    if (dialect.isTransactSql()) {
      return getOffsetFromMessageImpl("\\bnear '([^']*)'\\.\\z", 1, -1, -1, message, queryText, byTokenFinder(language, project, 0x7e));
    }
    if (dialect.isSqlite()) {
      // With Integer.MAX_VALUE as cropping, no piece is long enough to switch on prefix matching,
      // so tokens must equal the quoted text.
      return getOffsetFromMessageImpl("\\bnear \"([^\"]*)\":", 1, -1, -1, message, queryText, byTokenFinder(language, project, Integer.MAX_VALUE));
    }
    if (dialect.isDerby()) {
      return getOffsetFromMessageImpl("\\bat line (\\d+), column (\\d+)\\.\\z", -1, 1, 2, message, queryText, null);
    }
    if (dialect.isHsqldb()) {
      return getOffsetFromMessageImpl(": (.*) : line: (\\d+)\\z", 1, 2, -1, message, queryText, StringUtil::indexOfIgnoreCase);
    }
    return -1;
  }

  @FunctionalInterface
  private interface StringFinder {
    int find(@NotNull String query, @NotNull String piece, int startOffset);
  }

  /**
   * The returned finder lexes the whole query with the dialect's lexer and returns the start of
   * the first token at or after startOffset whose text equals the piece, ignoring case. When the
   * piece is longer than cropping, a token whose text starts with the piece matches instead. With
   * no parser definition, or no matching token, it falls back to a case-insensitive substring
   * search.
   */
  private static StringFinder byTokenFinder(final @NotNull SqlLanguageDialect dialect, final @NotNull Project project, final int cropping) {
    return (query, piece, startOffset) -> {
      ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.findSingle(dialect);
      if (parserDefinition == null) return StringUtil.indexOfIgnoreCase(query, piece, startOffset);

      Lexer lexer = parserDefinition.createLexer(project);
      lexer.start(query);

      // pieces longer than the cropping length are matched by token prefix
      boolean croppedMode = piece.length() > cropping;

      for (; lexer.getTokenType() != null; lexer.advance()) {
        if (lexer.getTokenStart() >= startOffset && (croppedMode ? StringUtil.startsWithIgnoreCase(lexer.getTokenText(), piece) : lexer.getTokenText().equalsIgnoreCase(piece))) {
          return lexer.getTokenStart();
        }
      }

      return StringUtil.indexOfIgnoreCase(query, piece, startOffset);
    };
  }

  /**
   * Compiles the pattern on each call and uses find, so the match may sit anywhere in the message;
   * a group index of 0 or less means that value is absent. No match gives -1.
   */
  private static int getOffsetFromMessageImpl(@NotNull @RegExp String pattern,
                                              int groupNear,
                                              int groupLine,
                                              int groupColumn,
                                              @NotNull String message,
                                              @NotNull String queryText,
                                              @Nullable StringFinder finder) {
    Matcher m = Pattern.compile(pattern).matcher(message);
    final boolean found = m.find();
    if (!found) return -1;

    return getOffsetFromMessageImpl(queryText,
                                    groupNear > 0 ? m.group(groupNear) : null,
                                    groupLine > 0 ? m.group(groupLine) : null,
                                    groupColumn > 0 ? m.group(groupColumn) : null,
                                    finder);
  }

  private static int getOffsetFromMessageImpl(@NotNull String queryText,
                                              @Nullable String near,
                                              @Nullable String strLine,
                                              @Nullable String strColumn,
                                              @Nullable StringFinder finder) {
    // A line or column that fails to parse becomes -1, as if it were absent.
    int line = strLine == null ? -1 : StringUtil.parseInt(strLine, - 1);
    int column = strColumn == null ? -1 : StringUtil.parseInt(strColumn, -1);

    // Message lines and columns are 1-based and converted to 0-based. Example: line "3" with no
    // column gives the start of the statement's third line; a column alone of 15 gives offset 14.
    int offset = strLine != null && line != -1 ?
                 StringUtil.lineColToOffset(queryText, line - 1, column < 0 ? 0 : column - 1) :
                 column < 0 ? -1 : column - 1;

    // A full line and column pinpoint the spot, so no text search is done.
    if (line > -1 && column > -1) return offset;

    if (near == null || finder == null) return offset;

    // Searches for the quoted text starting from the line-based offset; when it is not found, the
    // line-based offset is kept.
    int result = finder.find(queryText, near, offset);
    return result == -1 ? offset : result;
  }

  private void scrollToRange(@NotNull TextRange range) {
    Editor editor = shared.sourceEditor;
    if (editor.isDisposed() || !editor.getContentComponent().isShowing()) return;
    int endOffset = range.getEndOffset();
    // The caret goes to the range end and is scrolled into view with animation off; the finally
    // block turns animation back on even if scrolling throws.
    editor.getCaretModel().moveToOffset(endOffset);
    ScrollingModel scrollingModel = editor.getScrollingModel();
    scrollingModel.disableAnimation();
    try {
      scrollingModel.scrollToCaret(ScrollType.MAKE_VISIBLE);
    }
    finally {
      scrollingModel.enableAnimation();
    }
    TextRange selection = EditorUtil.getSelectionInAnyMode(editor);
    // A selection that already covers the caret is kept; otherwise it collapses onto the caret.
    if (!selection.containsOffset(endOffset)) {
      editor.getSelectionModel().setSelection(endOffset, endOffset);
    }
  }

  /**
   * Restarts the daemon analyzer on the source file so its highlighting is recomputed; skipped
   * once the project is closed or the editor disposed.
   */
  private void updateHighlighting() {
    Project project = getConsole().getProject();
    if (!project.isOpen() || shared.sourceEditor.isDisposed()) return;

    PsiFile psiFile = PsiDocumentManager.getInstance(project).getPsiFile(shared.sourceEditor.getDocument());
    if (psiFile != null) {
      DaemonCodeAnalyzerEx.getInstanceEx(project).restart(psiFile);
    }
  }

  /**
   * Because the range comes from a range marker, edits made to the document since the chain began
   * are reflected. Null when the statement fell outside the document or its marker became invalid.
   */
  public @Nullable TextRange getRange() {
    return shared.adjustedRange(queryIndex);
  }

  private ErrorNotificationPanel createErrorNotificationPanel(Editor sourceEditor, Throwable err, Consumer<Decision> feedbackListener) {
    ErrorNotificationPanel.Builder builder = ErrorNotificationPanel.create(null, err, sourceEditor.getContentComponent());
    // Without a listener the panel offers details and a settings link; with one, each link passes
    // its Decision to the listener, which resumes or ends the chain.
    if (feedbackListener == null) {
      builder.addDetailsButton().addIconLink("config", "/general/settings.png", "Settings", AllIcons.General.Settings, () -> {
        ShowSettingsUtilImpl.showSettingsDialog(null, DatabaseSettingsConfigurable.CONFIGURABLE_ID, "");
      });
    } else {
      builder.addLink("&retry", "<span style=\"text-decoration:underline;\">R</span>etry", () -> feedbackListener.consume(Decision.RETRY))
        .addLink("&ignore", "<span style=\"text-decoration:underline;\">I</span>gnore", () -> feedbackListener.consume(Decision.IGNORE))
        .addLink("ignore_&all", "Ignore <span style=\"text-decoration:underline;\">A</span>ll", () -> feedbackListener.consume(Decision.IGNORE_ALL))
        .addLink("&stop", "<span style=\"text-decoration:underline;\">S</span>top", () -> feedbackListener.consume(Decision.STOP));
    }
    builder.addCloseButton(() -> hideErrorPanel(shared.sourceEditor));
    ErrorNotificationPanel errorPanel = builder.build();
    // Double-clicking the panel body moves the caret back to the failing statement and refreshes
    // highlighting.
    errorPanel.getContent().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
          TextRange range = getRange();
          if (range != null) {
            scrollToRange(range);
            shared.sourceEditor.getContentComponent().requestFocusInWindow();
            updateHighlighting();
          }
        }
      }
    });
    return errorPanel;
  }

  /**
   * The key is cleared only after the panel is actually removed; if the file has no selected
   * editor the method returns and the key stays set.
   */
  public static void hideErrorPanel(@NotNull Editor sourceEditor) {
    ErrorPanelInfo epInfo = ERROR_PANEL_KEY.get(sourceEditor);
    if (epInfo == null || sourceEditor.getProject() == null) return;

    PsiFile psiFile = PsiDocumentManager.getInstance(sourceEditor.getProject()).getPsiFile(sourceEditor.getDocument());
    if (psiFile == null) return;

    FileEditorManager fileManager = FileEditorManager.getInstance(sourceEditor.getProject());
    FileEditor editor = fileManager.getSelectedEditor(psiFile.getVirtualFile());
    if (editor == null) return;

    fileManager.removeBottomComponent(editor, epInfo.errorPanel);
    ERROR_PANEL_KEY.set(sourceEditor, null);
    sourceEditor.getContentComponent().requestFocusInWindow();
  }


  private static final Key<ErrorPanelInfo> ERROR_PANEL_KEY = Key.create("ERROR_PANEL_KEY");

  public enum Decision {
    STOP,
    RETRY,
    IGNORE,
    IGNORE_ALL
  }

  /**
   * decisionConsumer is null for panels shown without decision links.
   */
  public static class ErrorPanelInfo {
    public final ErrorNotificationPanel errorPanel;
    public final Consumer<Decision> decisionConsumer;

    ErrorPanelInfo(@NotNull ErrorNotificationPanel errorPanel, @Nullable Consumer<Decision> decisionConsumer) {
      this.errorPanel = errorPanel;
      this.decisionConsumer = decisionConsumer;
    }
  }

  /**
   * Wraps the editor's Escape handling: the original handler runs first when enabled, then any
   * registered error panel is hidden.
   */
  public static class EscapeHandler extends EditorActionHandler {
    private final EditorActionHandler myOriginalHandler;

    public EscapeHandler(EditorActionHandler originalHandler) {
      myOriginalHandler = originalHandler;
    }

    @Override
    protected void doExecute(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
      if (myOriginalHandler != null && myOriginalHandler.isEnabled(editor, caret, dataContext)) {
        myOriginalHandler.execute(editor, caret, dataContext);
      }
      hideErrorPanel(editor);
    }

    @Override
    protected boolean isEnabledForCaret(@NotNull Editor editor, @NotNull Caret caret, DataContext dataContext) {
      // Enabled while a panel is registered for the editor, so Escape can close the panel even
      // when the original handler would not act.
      return ERROR_PANEL_KEY.get(editor) != null || myOriginalHandler != null && myOriginalHandler.isEnabled(editor, caret, dataContext);
    }
  }

  /**
   * One instance per chain, passed unchanged from each request to the next.
   */
  private static class Shared extends UserDataHolderBase {
    final Editor sourceEditor;
    final ScriptModel<?> scriptModel;
    final DataRequest.Constraints constraints;
    final JBIterator<? extends ScriptModel.StatementIt<?>> queries;
    final List<RangeMarker> rangeMarkers;
    long lastUpdateTime = -1;
    boolean ignoreAll = false;
    /**
     * Errors reported across the chain; isLastInChain compares it with errIgnored.
     */
    int errCount;
    int errIgnored;

    public Shared(Editor editor, ScriptModel<?> model, DataRequest.Constraints constraints) {
      this.queries = JBIterator.from(model.statements().iterator());
      this.sourceEditor = editor;
      this.scriptModel = model;
      this.constraints = constraints;
      Document document = editor.getDocument();
      // A range marker is made for every statement up front, in the same order as the iterator, so
      // queryIndex selects the right one. Statement ranges are shifted by rangeOffset into
      // document coordinates; a range 5..20 with offset 100 becomes 105..120 and is kept only if
      // the document is at least 120 long, otherwise the entry is null.
      this.rangeMarkers = model.statements().transform(it -> {
        TextRange range = it.range().shiftRight((int)it.rangeOffset());
        return range.getEndOffset() <= document.getTextLength() ? document.createRangeMarker(range) : null;
      }).toList();
    }

    @Nullable TextRange adjustedRange(int idx) {
      RangeMarker rm = rangeMarkers.get(idx);
      return rm == null || !rm.isValid() ? null : TextRange.create(rm);
    }
  }
}
