/*
 * Keeps what the subclasses pass to each EvaluationRequest they make: the project, the dialect and
 * the data source. The owner is not stored here but is passed in with each createRequest call.
 */
package com.intellij.database.console.evaluation;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * A requestor whose requests run for a request owner (a console) on one data source.
 */
public abstract class OwnerBasedEvaluationRequestor implements EvaluationRequestor<DataRequest.OwnerEx> {
  protected final Project myProject;
  protected final DatabaseDialectEx myDialect;
  protected final DbDataSource mySource;

  protected OwnerBasedEvaluationRequestor(@NotNull Project project, @NotNull DatabaseDialectEx dialect, @NotNull DbDataSource source) {
    myProject = project;
    myDialect = dialect;
    mySource = source;
  }
}
