// Stand-in for the host platform: ConsoleViewImpl, a console whose printed text is kept in a document shown in a
// read-only editor.
package com.intellij.execution.impl;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.Project;
import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ConsoleViewImpl extends JPanel implements ConsoleView {
  private final Project myProject;
  private final Document myHistoryDocument = new DocumentImpl("");
  private final EditorImpl myHistoryViewer;
  private boolean myEmulateCarriageReturn = true;

  /**
   * The viewer flag is ignored in this stub; the platform console uses it.
   */
  public ConsoleViewImpl(Project project, boolean viewer) {
    super(new BorderLayout());
    myProject = project;
    myHistoryViewer = new EditorImpl(myHistoryDocument, project);
    add(myHistoryViewer.getComponent(), BorderLayout.CENTER);
  }

  public Project getProject() { return myProject; }

  public EditorImpl getHistoryViewer() { return myHistoryViewer; }

  public Document getHistoryDocument() { return myHistoryDocument; }

  /** The printed text so far. */
  public String getText() { return myHistoryDocument.getText(); }

  public void setEmulateCarriageReturn(boolean emulate) { myEmulateCarriageReturn = emulate; }

  /**
   * The content type is ignored, so printed text gets no colour, unlike the platform console.
   */
  @Override
  public void print(String text, ConsoleViewContentType contentType) {
    synchronized (myHistoryDocument) {
      if (myEmulateCarriageReturn && text.indexOf('\r') >= 0 && text.indexOf("\r\n") < 0) {
        // a lone CR returns to the start of the current line: the rest overwrites it
        String current = myHistoryDocument.getText();
        int lineStart = current.lastIndexOf('\n') + 1;
        String after = text.substring(text.lastIndexOf('\r') + 1);
        myHistoryDocument.replaceString(lineStart, current.length(), after);
      }
      else {
        myHistoryDocument.insertString(myHistoryDocument.getTextLength(), text);
      }
    }
    SwingUtilities.invokeLater(myHistoryViewer::resetSizes);
  }

  @Override
  public void clear() {
    synchronized (myHistoryDocument) {
      myHistoryDocument.replaceString(0, myHistoryDocument.getTextLength(), "");
    }
    SwingUtilities.invokeLater(myHistoryViewer::resetSizes);
  }

  /**
   * Empty in this stub, so nothing scrolls; the platform console scrolls its editor to the offset.
   */
  @Override
  public void scrollTo(int offset) { }

  public void scrollToEnd() { scrollTo(myHistoryDocument.getTextLength()); }

  @Override
  public JComponent getComponent() { return this; }

  @Override
  public void dispose() { myHistoryViewer.release(); }
}
