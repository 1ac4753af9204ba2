/*
 * Confirmation dialog for dropping selected database elements. It passes the project, data source,
 * optional search path, text and messages unchanged to DatabasePreviewDialog, adding a fixed
 * "Confirm Drop" title and question.
 */
package com.intellij.database.view.ui;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.openapi.project.Project;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeleteDialog extends DatabasePreviewDialog {
  public DeleteDialog(@NotNull Project project,
                      @NotNull DbDataSource dataSource,
                      @Nullable List<DasNamespace> searchPath,
                      String text) {
    // With no messages given, an empty list is passed so the superclass always receives a non-null
    // list.
    this(project, dataSource, searchPath, text, Collections.emptyList());
  }

  public DeleteDialog(@NotNull Project project,
                      @NotNull DbDataSource dataSource,
                      @Nullable List<DasNamespace> searchPath,
                      String text, @NotNull List<String> messages) {
    super(project,
          dataSource,
          searchPath,
          "Confirm Drop",
          "Drop selected elements?",
          text,
          messages);
  }
}
