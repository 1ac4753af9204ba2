/*
 * Warns in the URL editor when the configured port differs from the "tcp" port recorded for the
 * named instance in the cached SSRP info. Subclasses choose which drivers apply and what the
 * warning says. The shared quick fix writes the detected port into the "port" property.
 */
package com.intellij.database.vendors.mssql.dataSource.inspections;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.database.dataSource.url.ui.SsrpPortParamEditor;
import com.intellij.database.dataSource.url.ui.UrlEditorInspector;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfo;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfoCache;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;

import org.jetbrains.annotations.NotNull;

public abstract class DriverPortInstanceInspector extends UrlEditorInspector {
  @SuppressWarnings("unchecked")
  protected static final Pair<String, Consumer<DataInterchange>> DETECT_PORT_FIX = Pair.create("Detect Port", i -> {
    String port = SsrpPortParamEditor.getSsrpPort(i);
    if (port != null) i.putProperty("port", port);
  });

  /**
   * Called only on a confirmed port mismatch.
   */
  protected abstract void addWarning(@NotNull InspectionConsumer consumer);

  @Override
  protected void runInspection(@NotNull DatabaseDriver driver,
                               @NotNull UrlEditorModel model,
                               @NotNull InspectionConsumer consumer) {
    String port = model.getParameter("port");
    String instanceName = model.getParameter("instance");
    String host = model.getParameter("host");

    // All of port, instance and host must be non-empty; otherwise no check is made.
    if (StringUtil.isNotEmpty(port) && StringUtil.isNotEmpty(instanceName) && StringUtil.isNotEmpty(host)) {
      SsrpInfo cached = SsrpInfoCache.get();
      // Only reads the cache: when nothing has been cached yet, the inspection stays silent.
      if (cached == null) return;
      SsrpInfo.SsrpServer s = cached.getServer(host);
      SsrpInfo.SsrpInstance i = s == null ? null : s.getInstance(instanceName);
      String ssrpPort = i == null ? null : i.getAttribute("tcp");
      // A missing server, instance or "tcp" attribute gives null and no warning. The ports are
      // compared as plain strings, so port "1433" against tcp "1500" warns.
      if (ssrpPort != null && !port.equals(ssrpPort)) {
        addWarning(consumer);
      }
    }
  }
}
