/*
 * Adds the web services view to the Java EE tool window. A module gets this view only if the
 * JAX-WS library is attached and its model has at least one web service. The view itself is the
 * service column.
 */
package com.intellij.ws.view;

import com.intellij.javaee.toolwindow.view.JavaeeViewFrameworkProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.module.Module;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.model.jam.WSJamModel;
import com.intellij.ws.utils.WsModuleUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class WSViewFrameworkProvider extends JavaeeViewFrameworkProvider {

  @Override
  public boolean isAvailable(@NotNull final Module module) {
    // The library check runs first, so the JAM model is only queried for modules that have the
    // library.
    return WsModuleUtil.isJaxWSLibAttached(module) && WSJamModel.getModel(module).getWebServices().size() > 0;
  }

  @NotNull
  @Override
  public JComponent createModuleView(@NotNull final FinderRecursivePanel parent, @NotNull final Module module, final DefaultActionGroup group) {
    return new WSViewFinderRecursivePanel(parent, module);
  }
}
