/*
 * Read-only monospaced text area inside a scroll pane. setText replaces the text and scrolls back
 * to the start.
 */
package com.intellij.database.csv.ui.preview;

import com.intellij.openapi.Disposable;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * Read-only text area for previewing text, in a monospaced font.
 */
public class TextView {
  private final JTextArea myTextArea = new JTextArea();
  private final JScrollPane myScrollPane = new JScrollPane(myTextArea);

  public TextView(@NotNull Disposable parent) {
    myTextArea.setEditable(false);
    // The default font size is kept and only the family changes, so columns of text line up.
    myTextArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, myTextArea.getFont().getSize()));
  }

  public void setText(@NotNull String text) {
    myTextArea.setText(text);
    // Moving the caret to 0 scrolls the view back to the top.
    myTextArea.setCaretPosition(0);
  }

  @NotNull
  public JComponent getComponent() {
    return myScrollPane;
  }
}
