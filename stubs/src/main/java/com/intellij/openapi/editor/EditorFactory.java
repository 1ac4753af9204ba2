// Stand-in for the host platform: EditorFactory, the editors that exist and the document event multicaster. Editors here
// are made directly (EditorImpl) and are not listed, so a document has no editors.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.project.Project;

public class EditorFactory {
  /** User-data keys of editors (settings and highlighter kept per editor). */
  public static final com.intellij.openapi.util.Key<EditorSettings> SETTINGS_KEY = com.intellij.openapi.util.Key.create("EditorSettings");
  public static final com.intellij.openapi.util.Key<com.intellij.openapi.editor.highlighter.EditorHighlighter> HIGHLIGHTER_KEY =
    com.intellij.openapi.util.Key.create("EditorHighlighter");
  public static final com.intellij.openapi.util.Key<java.util.List<com.intellij.openapi.editor.event.EditorMouseListener>> MOUSE_LISTENERS_KEY =
    com.intellij.openapi.util.Key.create("EditorMouseListeners");
  private static final EditorFactory INSTANCE = new EditorFactory();
  private final EditorEventMulticaster myMulticaster = new EditorEventMulticaster();

  public static EditorFactory getInstance() { return INSTANCE; }

  public EditorEventMulticaster getEventMulticaster() { return myMulticaster; }

  public Editor[] getEditors(Document document, Project project) { return new Editor[0]; }

  public Editor[] getEditors(Document document) { return new Editor[0]; }

  public Document createDocument(CharSequence text) { return new DocumentImpl(text); }
  /** A read-only viewer of the document (a plain EditorImpl here). */
  public Editor createViewer(Document document) { return new com.intellij.openapi.editor.impl.EditorImpl(document, null); }
  public Editor createViewer(Document document, Project project) { return new com.intellij.openapi.editor.impl.EditorImpl(document, project); }
  public Editor createEditor(Document document, Project project) { return new com.intellij.openapi.editor.impl.EditorImpl(document, project); }
  public void releaseEditor(Editor editor) { if (editor instanceof com.intellij.openapi.editor.impl.EditorImpl) ((com.intellij.openapi.editor.impl.EditorImpl)editor).release(); }
}
