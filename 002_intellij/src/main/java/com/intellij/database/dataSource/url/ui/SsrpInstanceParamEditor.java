/*
 * Offers completion of SQL Server instance names for the host currently held in the interchange's
 * `"host"` property. The instances come from the server entry in the `SSRP_INFO` snapshot that
 * `SsrpHostParamEditor` stores. Writes to that key and changes to the host property both rebuild
 * the lists. Only an explicit completion request may ask the cache to update the host.
 * Highlighting puts a weak warning on the text when the host's server reports an error or lacks
 * the typed instance.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.DataSourceSshTunnelConfiguration;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.util.ErrorHandler;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfo;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfo.SsrpInstance;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfo.SsrpServer;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfoCache;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SsrpInstanceParamEditor extends CompletionParamEditor<SsrpInstance> {
  public SsrpInstanceParamEditor(@NotNull String label, @NotNull DataInterchange interchange) {
    super(label, interchange);
    setForceRefresh("Refresh");
    setValidateOnDirtyCompletion(true);
    addUpdateOnShow();
    setReportErrorOnAutoPopup(true);
    // Only writes of the key owned by `SsrpHostParamEditor` trigger a rebuild.
    getInterchange().addUserDataListener(new DataInterchange.UserDataListener() {
      @Override
      public void userDataChanged(@NotNull Key changed) {
        if (changed != SsrpHostParamEditor.SSRP_INFO) return;
        updateVariants();
      }
    }, this);
    // A changed host means a different server entry, so the lists are rebuilt against it.
    getInterchange().addPropertyChangeListener("host", new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        updateVariants();
      }
    }, this);
    ProgressFieldWithCompletion field = (ProgressFieldWithCompletion)getEditorComponent();
    field.getField().addSettingsProvider(this::updateHighlighting);
  }

  /**
   * Uses the unforced lookup, so it never asks the cache for updates. A null result or any
   * exception leaves both lists empty.
   */
  private void updateVariants() {
    try {
      setVariantsAndCompletionVariants(ObjectUtils.chooseNotNull(getVariants(false), Collections.emptyList()));
    } catch(Exception e) {
      setVariantsAndCompletionVariants(Collections.emptyList());
    }
  }

  /**
   * Warns across the whole text only if the text is not blank, no enabled SSH tunnel is
   * configured, and either the server has an error or the server is known but lacks the instance.
   * If the server is absent and no error exists, nothing is marked. An error code other than the
   * two named ones falls through to `"No such instance"`.
   */
  protected void updateHighlighting(@Nullable Editor editor) {
    if (editor == null) return;
    editor.getComponent().putClientProperty(EditorImpl.IGNORE_MOUSE_TRACKING, Boolean.TRUE);
    DataSourceSshTunnelConfiguration sshConfiguration = getInterchange().getDataSource().getSshConfiguration();
    boolean unsupportedBrowsing = sshConfiguration != null && sshConfiguration.isEnabled();
    editor.getMarkupModel().removeAllHighlighters();
    SsrpServer server = getServer();
    // For example, if host `db01` lists only `SQLEXPRESS` and the text is `MAIN`, the instance is
    // null and the tooltip reads `"No such instance"`.
    SsrpInstance inst = server == null ? null : server.getInstance(getText());
    String error = server == null ? null : server.getError();
    if (!unsupportedBrowsing &&
        (error != null || (server != null && inst == null)) &&
        !StringUtil.isEmptyOrSpaces(getText())) {
      TextAttributesKey key = CodeInsightColors.WEAK_WARNING_ATTRIBUTES;
      String msg;
      if ("UnknownHost".equals(error)) {
        msg = "Unable to contact Browser Service: " + "Unknown Host";
      } else if ("NoResponse".equals(error)) {
        msg = "Unable to contact Browser Service: " + "No Response";
      }
      else {
        msg = "No such instance";
      }
      editor.getContentComponent().setToolTipText(msg);
      TextAttributes attributes = editor.getColorsScheme().getAttributes(key);
      editor.getMarkupModel()
        .addRangeHighlighter(0, editor.getDocument().getTextLength(), 4000, attributes, HighlighterTargetArea.EXACT_RANGE);
    }
    else {
      editor.getContentComponent().setToolTipText("");
    }
  }

  @NotNull
  @Override
  protected CompletionStage<List<SsrpInstance>> getVariants(@NotNull Map<Key, ?> options, @NotNull ErrorHandler errorHandler) {
    // Tries the stored snapshot first and falls back to the forced lookup only when that yields
    // null. A failure goes to `errorHandler`, and the request is abandoned by throwing
    // `ProcessCanceledException` instead of returning a stage.
    try {
      List<SsrpInstance> res = getVariants(false);
      if (res == null) res = getVariants(true);
      if (res == null) res = Collections.emptyList();
      return CompletableFuture.completedFuture(res);
    }
    catch (Exception e) {
      errorHandler.addError(null, e);
      throw new ProcessCanceledException();
    }
  }

  @Nullable
  protected List<SsrpInstance> getVariants(boolean forced) throws Exception {
    // Null means no answer, either a blank host or an unknown server, which differs from an empty
    // instance list.
    String host = getInterchange().getProperty("host");
    if (StringUtil.isEmptyOrSpaces(host)) return null;

    SsrpServer server = getServer();
    // The forced path asks the cache to update this host, then reads the server again from the
    // interchange snapshot.
    if (server == null && forced) {
      SsrpInfoCache.updateHost(false, host);
      server = getServer();
    }
    return server == null ? null : ContainerUtil.newArrayList(server.getInstances());
  }

  @Nullable
  @Override
  protected String getTypeText(@NotNull SsrpInstance item) {
    // Shows the instance's `"Version"` attribute beside its name; this may be null.
    return item.getAttribute("Version");
  }

  @NotNull
  @Override
  protected String getText(@NotNull SsrpInstance item) {
    return item.getName();
  }

  @Nullable
  private SsrpServer getServer() {
    // Returns null unless both the snapshot and the host property are present.
    SsrpInfo info = SsrpHostParamEditor.SSRP_INFO.get(getInterchange());
    String host = getInterchange().getProperty("host");
    return info == null || host == null ? null : info.getServer(host);
  }

  @Override
  protected void setVariants(@NotNull List<SsrpInstance> variants) {
    super.setVariants(variants);
    updateHighlighting(((ProgressFieldWithCompletion)getEditorComponent()).getField().getEditor());
  }

  @Override
  protected void fireChanged() {
    // Unlike the host editor, this notifies listeners first and redraws highlighting afterwards.
    super.fireChanged();
    updateHighlighting(((ProgressFieldWithCompletion)getEditorComponent()).getField().getEditor());
  }
}
