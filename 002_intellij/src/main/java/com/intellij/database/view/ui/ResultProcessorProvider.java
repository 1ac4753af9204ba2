package com.intellij.database.view.ui;

import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.view.editors.DatabaseEditorBaseEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;

/**
 * The dialog side of a result processor: supplies the edited model and statement, and is told
 * when processing succeeds or fails.
 */
public interface ResultProcessorProvider {
  @NotNull
  DeModel getModel();

  @NotNull
  DatabaseEditorContext getContext();

  @NotNull
  DatabaseEditorBaseEx getEditor();

  Project getProject();

  /**
   * The generated statement to insert or run.
   */
  @NotNull
  String statement();

  /**
   * Elements to rename along with the edit, paired with their new names.
   */
  @NotNull
  JBIterable<Pair<PsiElement, String>> collectRenames();

  boolean isPreviewUsages();

  /**
   * The processor settings were changed, so the preview has to be rebuilt.
   */
  void settingsChanged();

  /**
   * Called once processing has succeeded; error is its counterpart and always gets a non-null
   * message.
   */
  void success();

  void error(@NotNull String message);
}
