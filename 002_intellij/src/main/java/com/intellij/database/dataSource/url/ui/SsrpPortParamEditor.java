/*
 * Gives a small text field for a port parameter whose popup menu offers a Detect action that fills
 * in the TCP port found through SSRP. The port lookup goes through a chain: SSRP info stored in
 * SsrpHostParamEditor.SSRP_INFO for this interchange, then the server for the "host" property,
 * then the instance for the "instance" property, then that instance's "tcp" attribute. Each step
 * returns null when its input is missing, so any gap yields no port.
 */
package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.TypesRegistry;
import com.intellij.database.vendors.mssql.ssrp.SsrpInfo;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.ui.PopupHandler;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SsrpPortParamEditor extends TextParamEditor {

  /**
   * Both update and actionPerformed compute the port again from the interchange's current
   * properties, so the action tracks host or instance edits made after construction.
   */
  private final AnAction myDetectAction = new AnAction("Detect", "Detect from instance", AllIcons.Actions.Install) {
    @Override
    public void update(@NotNull AnActionEvent e) {
      e.getPresentation().setVisible(true);
      // The action stays visible but is greyed out whenever the lookup chain gives null.
      e.getPresentation().setEnabled(getSsrpPort(getInterchange()) != null);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      final String port = getSsrpPort(getInterchange());
      // A null port leaves the field's existing text untouched.
      if (port != null) setText(port);
    }
  };

  public SsrpPortParamEditor(@NotNull DataInterchange interchange, @NotNull String caption) {
    super(interchange, caption, TypesRegistry.ParamEditor.FieldSize.SMALL);
    // The popup group always holds exactly one child, the detect action.
    PopupHandler.installPopupHandler(getEditorComponent(), new ActionGroup() {
      @Override
      public AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
        //noinspection unchecked
        return ContainerUtil.ar(myDetectAction);
      }
    }, "unknown", ActionManager.getInstance());
  }

  private static @Nullable SsrpInfo.SsrpServer getSsrpServer(@NotNull DataInterchange interchange) {
    SsrpInfo info = SsrpHostParamEditor.SSRP_INFO.get(interchange);
    if (info == null) return null;
    String host = interchange.getProperty("host");
    if (host == null) return null;
    return info.getServer(host);
  }

  private static @Nullable SsrpInfo.SsrpInstance getSsrpInstance(@NotNull DataInterchange interchange) {
    SsrpInfo.SsrpServer server = getSsrpServer(interchange);
    if (server == null) return null;
    String instance = interchange.getProperty("instance");
    if (instance == null) return null;
    return server.getInstance(instance);
  }

  /**
   * This is public and static, so the port can be found from an interchange alone without an
   * editor instance.
   */
  public static @Nullable String getSsrpPort(@NotNull DataInterchange interchange) {
    SsrpInfo.SsrpInstance instance = getSsrpInstance(interchange);
    if (instance == null) return null;
    return instance.getAttribute("tcp");
  }
}
