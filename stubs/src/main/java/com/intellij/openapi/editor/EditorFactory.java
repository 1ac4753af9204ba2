// Stand-in for the host platform: EditorFactory (com.intellij.openapi.editor).
package com.intellij.openapi.editor;

public abstract class EditorFactory {
  static final com.intellij.openapi.util.Key<EditorSettings> SETTINGS_KEY = com.intellij.openapi.util.Key.create("EditorSettings");
  public static final com.intellij.openapi.util.Key<com.intellij.openapi.editor.ex.util.LexerEditorHighlighter> HIGHLIGHTER_KEY =
    com.intellij.openapi.util.Key.create("EditorHighlighter");

  private static final EditorFactory INSTANCE = new EditorFactory() {
  };

  public static EditorFactory getInstance() {
    return INSTANCE;
  }

  /** A document over the text, not backed by a file. */
  public Document createDocument(@org.jetbrains.annotations.NotNull CharSequence text) {
    return new com.intellij.openapi.editor.impl.DocumentImpl(text);
  }

  /** A read-only editor over the document (headless: its component is an empty panel). */
  public Editor createViewer(@org.jetbrains.annotations.NotNull Document document) {
    return createViewer(document, null);
  }

  public Editor createViewer(@org.jetbrains.annotations.NotNull Document document, @org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project) {
    return new ViewerEditor(document, project);
  }

  public void releaseEditor(@org.jetbrains.annotations.NotNull Editor editor) {
  }

  private static final class ViewerEditor extends com.intellij.openapi.util.UserDataHolderBase implements com.intellij.openapi.editor.ex.EditorEx {
    private final Document myDocument;
    private final com.intellij.openapi.project.Project myProject;
    private final javax.swing.JComponent myComponent = new javax.swing.JPanel();

    ViewerEditor(Document document, com.intellij.openapi.project.Project project) {
      myDocument = document;
      myProject = project;
    }

    @Override
    public Document getDocument() {
      return myDocument;
    }

    @Override
    public com.intellij.openapi.project.Project getProject() {
      return myProject;
    }

    @Override
    public javax.swing.JComponent getComponent() {
      return myComponent;
    }
  }
}
