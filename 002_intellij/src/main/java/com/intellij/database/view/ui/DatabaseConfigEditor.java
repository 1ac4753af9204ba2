/*
 * Sets out what a database settings editor offers the configurables it hosts. It gives them a
 * modification tracker and navigation to an object, and it looks up configurables and their
 * working copies. It also reports errors, checks and generates unique object names, and provides
 * credentials and reset controls. It holds user data, for example the selected tab under a shared
 * key.
 */
package com.intellij.database.view.ui;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.AbstractDatabaseConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DatabaseConfigEditor extends UserDataHolder {
  /**
   * Key for user data on this holder, pairing a string with an integer; the key text names a
   * default tab index.
   */
  Key<Pair<String, Integer>> SELECTED_TAB_KEY = Key.create("DataSourceConfigurable.defaultTabIndex");

  /**
   * DatabaseDriverConfigurable reads this count to decide whether its temp driver must be
   * refreshed from the UI.
   */
  @NotNull
  ModificationTracker getModificationTracker();

  @NotNull
  ActionCallback navigateTo(Object object);

  /**
   * Returns null when no configurable is found; temp chooses between the working copy and the
   * applied target.
   */
  @Nullable
  <T, C extends AbstractDatabaseConfigurable<? extends T>> C getConfigurable(@Nullable T t, boolean temp, @NotNull Class<C> clazz);

  @NotNull
  <T> Getter<T> getTempTargetOrTarget(@NotNull T item);

  void showErrorNotification(@NotNull Configurable src, @NotNull Object err, @Nullable Exception e);

  void showErrorNotification(@NotNull Configurable src, @NotNull Object err, @Nullable String msg, @Nullable String html, @NotNull Object... args);

  boolean isObjectNameUnique(@Nullable Object o, String name);

  String generateObjectName(@Nullable Object item, String suggested);

  @NotNull
  DatabaseCredentials getSecretService();

  boolean isObjectApplied(Object o);

  @Nullable
  JComponent createResetAction(@Nullable Configurable configurable);

  void onDriverDownloaded(@NotNull DatabaseDriver driver);

  /**
   * True when some item has unapplied changes, including pending removals.
   */
  boolean isAnyEditorModified();
}
