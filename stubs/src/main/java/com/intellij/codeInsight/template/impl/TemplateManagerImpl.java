// Stand-in for the host platform: TemplateManagerImpl, access to the live template running in an editor. Templates are
// inserted at once here (see TemplateManager): an editor has one only while its template's values are computed.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.Nullable;

public final class TemplateManagerImpl {
  private TemplateManagerImpl() { }

  @Nullable
  public static TemplateState getTemplateState(@Nullable Editor editor) {
    synchronized (ourStates) {
      return ourStates.get(editor);
    }
  }

  private static final java.util.Map<Editor, TemplateState> ourStates = new java.util.WeakHashMap<>();

  /** Sets (or, with null, removes) the state of the template running in the editor; the stand-in's TemplateManager calls it. */
  public static void setTemplateState(@org.jetbrains.annotations.NotNull Editor editor, @Nullable TemplateState state) {
    synchronized (ourStates) {
      if (state == null) ourStates.remove(editor);
      else ourStates.put(editor, state);
    }
  }
}
