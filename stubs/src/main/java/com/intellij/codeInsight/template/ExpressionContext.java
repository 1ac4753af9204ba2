// Stand-in for the host platform: where a template expression is computed.
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

public interface ExpressionContext {
  Project getProject();

  @Nullable
  Editor getEditor();

  int getStartOffset();
}
