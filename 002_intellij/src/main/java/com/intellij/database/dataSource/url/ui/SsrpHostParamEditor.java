/*
 * Offers completion of SQL Server host names found by discovery through `SsrpInfoCache`, and marks
 * a host that discovery reported as unknown. Each discovery result reaches the field in the same
 * way: the cache listener stores the snapshot under `SSRP_INFO` on the interchange, and the
 * interchange listener then rebuilds the popup list and the completion list from it.
 * `SsrpInstanceParamEditor` reads the same key to list the instances of the chosen host. Editing
 * the text writes it into `myHost` and redraws highlighting. Leaving the field asks the cache to
 * update a host it has no entry for.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.vendors.mssql.ssrp.SsrpConstants;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfo;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfo.SsrpServer;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfoCache;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.ex.FocusChangeListener;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.GuiUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SsrpHostParamEditor extends CompletionParamEditor<SsrpServer> {
  private final static Logger LOG = Logger.getInstance(SsrpHostParamEditor.class);
  /**
   * Holds the latest discovery snapshot on the interchange; both this editor and the instance
   * editor listen for writes to it.
   */
  public static final Key<SsrpInfo> SSRP_INFO = Key.create("SSRP_INFO");
  public static final String SQLSERVER_DISCOVERY = "SQLSERVER_DISCOVERY";
  /**
   * Servers with an error stay in the full variant list, where highlighting can find them, but
   * this filter keeps them out of completion.
   */
  public static final Condition<SsrpServer> NO_ERROR = server -> server.getError() == null;
  /**
   * `fireChanged` writes the current field text into this `Ref` on every change.
   */
  public final Ref<String> myHost = SsrpInfoCache.addHost();

  public SsrpHostParamEditor(@NotNull String label, @NotNull DataInterchange interchange) {
    super(label, interchange);
    setUpdateTitle("Discovering reachable servers");
    setForceRefresh("Rediscover instances");
    setReportErrorOnAutoPopup(true);
    addUpdateOnShow();
    // Only `SSRP_INFO` writes matter here; a null snapshot clears both lists instead of keeping
    // stale servers.
    interchange.addUserDataListener(new DataInterchange.UserDataListener() {
      @Override
      public void userDataChanged(@NotNull Key changed) {
        if (changed != SSRP_INFO) return;
        SsrpInfo info = SSRP_INFO.get(interchange);
        setVariantsAndCompletionVariants(info == null ? Collections.emptyList() : ContainerUtil.newArrayList(info.getServers()));
      }
    }, this);
    // Seeds the key from the cache's current snapshot, which may still be null if no discovery has
    // finished.
    SSRP_INFO.set(interchange, SsrpInfoCache.get());
    SsrpInfoCache.addListener(new SsrpInfoCache.Listener() {
      @Override
      public void consume(SsrpConstants.SsrpException e) {
        // A null exception means the update succeeded. The snapshot is read now, but storing it
        // and showing errors are both deferred to the UI thread with the default modality.
        if (e == null) {
          SsrpInfo info = SsrpInfoCache.get();
          GuiUtils.invokeLaterIfNeeded(() -> SSRP_INFO.set(interchange, info), ModalityState.defaultModalityState());
        }
        else {
          LOG.warn(e);
          GuiUtils.invokeLaterIfNeeded(() -> interchange.showError(e.getMessage(), SQLSERVER_DISCOVERY), ModalityState.defaultModalityState());
        }
      }
    }, this);
    ProgressFieldWithCompletion field = (ProgressFieldWithCompletion)getEditorComponent();
    // Each editor created for the field gets highlighting at once and a focus listener; only
    // losing focus does anything.
    field.getField().addSettingsProvider((e) -> {
      updateHighlighting(e);
      e.addFocusListener(new FocusChangeListener() {
        @Override
        public void focusGained(Editor editor) {

        }

        @Override
        public void focusLost(Editor editor) {
          updateServerIfNotPresented();
        }
      });
    });
  }

  /**
   * Clears all highlighters, then marks the whole text as an error only if the text names a cached
   * server whose error is `"UnknownHost"`. Text the cache has no entry for gets no mark and an
   * empty tooltip.
   */
  protected void updateHighlighting(@Nullable Editor editor) {
    if (editor == null) return;
    editor.getComponent().putClientProperty(EditorImpl.IGNORE_MOUSE_TRACKING, Boolean.TRUE);
    DataSourceSshTunnelConfiguration sshConfiguration = getInterchange().getDataSource().getSshConfiguration();
    // When an enabled SSH tunnel is configured, discovery errors are not shown on the field.
    boolean unsupportedBrowsing = sshConfiguration != null && sshConfiguration.isEnabled();
    editor.getMarkupModel().removeAllHighlighters();
    SsrpServer item = getItemByText(getText());
    String error = item == null ? null : item.getError();
    if (!unsupportedBrowsing &&
        "UnknownHost".equals(error)) {
      TextAttributesKey key = CodeInsightColors.ERRORS_ATTRIBUTES;
      editor.getContentComponent().setToolTipText("Error: " + "Unknown host");
      TextAttributes attributes = editor.getColorsScheme().getAttributes(key);
      editor.getMarkupModel()
        .addRangeHighlighter(0, editor.getDocument().getTextLength(), 4000, attributes, HighlighterTargetArea.EXACT_RANGE);
    }
    else {
      editor.getContentComponent().setToolTipText("");
    }
  }

  @Override
  protected void updateModelAtShow() {
    // Discovery on show is started only when the interchange has no `SSRP_INFO` entry.
    if (!SSRP_INFO.isIn(getInterchange())) {
      updateModelAsync();
    }
  }

  @Override
  @NotNull
  protected String getText(@NotNull SsrpServer item) {
    return item.getName();
  }

  @Override
  @Nullable
  public SsrpServer getItemByText(@NotNull String text) {
    // Reads the cache directly rather than the interchange key, so it sees a snapshot whose
    // deferred store has not yet run.
    SsrpInfo info = SsrpInfoCache.get();
    return info == null ? null : info.getServer(text);
  }

  @Override
  protected void fireChanged() {
    // The host `Ref` and highlighting are brought up to date before `super` notifies listeners of
    // the change.
    myHost.set(getText());
    updateHighlighting(((ProgressFieldWithCompletion)getEditorComponent()).getField().getEditor());
    super.fireChanged();
  }

  @NotNull
  @Override
  protected CompletionStage<List<SsrpServer>> getVariants(@NotNull Map<Key, ?> options, @NotNull ErrorHandler errorHandler) {
    // Asks the cache for an unforced update, then returns a stage that is already complete with
    // whatever snapshot the cache holds at that point.
    SsrpInfoCache.update(false);
    SsrpInfo info = SsrpInfoCache.get();
    return CompletableFuture.completedFuture(info == null ? Collections.emptyList() : ContainerUtil.newArrayList(info.getServers()));
  }

  /**
   * Runs on focus loss. For example, typing `db01` when discovery did not list it passes `db01` to
   * `updateHost(true, ...)`, so that single host gets looked up.
   */
  protected void updateServerIfNotPresented() {
    SsrpServer server = getItemByText(getText());
    if (server == null) {
      SsrpInfoCache.updateHost(true, getText());
    }
  }

  @Override
  protected void setVariants(@NotNull List<SsrpServer> variants) {
    // Highlighting depends on the server lookup, so it is redrawn whenever the variants change.
    super.setVariants(variants);
    updateHighlighting(((ProgressFieldWithCompletion) getEditorComponent()).getField().getEditor());
  }

  @Override
  protected void setCompletionVariants(@NotNull List<SsrpServer> variants) {
    // For example, with servers `a` (no error) and `b` (`"UnknownHost"`), only `a` is offered for
    // completion, while `b` remains among the variants.
    super.setCompletionVariants(JBIterable.from(variants).filter(NO_ERROR).toList());
  }
}
