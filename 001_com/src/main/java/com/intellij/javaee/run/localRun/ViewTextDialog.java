/*
 * Shows a text in a dialog as a read-only text area of 20 rows by 80 columns inside a scroll pane.
 */
package com.intellij.javaee.run.localRun;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.ScrollPaneFactory;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Shows a text (e.g. the default startup script) read-only.
 */
public class ViewTextDialog extends DialogWrapper {
  private final String myText;

  public ViewTextDialog(String text, String title) {
    super(true);
    myText = text;
    setTitle(title);
    // init comes last because it builds the center panel, which reads myText.
    init();
  }

  protected JComponent createCenterPanel() {
    JTextArea area = new JTextArea(myText, 20, 80);
    area.setEditable(false);
    return ScrollPaneFactory.createScrollPane(area);
  }
}
