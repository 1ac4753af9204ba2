// Stand-in for the host platform: EditorImpl, a plain text editor over a Document (a Swing text area kept in step with
// the document's text when asked).
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class EditorImpl extends UserDataHolderBase implements EditorEx {
  /** Client property: the editor component ignores mouse moves. */
  public static final String IGNORE_MOUSE_TRACKING = "ignore_mouse_tracking";

  private final Document myDocument;
  private final Project myProject;
  /**
   * Typing in this text area does not reach the document, unlike the platform's editor, whose
   * typing edits it.
   */
  private final JTextArea myTextArea = new JTextArea();
  private final JScrollPane myScrollPane = new JScrollPane(myTextArea);
  private String myContextMenuGroupId;
  private boolean myPaintSelection = true;

  public EditorImpl(Document document, Project project) {
    myDocument = document;
    myProject = project;
    resetSizes();
    // the editor follows its document's changes
    document.addDocumentListener(new com.intellij.openapi.editor.event.DocumentListener() {
      @Override
      public void documentChanged(com.intellij.openapi.editor.event.DocumentEvent event) { resetSizes(); }
    });
  }

  @Override public Document getDocument() { return myDocument; }

  @Override public Project getProject() { return myProject; }

  @Override public JComponent getComponent() { return myScrollPane; }

  @Override
  public JComponent getContentComponent() { return myTextArea; }

  private boolean myDisposed;

  @Override
  public boolean isDisposed() { return myDisposed; }

  public void release() { myDisposed = true; }

  /** Shows the document's current text. */
  public void resetSizes() {
    // The platform recomputes the editor's size here; this class instead copies the document's
    // text into the text area.
    String text = myDocument.getText();
    if (!text.equals(myTextArea.getText())) myTextArea.setText(text);
  }

  public void setPaintSelection(boolean paintSelection) { myPaintSelection = paintSelection; }

  public boolean isPaintSelection() { return myPaintSelection; }

  @Override
  public void setVerticalScrollbarVisible(boolean visible) {
    myScrollPane.setVerticalScrollBarPolicy(visible ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
  }

  @Override
  public void setContextMenuGroupId(String groupId) { myContextMenuGroupId = groupId; }

  public String getContextMenuGroupId() { return myContextMenuGroupId; }
}
