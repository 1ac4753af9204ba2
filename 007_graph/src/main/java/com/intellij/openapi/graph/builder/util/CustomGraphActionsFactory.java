package com.intellij.openapi.graph.builder.util;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.graph.builder.GraphBuilder;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the diagram-specific actions that lead a diagram's toolbar. The service registered in
 * a plugin.xml decides; this base class offers none, so a plain diagram shows only the standard
 * set.
 */
public class CustomGraphActionsFactory {

  @NotNull
  public static CustomGraphActionsFactory getInstance() {
    final CustomGraphActionsFactory service = ServiceManager.getService(CustomGraphActionsFactory.class);
    // Without a registered service, a base instance is used, so callers never get null and only
    // get an empty group.
    return service != null ? service : new CustomGraphActionsFactory();
  }

  @NotNull
  public AnAction getActions(@NotNull GraphBuilder builder) {
    // A new, empty group is created on each call, so callers may add to it.
    return new DefaultActionGroup();
  }
}
