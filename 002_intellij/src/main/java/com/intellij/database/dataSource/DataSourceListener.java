/*
 * Callback for the addition, removal or change of a LocalDataSource; only the change event may
 * pass null.
 */
package com.intellij.database.dataSource;

import java.util.EventListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataSourceListener extends EventListener {
  void dataSourceAdded(@NotNull LocalDataSource dataSource);

  void dataSourceRemoved(@NotNull LocalDataSource dataSource);

  void dataSourceChanged(@Nullable LocalDataSource dataSource);
}
