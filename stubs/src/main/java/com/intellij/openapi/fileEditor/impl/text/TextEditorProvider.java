// Stand-in for the host platform: TextEditorProvider (com.intellij.openapi.fileEditor.impl.text), text file editors of editors.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps an Editor as a TextEditor once per editor, caching it in the editor's user data; unlike
 * the platform class, this one is no FileEditorProvider.
 */
public class TextEditorProvider {
  private static final TextEditorProvider INSTANCE = new TextEditorProvider();
  private static final Key<TextEditor> TEXT_EDITOR_KEY = Key.create("TextEditorProvider.textEditor");

  @NotNull
  public static TextEditorProvider getInstance() {
    return INSTANCE;
  }

  /** The file editor that shows the editor (made once per editor). */
  @NotNull
  public TextEditor getTextEditor(@NotNull Editor editor) {
    TextEditor textEditor = editor.getUserData(TEXT_EDITOR_KEY);
    if (textEditor == null) {
      UserDataHolderBase data = new UserDataHolderBase();
      textEditor = new TextEditor() {
        @NotNull
        @Override
        public Editor getEditor() {
          return editor;
        }

        @Override
        public <T> T getUserData(@NotNull Key<T> key) {
          return data.getUserData(key);
        }

        @Override
        public <T> void putUserData(@NotNull Key<T> key, T value) {
          data.putUserData(key, value);
        }

        @Override
        public void dispose() {
        }
      };
      editor.putUserData(TEXT_EDITOR_KEY, textEditor);
    }
    return textEditor;
  }
}
