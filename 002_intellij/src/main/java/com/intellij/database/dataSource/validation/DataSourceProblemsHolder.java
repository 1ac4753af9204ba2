package com.intellij.database.dataSource.validation;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the problems found for data sources and drivers as they appear and disappear.
 */
public interface DataSourceProblemsHolder {
  void addError(@NotNull DataSourceProblem error);

  /**
   * The counterpart of addError, for a problem that has disappeared.
   */
  void removeError(@NotNull DataSourceProblem error);
}
