package com.intellij.database;

import com.intellij.openapi.extensions.PluginId;

import org.jetbrains.annotations.NotNull;

/**
 * The id of the database plug-in, as its plugin.xml gives it.
 */
public final class DatabasePluginId {
  /**
   * Must equal the id in the plug-in's plugin.xml.
   */
  public static final String ID = "com.intellij.database";

  private DatabasePluginId() {
  }

  @NotNull
  public static PluginId get() {
    return PluginId.getId(ID);
  }
}
