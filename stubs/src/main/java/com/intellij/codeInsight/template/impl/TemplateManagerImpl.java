// Stand-in for the host platform: TemplateManagerImpl, access to the live template running in an editor. Templates are
// inserted at once here (see TemplateManager), so no editor has one running.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.Nullable;

public final class TemplateManagerImpl {
  private TemplateManagerImpl() { }

  @Nullable
  public static TemplateState getTemplateState(@Nullable Editor editor) {
    return null;
  }
}
