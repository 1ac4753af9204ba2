/*
 * Runs a language console editor as a tab in a tool window and reports on the queries sent to a
 * generic target. Requests arrive through the message bus, filtered for this console. The auditor
 * built in the constructor opens the tab when a job is submitted, echoes each non-empty started
 * query into the console history, and passes start, slow-running and finish events to the data
 * consumer on the Swing thread. A busy counter drives the loading indicator of the output tab.
 * initParameterView creates a parameters panel, keeps it in sync with the editor document and lets
 * the user show or hide it as a tab. beforeExecuteQueries commits documents and parameter values,
 * and may ask for missing values, before subclasses run executeQueries; deferred UI callbacks
 * check isValid first.
 */
package com.intellij.database.run;

import com.google.common.collect.Iterables;
import com.intellij.codeInsight.highlighting.HighlightManager;
import com.intellij.database.DataBus;
import com.intellij.database.DatabaseMessages;
import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.datagrid.GridDataHookUp;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.run.ui.ParametersPanel;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbUIUtil;
import com.intellij.execution.console.ConsoleHistoryController;
import com.intellij.execution.console.LanguageConsoleImpl;
import com.intellij.execution.console.LanguageConsoleView;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.impl.ConsoleViewUtil;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.PlaceInGrid;
import com.intellij.execution.ui.layout.impl.RunnerContentUi;
import com.intellij.ide.DataManager;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.CustomShortcutSet;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.markup.RangeHighlighter;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.TraceableDisposable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.util.Alarm;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformIcons;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

/**
 * T is the target the console runs against; this class only stores and returns it, and subclasses
 * can make its state part of isValid by overriding isTargetValid.
 */
public abstract class AbstractQueryLanguageConsole<T> implements DataProvider, DataRequest.OwnerEx, Disposable.Parent {
  public static final Logger LOG = Logger.getInstance("com.intellij.database.run.AbstractQueryLanguageConsole");

  /**
   * getData answers this key with the console itself, which is how getConsole finds the console
   * behind a tool window content component.
   */
  public static final DataKey<AbstractQueryLanguageConsole> CONSOLE_KEY = DataKey.create("CONSOLE_KEY");
  /**
   * Content id used both when the parameters tab is created and when toggleParamContent finds it
   * again to hide it.
   */
  public static final String ID_PARAMETERS = "Parameters";
  /**
   * Id of the output tab that getOutputContent looks up so the busy state can drive its loading
   * panel.
   */
  public static final String ID_CONSOLE = "Input";

  /**
   * Killed in beforeTreeDispose, after which checkValid reports its disposal error instead of a
   * bare assertion.
   */
  private final TraceableDisposable myTraceableDisposable = new TraceableDisposable(true);
  private final Content myContent;
  private final RunnerLayoutUi myUi;
  private final DataBus.Consuming myMessageBus;
  private final T myTarget;
  private final LanguageConsoleView myConsoleView;
  /**
   * Schedules the one-second slow-request notice; fetchStarted and requestFinished cancel it. Both
   * alarms run on the Swing thread and are tied to this console's disposal.
   */
  private final Alarm myAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD, this);
  /**
   * Debounces parameters panel refreshes after edits to the console document.
   */
  private final Alarm myUpdateAlarm = new Alarm(Alarm.ThreadToUse.SWING_THREAD, this);

  /**
   * Parameter values, shared with the parameters panel and checked by beforeExecuteQueries before
   * anything runs.
   */
  protected final ScriptModel.PStorage myPStorage;
  /**
   * Null until initParameterView runs, and beforeExecuteQueries calls commit on it, so
   * initParameterView must run before queries are executed.
   */
  protected ParametersPanel myParamPanel;
  /**
   * Holds the parameters tab only while it is hidden, and is null while the tab is shown; the
   * toggle action reads visibility from this field.
   */
  private Content myParamPanelContent;
  /**
   * Set by beforeTreeDispose and checked first in isValid.
   */
  private boolean myDisposed;

  private final DataAuditor.BusyCounter myBusyCount;
  private final DataAuditor.ConsoleLogger myHistoryLogger;
  protected final ConsoleDataConsumer myDataConsumer;
  protected final ConsoleDataAuditor myDataAuditor;
  /**
   * Starts at NONE. setAutoCommit and setCurrentTx replace it, and the atomic reference lets
   * getCurrentTx read it from any thread without locking.
   */
  private final AtomicReference<DataRequest.TxMarker> myCurrentTx = new AtomicReference<>(DataRequest.NONE);

  /**
   * Captured from the editor by resetHighlighter; null when the editor highlighter is not
   * lexer-based, and history echo then prints plain user input.
   */
  private SyntaxHighlighter myHighlighter;

  public AbstractQueryLanguageConsole(@NotNull Project project,
                                      @NotNull DataBus.Consuming messageBus,
                                      @NotNull T target,
                                      @NotNull String title,
                                      @NotNull Language language) {
    // Builds a fresh language console for the given title and language, then delegates to the main
    // constructor.
    this(new LanguageConsoleImpl(project, title, language), messageBus, target);
  }

  public AbstractQueryLanguageConsole(@NotNull LanguageConsoleView languageConsole,
                                      @NotNull DataBus.Consuming messageBus,
                                      @NotNull T target) {
    myPStorage = ScriptModel.PStorage.newStorage();
    myMessageBus = messageBus.filterFor(this);
    myTarget = target;
    myConsoleView = languageConsole;
    // getToolWindowId and getTitle are called here, during base construction, so subclass
    // overrides must not depend on subclass fields. myConsoleView must already be set because
    // getProject and getTitle read it.
    myUi = RunnerLayoutUi.Factory.getInstance(getProject()).create(getToolWindowId(), getTitle(), getTitle(), this);
    // The content wraps the runner UI but is not added to any tool window until showConsole runs.
    myContent = ContentFactory.SERVICE.getInstance().createContent(getUi().getComponent(), getTitle(), false);
    // Routes data lookups on the runner UI components to getData, so CONSOLE_KEY resolves to this
    // console.
    myUi.getContentManager().addDataProvider(this);

    ((ConsoleViewImpl)languageConsole).setEmulateCarriageReturn(false);

    myHistoryLogger = createHistoryLogger();
    // Each change of the busy count refreshes the output tab's loading panel on the Swing thread.
    myBusyCount = new DataAuditor.BusyCounter(this) {
      @Override
      protected void update(int current) {
        DbUIUtil.invokeLaterIfNeeded(() -> {
          if (!isValid()) return;
          updatePendingRequestsEDT();
        });
      }
    };
    // Result tabs are placed where getResultPlaceInGrid says, which is bottom unless a subclass
    // overrides it.
    myDataConsumer = new ConsoleDataConsumer(this) {
      @NotNull
      @Override
      protected PlaceInGrid getPlaceInGrid() {
        return AbstractQueryLanguageConsole.this.getResultPlaceInGrid();
      }
    };
    myDataAuditor = new ConsoleDataAuditor(this) {

      @Override
      public void jobSubmitted(@NotNull DataRequest request, @NotNull DataProducer producer) {
        super.jobSubmitted(request, producer);
        // Transaction requests and non-forced schema switches do not open the console at
        // submission time.
        if (request instanceof DataRequest.TxRequest || isLazySchemaSwitch(request)) {
          return; // transaction requests do not bring up the console
        }
        doShowConsole();
      }

      @Override
      public void requestStarted(@NotNull DataRequest.Context context) {
        // A lazy schema switch opens the console only once it actually starts, because
        // jobSubmitted skipped it.
        if (isLazySchemaSwitch(context.request)) doShowConsole();
        super.requestStarted(context);
        addRequestToHistory(context);
        DbUIUtil.invokeLaterIfNeeded(() -> {
          if (!isValid()) return;
          myDataConsumer.onRequestStartedEDT(context);
        });
        // If the request is still running after 1000 ms, the consumer is told it takes time. For
        // example, a fetch starting at 400 ms cancels the notice, while a request with no fetch by
        // then gets the notice at 1000 ms. cancelAllRequests clears pending notices for every
        // request, not only this one.
        myAlarm.addRequest(() -> {
          if (!isValid()) return;

          myDataConsumer.onRequestTakesTimeEDT(context);
        }, 1000, ModalityState.any());
      }

      // Forced schema switches are treated like ordinary requests.
      private boolean isLazySchemaSwitch(@NotNull DataRequest request) {
        return request instanceof DataRequest.SchemaSwitchRequest && !((DataRequest.SchemaSwitchRequest)request).forced;
      }

      @Override
      public void fetchStarted(@NotNull DataRequest.Context context, int estimatedRowsLowerBound) {
        myAlarm.cancelAllRequests();
        super.fetchStarted(context, estimatedRowsLowerBound);
      }

      @Override
      public void requestFinished(@NotNull DataRequest.Context context) {
        myAlarm.cancelAllRequests();
        super.requestFinished(context);
        DbUIUtil.invokeLaterIfNeeded(() -> {
          if (!isValid()) return;
          myDataConsumer.onRequestFinishedEDT(context);
        });
      }

      // Adds the tab only when it is not yet in a content manager, activating the tool window
      // without taking focus.
      private void doShowConsole() {
        DbUIUtil.invokeLaterIfNeeded(() -> {
          if (!isValid()) return;
          if (myContent.getManager() == null) showConsole(true, false);
        });
      }
    };
    // The console view is disposed with this console, and this console is disposed with the
    // project.
    Disposer.register(this, (Disposable)myConsoleView);
    Disposer.register(getProject(), this);
  }

  /**
   * Called from the constructor, so an override runs before subclass fields are initialized.
   */
  protected DataAuditor.ConsoleLogger createHistoryLogger() {
    return new DataAuditor.ConsoleLogger(myConsoleView);
  }

  @Override
  public DataBus.Consuming getMessageBus() {
    return myMessageBus;
  }

  @NotNull
  @Override
  public DataRequest.TxMarker getCurrentTx() {
    return myCurrentTx.get();
  }

  @Override
  public void setAutoCommit(boolean autoCommit) {
    // true maps to AUTO_COMMIT and false to START_NEW, so switching auto-commit off starts a new
    // transaction marker.
    setCurrentTx(autoCommit ? DataRequest.AUTO_COMMIT : DataRequest.START_NEW);
  }

  @NotNull
  @Override
  public String getDisplayName() {
    // For a title "db" this yields "console:db".
    return "console:" + getTitle();
  }

  public void setCurrentTx(@NotNull DataRequest.TxMarker currentTx) {
    myCurrentTx.set(currentTx);
  }

  @NotNull
  public T getTarget() {
    return myTarget;
  }

  @NotNull
  public ScriptModel.PStorage getPStorage() {
    return myPStorage;
  }

  @NotNull
  public DataAuditor.ConsoleLogger getHistoryLogger() {
    return myHistoryLogger;
  }

  private JComponent getEditorComponent() {
    return getLanguageConsole().getCurrentEditor().getContentComponent();
  }

  @NotNull
  public LanguageConsoleView getLanguageConsole() {
    return myConsoleView;
  }

  /**
   * All conditions must hold; every deferred callback in this class returns early when this is
   * false.
   */
  public boolean isValid() {
    return !myDisposed &&
           !myUi.isDisposed() &&
           !myConsoleView.getHistoryViewer().isDisposed() &&
           myConsoleView.getVirtualFile().isValid() &&
           isTargetValid();
  }

  protected boolean isTargetValid() {
    return true;
  }

  public void checkValid() {
    // A disposed console raises the traceable disposal error; any other invalid state falls
    // through to an AssertionError.
    if (myDisposed) myTraceableDisposable.throwDisposalError("Console already disposed");
    if (!isValid()) throw new AssertionError();
  }

  @NotNull
  public RunnerLayoutUi getUi() {
    return myUi;
  }

  @NotNull
  public Content getContent() {
    return myContent;
  }

  @NotNull
  public abstract String getToolWindowId();

  @NotNull
  public abstract Icon getToolWindowIcon();

  protected abstract void buildConsoleUi(boolean requestFocus);

  @NotNull
  public Project getProject() {
    return getLanguageConsole().getProject();
  }

  @NotNull
  public String getTitle() {
    return getLanguageConsole().getTitle();
  }

  @NotNull
  public abstract ScriptModel<?> getScriptModel();

  /**
   * Runs before the children are disposed, so callbacks already queued see isValid return false.
   */
  public void beforeTreeDispose() {
    myDisposed = true;
    myTraceableDisposable.kill(null);
  }

  @Override
  public void dispose() {
    // If the parameters tab is hidden, this field is the only holder, so it is disposed here; the
    // main content is detached without disposal and then disposed separately.
    if (myParamPanelContent != null) Disposer.dispose(myParamPanelContent);
    ContentManager manager = getContent().getManager();
    if (manager != null) manager.removeContent(getContent(), false);
    Disposer.dispose(getContent());
  }

  /**
   * Empty hooks for subclasses to update the console around request and transaction events.
   */
  public void updateConsoleOnRequestStarted(@NotNull DataRequest.Context context) {
  }

  public void updateConsoleOnRequestFinished(@NotNull DataRequest.Context context) {
  }

  public void updateConsoleOnTxCompleted(@NotNull DataRequest.Context context, boolean commit) {
  }

  /**
   * Creates the parameters panel, debounces its refresh after document edits, prepares its tab as
   * hidden, binds F4, and returns a toggle action that shows or hides the tab.
   */
  protected AnAction initParameterView() {
    myParamPanel = new ParametersPanel(getProject(), getScriptModel(), myPStorage, this) {
      private final List<RangeHighlighter> myHighlighters = ContainerUtil.newArrayList();

      @Override
      protected void selectRanges(Iterable<TextRange> ranges) {
        HighlightManager highlightManager = HighlightManager.getInstance(getProject());

        Editor[] editors = EditorFactory.getInstance().getEditors(getLanguageConsole().getEditorDocument(), getProject());
        for (Editor editor : editors) {
          editor.getSelectionModel().removeSelection();
          for (RangeHighlighter highlighter : myHighlighters) {
            highlightManager.removeSegmentHighlighter(editor, highlighter);
          }
        }
        myHighlighters.clear();

        TextRange first = Iterables.getFirst(ranges, null);
        if (first == null) return;

        OpenFileDescriptor descriptor = new OpenFileDescriptor(getProject(), getLanguageConsole().getVirtualFile(), first.getStartOffset());
        final EditorColorsScheme colorScheme = getLanguageConsole().getCurrentEditor().getColorsScheme();
        TextAttributes attributes = colorScheme.getAttributes(DatabaseColors.CONSOLE_SELECTED_PARAMETER);
        for (Editor editor : editors) {
          for (TextRange range : ranges) {
            // The new highlighters are collected into myHighlighters so that the next call can
            // remove them.
            highlightManager.addRangeHighlight(editor, range.getStartOffset(), range.getEndOffset(), attributes, true, myHighlighters);
          }
          descriptor.navigateIn(editor);
        }

      }
    };
    myUpdateAlarm.setActivationComponent(myParamPanel);
    getLanguageConsole().getEditorDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        // Each edit cancels any pending refresh and schedules a new one 300 ms later, so a burst
        // of typing gives one refresh 300 ms after the last keystroke.
        myUpdateAlarm.cancelAllRequests();
        myUpdateAlarm.addComponentRequest(() -> {
          myParamPanel.onModelUpdated();
          myParamPanel.caretPositionChanged(getLanguageConsole().getCurrentEditor().getCaretModel().getOffset());
        }, 300);
      }
    }, this);
    // The tab is created but not added to the UI; it stays in myParamPanelContent, so the
    // parameters view starts hidden.
    myParamPanelContent = getUi().createContent(ID_PARAMETERS, myParamPanel,
      DatabaseMessages.message("jdbc.console.tab.title.parameters"), PlatformIcons.PARAMETER_ICON, myParamPanel.getPreferredFocusedComponent());
    boolean closeable = false;
    // Not closeable; hiding goes through toggleParamContent, which keeps the content for reuse.
    myParamPanelContent.setCloseable(closeable);


    // F4 edits the parameter under the caret
    AnAction editParameterAction = new DumbAwareAction() {
      @Override
      public void update(@NotNull AnActionEvent e) {
        Component owner = FocusManager.getCurrentManager().getFocusOwner();
        Editor editor = getLanguageConsole().getCurrentEditor();
        if (owner != null && SwingUtilities.isDescendingFrom(owner, editor.getComponent())) {
          int offset = editor.getCaretModel().getOffset();
          boolean enabled = myParamPanel.findParameterAtOffset(offset) != null;
          e.getPresentation().setEnabled(enabled);
        }
        else {
          e.getPresentation().setEnabled(true);
        }
      }

      @Override
      public void actionPerformed(@NotNull AnActionEvent e) {
        Component owner = FocusManager.getCurrentManager().getFocusOwner();
        Editor editor = getLanguageConsole().getCurrentEditor();
        if (owner != null && SwingUtilities.isDescendingFrom(owner, editor.getComponent())) {
          // The offset is read before the console takes focus, so editing targets the parameter
          // the caret was on.
          final int offset = editor.getCaretModel().getOffset();
          showConsole(true, true).done(inv -> {
            toggleParamContent(true);
            myParamPanel.tryEditParameterValue(offset);
          });
        }
        else if (editor.getContentComponent().isShowing()) {
          IdeFocusManager.getInstance(getProject()).requestFocus(editor.getContentComponent(), true);
        }
        else if (!getLanguageConsole().isConsoleEditorEnabled()) {
          final int offset = getLanguageConsole().getCurrentEditor().getCaretModel().getOffset();
          OpenFileDescriptor descriptor = new OpenFileDescriptor(getProject(), getLanguageConsole().getVirtualFile(), offset);
          FileEditorManager.getInstance(getProject()).openTextEditor(descriptor, true);
        }
      }
    };
    // F4 is bound on both the console editor and the parameters panel; pressing it in the panel
    // brings focus back to the editor.
    JComponent shortcutTarget = getLanguageConsole().getConsoleEditor().getComponent();
    // Hidden from menus and toolbars, so it is reached only through the shortcut.
    editParameterAction.getTemplatePresentation().setVisible(false);
    editParameterAction.registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)),
                                                  shortcutTarget);
    editParameterAction.registerCustomShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0)),
                                                  myParamPanel);
    myUi.getOptions().setTabPopupActions(buildTabPopupGroup());
    return new ToggleAction("View Parameters", null, myParamPanelContent.getIcon()) {
      @Override
      public boolean isDumbAware() {
        return true;
      }

      @Override
      public boolean isSelected(AnActionEvent e) {
        // Shown means the held content is null, since showing hands the content over to the UI.
        return myParamPanelContent == null;
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        toggleParamContent(state);
      }
    };
  }

  /**
   * Does nothing if the tab is already in the requested state. Showing refreshes the model, adds
   * the tab on the right and opens the console if its UI is not on screen. Hiding saves the
   * layout, then removes the tab without disposing it and keeps it for reuse.
   */
  private void toggleParamContent(boolean state) {
    if (state == (myParamPanelContent == null)) {
      return;
    }

    if (state) {
      myParamPanel.onModelUpdated();
      getUi().addContent(myParamPanelContent, 0, PlaceInGrid.right, false);
      myParamPanelContent = null;
      if (!getUi().getComponent().isShowing()) showConsole(true, false);
    }
    else {
      RunnerContentUi contentUi = RunnerContentUi.KEY.getData(DataManager.getInstance().getDataContext(getUi().getComponent()));
      contentUi.saveUiState();
      ContentManager manager = getUi().getContentManager();
      myParamPanelContent = manager.findContent(ID_PARAMETERS);
      manager.removeContent(myParamPanelContent, false);
    }
  }

  protected ActionGroup buildTabPopupGroup() {
    return (ActionGroup)ActionManager.getInstance().getAction("Console.TabPopupGroup");
  }

  /**
   * Skips actions whose description contains "occurrence" in any case. A missing description
   * counts as empty, so such actions are kept.
   */
  public static void addLeftToolbarConsoleActions(@NotNull DefaultActionGroup actionGroup, @NotNull ConsoleView consoleView) {
    for (AnAction action : consoleView.createConsoleActions()) {
      if (!StringUtil.containsIgnoreCase(StringUtil.notNullize(action.getTemplatePresentation().getDescription()), "occurrence")) {
        actionGroup.add(action);
      }
    }
  }

  public static <T extends AbstractQueryLanguageConsole> List<T> getActiveConsoles(Project project, String toolwindowId) {
    // Returns an empty list off the dispatch thread or when the tool window is not registered.
    if (!ApplicationManager.getApplication().isDispatchThread()) return Collections.emptyList();
    ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow(toolwindowId);
    if (window == null) return Collections.emptyList();
    List<T> result = new SmartList();
    for (Content content : window.getContentManager().getContents()) {
      ContainerUtil.addIfNotNull(result, (T)getConsole(content));
    }
    return result;
  }

  @NotNull
  protected static AbstractQueryLanguageConsole getConsole(@NotNull Content content) {
    DataContext dataContext = DataManager.getInstance().getDataContext(content.getComponent());
    return ObjectUtils.notNull(dataContext.getData(CONSOLE_KEY));
  }

  @NotNull
  public Promise<Void> showConsole(boolean requestFocus) {
    // Activation and focus follow the same flag.
    return showConsole(requestFocus, requestFocus);
  }

  public Promise<Void> showConsole(final boolean activateToolWindow, final boolean requestFocus) {
    // An invalid console yields a rejected promise without touching the UI.
    if (!isValid()) return Promises.rejectedPromise();
    resetHighlighter();
    final ToolWindow jdbc = getOrCreateToolWindow();

    ensureContentInitialized(requestFocus);
    final ContentManager contentManager;
    if (myContent.getManager() == null) {
      // A second active console on the same file is only logged; the content is still added.
      for (AbstractQueryLanguageConsole console : getActiveConsoles(getProject(), getToolWindowId())) {
        if (console.getLanguageConsole().getFile() == getLanguageConsole().getFile()) {
          LOG.error("Console already created for " + getLanguageConsole().getFile().getName());
        }
      }
      contentManager = jdbc.getContentManager();
      jdbc.setAvailable(true, null);
      myContent.getComponent().updateUI();
      contentManager.addContent(myContent);
    }
    else {
      contentManager = myContent.getManager();
    }

    if (activateToolWindow) {
      final AsyncPromise<Void> callback = new AsyncPromise<>();
      // The promise resolves only after activation selects the content. If the content became
      // invalid in the meantime, the callback returns without selecting and without resolving it.
      jdbc.activate(() -> {
        if (!myContent.isValid()) return;
        contentManager.setSelectedContent(myContent, requestFocus, false);
        callback.setResult(null);
      }, false, requestFocus);
      return callback;
    }
    else {
      contentManager.setSelectedContent(myContent, requestFocus, false);
    }
    return Promises.resolvedPromise();
  }

  protected void ensureContentInitialized(boolean requestFocus) {
    // The content disposer doubles as the initialized flag: the first call sets a disposer that
    // disposes this console when the content is disposed, then builds the UI; later calls return
    // at once.
    if (myContent.getDisposer() != null) return;

    myContent.setDisposer(new Disposable() {
      @Override
      public void dispose() {
        Disposer.dispose(AbstractQueryLanguageConsole.this);
      }
    });

    buildConsoleUi(requestFocus);
  }

  @NotNull
  private ToolWindow getOrCreateToolWindow() {
    final Project project = getProject();
    final String windowId = getToolWindowId();
    final Icon icon = getToolWindowIcon();

    final ToolWindowManager manager = ToolWindowManager.getInstance(project);
    ToolWindowEx jdbc = (ToolWindowEx)manager.getToolWindow(windowId);
    if (jdbc == null) {
      jdbc = (ToolWindowEx)manager.registerToolWindow(windowId, true, ToolWindowAnchor.BOTTOM, project, true);
      jdbc.setIcon(icon);
      final ToolWindow w = jdbc;
      jdbc.getContentManager().addContentManagerListener(new ContentManagerAdapter() {
        @Override
        public void contentRemoved(ContentManagerEvent event) {
          if (w.getContentManager().getContentCount() == 0) {
            w.hide(null);
            manager.unregisterToolWindow(windowId);
          }
        }
      });
      setupToolWindow(jdbc);
    }
    return jdbc;
  }

  protected void setupToolWindow(@NotNull ToolWindowEx toolWindow) {

  }

  /**
   * Returns false when the model has no statements or the parameter prompt fails. Values are
   * requested when the model comes from another file or review is always on and parameters exist,
   * or when any parameter is unassigned.
   */
  public boolean beforeExecuteQueries(@NotNull ScriptModel<?> model) {
    // Committing first lets the model read the current editor text.
    PsiDocumentManager.getInstance(getProject()).commitAllDocuments();

    // Panel values are stored before the unassigned check reads myPStorage.
    myParamPanel.commit();

    if (model.statements().isEmpty()) return false;

    final Project project = getProject();

    boolean forceShowParams = !model.getVirtualFile().equals(getLanguageConsole().getVirtualFile()) ||
                              DatabaseSettings.getSettings().alwaysReviewParameters;
    ScriptModel.PStorage parameterValues = myPStorage;
    if ((forceShowParams && !model.parameters().isEmpty() ||
         ParametersPanel.hasUnassignedParameters(model, parameterValues)) &&
        !ParametersPanel.ensureAllParametersAreSet(project, ID_PARAMETERS, model, parameterValues)) {
      return false;
    }
    // Refreshed so the history echo of the upcoming queries uses the editor's current highlighter.
    resetHighlighter();
    return true;
  }

  private void resetHighlighter() {
    EditorHighlighter highlighter = myConsoleView.getCurrentEditor().getHighlighter();
    myHighlighter = highlighter instanceof LexerEditorHighlighter ? ((LexerEditorHighlighter)highlighter).getSyntaxHighlighter() : null;
  }

  public abstract void executeQueries(@NotNull Editor editor, @NotNull ScriptModel<?> model);

  /**
   * Empty queries are ignored. Only console requests enter the input history, but every non-empty
   * query is printed after the prompt, followed by a line listing its parameters.
   */
  protected void addRequestToHistory(DataRequest.Context context) {
    String query = context.getQuery();
    if (StringUtil.isEmpty(query)) return;
    LanguageConsoleView console = getLanguageConsole();
    if (context.request instanceof ConsoleDataRequest) {
      ConsoleHistoryController.addToHistory(console, query);
    }
    String prompt = console.getPrompt();
    if (StringUtil.isNotEmpty(prompt)) {
      console.print(prompt, ObjectUtils.notNull(console.getPromptAttributes(), ConsoleViewContentType.USER_INPUT));
    }
    // Line separators are normalized before printing so the echoed text uses one convention.
    String adjustedQuery = StringUtil.convertLineSeparators(query);
    if (myHighlighter != null) {
      ConsoleViewUtil.printWithHighlighting(console, adjustedQuery, myHighlighter);
    }
    else {
      console.print(adjustedQuery, ConsoleViewContentType.USER_INPUT);
    }
    console.print("\n", ConsoleViewContentType.NORMAL_OUTPUT);
    Object params = context.request instanceof DataRequest.QueryRequest ? ((DataRequest.QueryRequest)context.request).params : null;
    if (params instanceof Map && !((Map)params).isEmpty()) {
      StringBuilder sb = new StringBuilder("(");
      boolean first = true;
      for (Object o : ((Map)params).entrySet()) {
        Map.Entry e = (Map.Entry)o;
        if (first) {
          first = false;
        }
        else {
          sb.append(", ");
        }
        // Entries follow map iteration order, so a map {a=1, b=x} prints as "(a=1, b=x)".
        sb.append(e.getKey()).append("=").append(e.getValue());
      }
      sb.append(")\n");
      getLanguageConsole().print(sb.toString(), ConsoleViewContentType.NORMAL_OUTPUT);
    }
  }

  public abstract GridDataHookUp<DataConsumer.Row, DataConsumer.Column> createGridDataHookUp(@NotNull Disposable parent);

  protected abstract String getHelpID();

  @Nullable
  @Override
  public Object getData(@NonNls String dataId) {
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return getHelpID();
    }
    else if (CONSOLE_KEY.is(dataId)) {
      return this;
    }
    else if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) {
      LanguageConsoleView console = getLanguageConsole();
      // The virtual file is exposed only while the console editor is enabled.
      return console.isConsoleEditorEnabled() ? console.getVirtualFile() : null;
    }
    return null;
  }

  @NotNull
  protected PlaceInGrid getResultPlaceInGrid() {
    // Default position of result tabs, used by the data consumer.
    return PlaceInGrid.bottom;
  }

  protected void updatePendingRequestsEDT() {
    // Shows the loading indicator while the busy count is positive; nothing happens if there is no
    // output tab or its component is not a loading panel.
    Content content = getOutputContent();
    JComponent component = content == null ? null : content.getComponent();
    if (component instanceof JBLoadingPanel) {
      JBLoadingPanel loadingPanel = (JBLoadingPanel)component;
      if (myBusyCount.getCount() > 0) {
        loadingPanel.startLoading();
      }
      else {
        loadingPanel.stopLoading();
      }
    }
  }

  public boolean isIdle() {
    // True when the busy counter reports no pending work.
    return myBusyCount.getCount() == 0;
  }

  @Nullable
  Content getOutputContent() {
    return getUi().findContent(ID_CONSOLE);
  }

}
