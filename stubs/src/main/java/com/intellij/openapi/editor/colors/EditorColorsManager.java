// Stand-in for the host platform: EditorColorsManager (com.intellij.openapi.editor.colors).
package com.intellij.openapi.editor.colors;

public abstract class EditorColorsManager {
  private static final EditorColorsManager INSTANCE = new EditorColorsManager() {
  };
  private static final EditorColorsScheme GLOBAL_SCHEME = new EditorColorsScheme() {
  };

  public static EditorColorsManager getInstance() {
    return INSTANCE;
  }

  /** The scheme editors use (the default colours here). */
  public EditorColorsScheme getGlobalScheme() {
    return GLOBAL_SCHEME;
  }
}
