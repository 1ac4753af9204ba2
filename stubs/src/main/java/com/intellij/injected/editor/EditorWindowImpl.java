// Stand-in for the host platform: EditorWindowImpl (com.intellij.injected.editor).
package com.intellij.injected.editor;

public abstract class EditorWindowImpl implements com.intellij.injected.editor.EditorWindow {
  /** The editor of the injected file inside the host editor; nothing is injected here, so it is the host editor. */
  public static com.intellij.openapi.editor.Editor create(@org.jetbrains.annotations.NotNull DocumentWindowImpl documentRange,
                                                          @org.jetbrains.annotations.NotNull com.intellij.openapi.editor.impl.EditorImpl editor,
                                                          @org.jetbrains.annotations.NotNull com.intellij.psi.PsiFile injectedFile) {
    return editor;
  }
}
