// Stand-in for the host platform: TemplateManagerImpl, access to the live template running in an editor. Templates are
// inserted at once here (see TemplateManager) and run until the gesture ends: finishTemplate(s) end them.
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

  /** Finishes the template running in the editor, if any (as Enter ends it); its listeners are told. */
  public static void finishTemplate(@org.jetbrains.annotations.NotNull Editor editor) {
    TemplateState state;
    synchronized (ourStates) {
      state = ourStates.remove(editor);
    }
    if (state != null) state.finish();
  }

  /** Finishes the templates running in every editor (the start calls it when its command ends). */
  public static void finishTemplates() {
    java.util.List<Editor> editors;
    synchronized (ourStates) {
      editors = new java.util.ArrayList<>(ourStates.keySet());
    }
    for (Editor editor : editors) finishTemplate(editor);
  }

  /** Sets (or, with null, removes) the state of the template running in the editor; the stand-in's TemplateManager calls it. */
  public static void setTemplateState(@org.jetbrains.annotations.NotNull Editor editor, @Nullable TemplateState state) {
    synchronized (ourStates) {
      if (state == null) ourStates.remove(editor);
      else ourStates.put(editor, state);
    }
  }
}
