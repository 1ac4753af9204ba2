/*
 * Provides a parameter editor whose text field offers auto-completion, loading its suggestion list
 * asynchronously from the abstract getVariants while a spinning icon overlays the field's right
 * edge. Loads are requested through updateModelAsync, updateModelForce and updateModelSync, or
 * lazily from onCompletion when the list is dirty or the last load failed. MyUpdater tracks the
 * latest task in myRunning and cancels any older one when a new one starts. Each result goes to
 * the completion provider at once and to myModel on the UI thread. The Refresh context-menu action
 * finds its editor through a key stored on each editor of the field.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.util.ErrorHandler;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actions.EditorActionUtil;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.ProgressIndicatorEx;
import com.intellij.ui.GuiUtils;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.ui.TextFieldWithAutoCompletionListProvider;
import com.intellij.util.EditorPopupHandler;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.AsyncProcessIcon;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generic over T, the item type; subclasses supply getVariants to load the items and getText to
 * turn an item into its lookup string.
 */
public abstract class CompletionParamEditor<T> extends ParamEditorBase<CompletionParamEditor.ProgressFieldWithCompletion<T>> {
  /**
   * Set on every editor created for the field, so MyForceRefresh can get from the action's data
   * context back to the owning param editor.
   */
  private static final Key<CompletionParamEditor> PARAM_EDITOR_KEY = Key.create("CompletionParamEditor");
  /**
   * updateModelForce passes this key mapped to TRUE in the options map handed to getVariants.
   */
  protected static final Key<Boolean> FORCED_KEY = Key.create("FORCED_KEY");
  private final CompletionProvider myProvider = new CompletionProvider();


  /**
   * When true, a new load starts even while one is running, and startBusy cancels the old one;
   * when false, requests made during a running load are dropped.
   */
  private boolean mySupersedeTasks = false;
  /**
   * While false, onCompletion returns at once and completion never triggers a load.
   */
  private boolean myValidateOnDirtyCompletion = false;
  private boolean myReportErrorOnAutoPopup = false;

  protected List<T> myModel = Collections.emptyList();
  protected final MyUpdater myUpdater = new MyUpdater();
  /**
   * Starts true so the first completion request loads the list.
   */
  private boolean myDirty = true;
  /**
   * Set by every finished task: true if it ended with an exception, including cancellation.
   */
  private boolean myFailed = false;
  private String myUpdateTitle = "Updating";
  private String myForceRefreshTitle = null;
  /**
   * The children are rebuilt on each request, so a change to myForceRefreshTitle shows up the next
   * time the menu opens.
   */
  private final ActionGroup myContextMenu = new ActionGroup() {
    @Override
    public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      List<AnAction> items = getContextMenuEntries().toList();
      return items.toArray(new AnAction[items.size()]);
    }
  };

  public CompletionParamEditor(@NotNull String label, @NotNull DataInterchange interchange) {
    super(new ProgressFieldWithCompletion<>(interchange.getProject()), interchange, TypesRegistry.ParamEditor.FieldSize.LARGE, label);
    // The field panel is disposed together with this editor.
    Disposer.register(this, getEditorComponent());

    getEditorComponent().getField().installProvider(myProvider);
    getEditorComponent().getField().addSettingsProvider(new UniformLookSettingsProvider());
    getEditorComponent().getField().getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(DocumentEvent e) {
        fireChanged();
      }
    });
    getEditorComponent().getField().addSettingsProvider(editor -> {
      EditorPopupHandler handler = EditorActionUtil.createEditorPopupHandler(myContextMenu);
      editor.addEditorMouseListener(handler);
      // Stored per editor because the shared MyForceRefresh action only knows the editor from its
      // data context.
      PARAM_EDITOR_KEY.set(editor, this);
    });
  }

  protected @NotNull JBIterable<AnAction> getContextMenuEntries() {
    //refresh menu item is offered only when a refresh title is set
    return myForceRefreshTitle == null ? JBIterable.empty() : JBIterable.of(MyForceRefresh.INSTANCE);
  }

  public void setSupersedeTasks(boolean supersedeTasks) {
    mySupersedeTasks = supersedeTasks;
  }

  public void setReportErrorOnAutoPopup(boolean reportErrorOnAutoPopup) {
    myReportErrorOnAutoPopup = reportErrorOnAutoPopup;
  }

  public void setValidateOnDirtyCompletion(boolean validateOnDirtyCompletion) {
    myValidateOnDirtyCompletion = validateOnDirtyCompletion;
  }

  protected void addUpdateOnShow() {
    new UiNotifyConnector(getEditorComponent(), new Activatable() {
      @Override
      public void showNotify() {
        updateModelAtShow();
      }

      @Override
      public void hideNotify() {
      }
    });
  }

  /**
   * Loads only when validation is on and either the list is dirty, the completion type is not
   * BASIC, or the last load failed and the user invoked completion explicitly. Example: dirty
   * false, failed true, explicit BASIC completion gives !failed false and isAutoPopup false, so
   * the check fails and the list is reloaded.
   */
  protected void onCompletion(@NotNull CompletionParameters parameters) {
    if (!myValidateOnDirtyCompletion || !myDirty && parameters.getCompletionType() == CompletionType.BASIC &&
        (!myFailed || parameters.isAutoPopup())) {
      return;
    }
    // Cleared before loading; runTask sets it back to true when the load is cancelled without any
    // error.
    myDirty = false;
    // Makes computeVariants call getVariants directly under the completion's own indicator instead
    // of creating a background one, since updateModelSync runs on this same thread.
    AsyncUtil.markAsyncFriendly(ProgressIndicatorProvider.getGlobalProgressIndicator(), true);
    updateModelSync(parameters.isAutoPopup());
  }

  /**
   * A hidden field is only marked dirty, so its next completion request loads the list.
   */
  protected void updateNowIfVisible() {
    if (getEditorComponent().isVisible()) {
      updateModelAsync();
    }
    else {
      setDirty(true);
    }
  }

  protected void setDirty(boolean dirty) {
    myDirty = dirty;
  }

  protected void setUpdateTitle(String updateTitle) {
    myUpdateTitle = updateTitle;
  }

  protected void resetVariants() {
    myModel = Collections.emptyList();
    myProvider.setItems(myModel);
    setDirty(true);
  }

  /**
   * Completion items are set first, which also clears the dirty flag.
   */
  protected void setVariantsAndCompletionVariants(@NotNull List<T> variants) {
    setCompletionVariants(variants);
    setVariants(variants);
  }

  /**
   * Replaces only the model that getItemByText searches; the completion list and the dirty flag
   * stay unchanged.
   */
  protected void setVariants(@NotNull List<T> variants) {
    myModel = variants;
  }

  protected void setCompletionVariants(@NotNull List<T> variants) {
    myProvider.setItems(variants);
    setDirty(false);
  }

  @Override
  public void setActive(boolean active) {
    getEditorComponent().getField().setBackground(getBackground(active));
  }

  /**
   * Example: with model texts "Foo" and "foo", "foo" returns the second item from the exact pass,
   * and "FOO" returns the first from the case-insensitive pass.
   */
  public @Nullable T getItemByText(@NotNull String text) {
    // exact match first, then case-insensitive
    for (T item : myModel) {
      if (text.equals(getText(item))) {
        return item;
      }
    }
    for (T item : myModel) {
      if (StringUtil.equalsIgnoreCase(text, getText(item))) {
        return item;
      }
    }
    return null;
  }

  @Override
  public @NotNull String getText() {
    return getEditorComponent().getField().getText();
  }

  @Override
  public void setText(@NotNull String text) {
    // Skipping identical text avoids a document change and so a needless fireChanged.
    if (!text.equals(getEditorComponent().getField().getText())) {
      getEditorComponent().getField().setText(text);
    }
  }

  /**
   * options is empty or holds FORCED_KEY; problems can be recorded in errorHandler, and runTask
   * shows them when the stage fails.
   */
  protected abstract @NotNull CompletionStage<List<T>> getVariants(@NotNull Map<Key, ?> options, @NotNull ErrorHandler errorHandler);

  protected void updateModelAsync() {
    // Treated as an auto-popup load, so its errors are shown only if myReportErrorOnAutoPopup is
    // set.
    myUpdater.update(true, Collections.<Key, Object>emptyMap());
  }

  protected void updateModelForce() {
    // Passes isAutoPopup false, so errors from a forced refresh are always reported.
    myUpdater.update(false, Collections.<Key, Object>singletonMap(FORCED_KEY, Boolean.TRUE));
  }

  protected void updateModelSync(boolean isAutoPopup) {
    // Blocks the calling thread until the load completes.
    myUpdater.updateSync(isAutoPopup, Collections.emptyMap());
  }

  protected void updateModelAtShow() {
    updateModelAsync();
  }

  protected abstract @NotNull String getText(@NotNull T item);

  protected @Nullable String getTailText(@NotNull T item) {
    return null;
  }

  protected @Nullable String getTypeText(@NotNull T item) {
    return null;
  }

  protected @Nullable Icon getIcon(@NotNull T item) {
    return null;
  }

  /**
   * Pass null, if you don't want to use «Refresh» :(
   */
  public void setForceRefresh(@Nullable String forceRefreshTitle) {
    myForceRefreshTitle = forceRefreshTitle;
  }

  private class CompletionProvider extends TextFieldWithAutoCompletionListProvider<T> {

    protected CompletionProvider() {
      // Starts with no items; they arrive later through setItems.
      super(null);
    }

    @Override
    public @NotNull Collection<T> getItems(String prefix, boolean cached, CompletionParameters parameters) {
      // A non-cached request may load synchronously in onCompletion, so super.getItems below
      // already sees the fresh items.
      if (!cached) {
        onCompletion(parameters);
      }
      return super.getItems(prefix, cached, parameters);
    }

    @Override
    protected @Nullable Icon getIcon(@NotNull T item) {
      return CompletionParamEditor.this.getIcon(item);
    }

    @Override
    protected @NotNull String getLookupString(@NotNull T item) {
      return CompletionParamEditor.this.getText(item);
    }

    @Override
    protected @Nullable String getTailText(@NotNull T item) {
      return CompletionParamEditor.this.getTailText(item);
    }

    @Override
    protected @Nullable String getTypeText(@NotNull T item) {
      return CompletionParamEditor.this.getTypeText(item);
    }

    @Override
    public int compare(T item1, T item2) {
      // Natural order puts "db2" before "db10".
      return StringUtil.naturalCompare(getLookupString(item1), getLookupString(item2));
    }
  }

  private class MyUpdater {
    /**
     * Result future of the latest task, null when idle; volatile because pool threads and the UI
     * thread both read it.
     */
    private volatile CompletableFuture myRunning;

    public void update(boolean isAutoPopup, @NotNull Map<Key, ?> options) {
      // The busy check and task start happen on the UI thread, so two async requests cannot both
      // see myRunning as null.
      GuiUtils.invokeLaterIfNeeded(() -> {
        if (mySupersedeTasks || myRunning == null) {
          runTask(isAutoPopup, options, AsyncUtil.POOL_EXECUTOR);
        }
      }, ModalityState.defaultModalityState());

    }

    private CompletableFuture<Void> runTask(boolean isAutoPopup, @NotNull Map<Key, ?> options, @NotNull Executor executor) {
      ErrorHandler errorHandler = new ErrorHandler();
      CompletableFuture<Void> result = new CompletableFuture<>();
      // Registered before the work starts so any previous task is cancelled and the spinner stays
      // on until this result completes.
      startBusy(result);
      AsyncUtil.supplyAsync(() -> computeVariants(options, errorHandler), executor)
        .handle((res, th) -> {
          myFailed = th != null;
          if (th != null) {
            // A cancellation is not recorded as an error; a failure with no recorded errors just
            // marks the list dirty so the next completion retries.
            if (!AsyncUtil.isCancellation(th)) errorHandler.addError(null, th);
            if (errorHandler.hasErrors()) {
              if (!isAutoPopup || myReportErrorOnAutoPopup) {
                getInterchange().showError(errorHandler.getSummary(), this);
              }
            }
            else {
              myDirty = true;
            }
          }
          else if (res != null) {
            // The provider is updated on the completing thread, but myModel is replaced only on
            // the UI thread.
            setCompletionVariants(res);
            GuiUtils.invokeLaterIfNeeded(
              () -> setVariants(res),
              ModalityState.defaultModalityState());
          }
          return null;
        }).whenComplete((r, th) -> {
        if (th != null) {
          result.completeExceptionally(th);
        }
        else {
          result.complete(null);
        }
      });
      return result;
    }

    /**
     * The async-friendly mark set by onCompletion means a completion is already running under its
     * own indicator; otherwise a background indicator titled myUpdateTitle is created on the UI
     * thread and getVariants runs under it.
     */
    private @NotNull CompletionStage<List<T>> computeVariants(@NotNull Map<Key, ?> options, @NotNull ErrorHandler errorHandler) {
      ProgressIndicator current = ProgressIndicatorProvider.getGlobalProgressIndicator();
      if (current != null && AsyncUtil.isAsyncFriendly(current)) {
        return getVariants(options, errorHandler);
      }
      ProgressIndicatorEx indicator = UIUtil.invokeAndWaitIfNeeded(
        (Computable<ProgressIndicatorEx>)
          () -> AsyncUtil.createBackgroundIndicator(getInterchange().getProject(), myUpdateTitle));
      return AsyncUtil.runTask(() -> getVariants(options, errorHandler), indicator);
    }

    private void stopBusy(CompletableFuture completion) {
      // Acts only for the current task, so a superseded task finishing late cannot hide the
      // spinner of its replacement.
      if (myRunning == completion) {
        myRunning = null;
        CompletionParamEditor.this.getEditorComponent().setBusy(false);
      }
    }

    private void startBusy(CompletableFuture<?> completion) {
      CompletableFuture old = myRunning;
      // myRunning is replaced before the old future is cancelled, so the old future's stopBusy
      // sees a mismatch and leaves the new state alone.
      myRunning = completion;
      if (old != null) old.cancel(true);
      CompletionParamEditor.this.getEditorComponent().setBusy(true);
      completion.whenComplete((r, th) -> stopBusy(completion));
    }

    public void updateSync(boolean isAutoPopup, @NotNull Map<Key, ?> options) {
      if (mySupersedeTasks || myRunning == null) {
        try {
          // The Runnable::run executor runs computeVariants on this thread, and get waits for the
          // whole chain, including the provider update.
          runTask(isAutoPopup, options, Runnable::run).toCompletableFuture().get();
        }
        catch (InterruptedException ignore) {
        }
        catch (ExecutionException | CancellationException ex) {
          if (!AsyncUtil.isCancellation(ex)) {
            getInterchange().showError(ex.getMessage(), this);
          }
        }
      }
    }
  }

  public boolean canRefresh() {
    // Matches the start condition used by update and updateSync.
    return myUpdater.myRunning == null || mySupersedeTasks;
  }

  /**
   * Stacks the busy icon over the text field in one panel; it is a Runnable so setBusy can apply
   * the icon state on the UI thread.
   */
  public static class ProgressFieldWithCompletion<T> extends JPanel implements Disposable, Runnable {
    private AsyncProcessIcon myBusyIcon = new AsyncProcessIcon("updating");
    private boolean myBusy;

    private final TextFieldWithAutoCompletion<T> myField;

    public ProgressFieldWithCompletion(Project project) {
      setLayout(new OverlayLayout(this));
      myField = new TextFieldWithAutoCompletion<>(project, TextFieldWithAutoCompletion.EMPTY_COMPLETION, true, null);
      myBusyIcon.setVisible(false);
      myBusyIcon.suspend();

      // Added first so it sits at the top of the z-order and paints over the field.
      add(myBusyIcon);
      add(myField);

      // The icon is disposed through this registration, which is why dispose itself is empty.
      Disposer.register(this, myBusyIcon);
    }

    public @NotNull TextFieldWithAutoCompletion<T> getField() {
      return myField;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void doLayout() {
      super.doLayout();
      updateBusyLocation();
    }

    @Override
    public void paint(Graphics g) {
      super.paint(g);
      updateBusyLocation();
    }

    public void setBusy(boolean busy) {
      // Repeated calls with the same state schedule nothing.
      if (myBusy == busy) {
        return;
      }

      myBusy = busy;
      UIUtil.invokeLaterIfNeeded(this);
    }

    @Override
    public void run() {
      myBusyIcon.setVisible(myBusy);
      if (myBusy) {
        myBusyIcon.resume();
      }
      else {
        myBusyIcon.suspend();
      }
      revalidate();
    }

    /**
     * Right-aligns the icon inside the editor's visible area, centred vertically with the same
     * inset on the right. Example: a 200x28 area at 0,0 and a 16x16 icon give displacement 6 and
     * bounds 178,6,16,16. A repaint is queued only when the bounds change, so calling this from
     * paint does not keep repainting.
     */
    public void updateBusyLocation() {
      Rectangle rec;
      if (myField.getEditor() != null) {
        JComponent component = myField.getEditor().getComponent();
        rec = SwingUtilities.convertRectangle(component, component.getVisibleRect(), this);
      }
      else {
        rec = myField.getVisibleRect();
      }
      Dimension iconSize = myBusyIcon.getPreferredSize();

      int displacement = Math.max((rec.height - iconSize.height) / 2, 0);
      Rectangle newBounds = new Rectangle(rec.x + rec.width - iconSize.width - displacement, rec.y + displacement,
                                          iconSize.width, iconSize.height);
      if (!newBounds.equals(myBusyIcon.getBounds())) {
        myBusyIcon.setBounds(newBounds);
        SwingUtilities.invokeLater(() -> repaint());
      }
    }
  }

  /**
   * A single shared instance; each event resolves its target editor through PARAM_EDITOR_KEY.
   */
  private static class MyForceRefresh extends DumbAwareAction {
    public static final AnAction INSTANCE = new MyForceRefresh();

    public MyForceRefresh() {
      super("Refresh", "", AllIcons.Actions.Refresh);
    }

    @Override
    public void update(AnActionEvent e) {
      super.update(e);
      Presentation presentation = e.getPresentation();
      CompletionParamEditor editor = getParamEditor(e.getDataContext());
      if (editor == null) {
        presentation.setEnabledAndVisible(false);
        return;
      }
      presentation.setVisible(true);
      // Disabled while a load runs unless new loads may supersede it, matching canRefresh.
      presentation.setEnabled(editor.canRefresh());
      presentation.setText(editor.myForceRefreshTitle);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      CompletionParamEditor editor = getParamEditor(e.getDataContext());
      if (editor == null) return;
      editor.updateModelForce();
    }

    @Nullable CompletionParamEditor getParamEditor(@NotNull DataContext context) {
      Editor editor = CommonDataKeys.EDITOR.getData(context);
      if (editor == null) return null;
      return PARAM_EDITOR_KEY.get(editor);
    }
  }
}
