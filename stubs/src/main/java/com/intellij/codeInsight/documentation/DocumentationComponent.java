// Stand-in for the host platform: a panel that shows documentation text.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class DocumentationComponent extends JPanel implements Disposable {
  /** The background of documentation popups. */
  public static final com.intellij.openapi.editor.colors.ColorKey COLOR_KEY =
    com.intellij.openapi.editor.colors.ColorKey.createColorKey("DOCUMENTATION_COLOR", new java.awt.Color(0xF7, 0xF7, 0xF7));

  private final JEditorPane myEditorPane = new JEditorPane("text/plain", "");
  private final DocumentationManager myManager;

  public DocumentationComponent(@NotNull DocumentationManager manager) {
    super(new BorderLayout());
    myManager = manager;
    myEditorPane.setEditable(false);
    add(myEditorPane, BorderLayout.CENTER);
  }

  public void setText(@NotNull String text) {
    myEditorPane.setText(text);
  }

  /** Shows the new text when the component still shows the documentation of the element. */
  public void replaceText(@NotNull String text, @org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement element) {
    // The element is ignored, so the text is always replaced.
    setText(text);
  }

  public String getText() {
    return myEditorPane.getText();
  }

  @Override
  public void dispose() {
  }
}
