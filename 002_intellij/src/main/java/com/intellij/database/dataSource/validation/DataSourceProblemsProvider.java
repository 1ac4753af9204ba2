package com.intellij.database.dataSource.validation;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Something that can be validated: reports its current problems, an empty set when there are none.
 */
public interface DataSourceProblemsProvider {
  @NotNull
  Set<DataSourceProblem> getErrors();
}
