// Stand-in for the host platform: FieldPanel (com.intellij.ui), a labeled text field with an optional browse
// button.
package com.intellij.ui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.awt.BorderLayout;
import java.awt.event.ActionListener;

public class FieldPanel extends javax.swing.JPanel {
  private final JTextField myTextField = new JTextField();

  public FieldPanel() {
    this(null, null, null, null);
  }

  /**
   * @param viewerDialogTitle    title of the host's dialog for editing long text; not shown here
   * @param browseButtonListener when set, a "..." button calls it
   * @param documentListener     runs on every text change
   */
  public FieldPanel(String labelText, String viewerDialogTitle, ActionListener browseButtonListener, Runnable documentListener) {
    super(new BorderLayout());
    if (labelText != null) add(new JLabel(labelText), BorderLayout.NORTH);
    add(myTextField, BorderLayout.CENTER);
    if (browseButtonListener != null) {
      JButton browse = new JButton("...");
      browse.addActionListener(browseButtonListener);
      add(browse, BorderLayout.EAST);
    }
    if (documentListener != null) {
      myTextField.getDocument().addDocumentListener(new DocumentListener() {
        @Override public void insertUpdate(DocumentEvent e) { documentListener.run(); }
        @Override public void removeUpdate(DocumentEvent e) { documentListener.run(); }
        @Override public void changedUpdate(DocumentEvent e) { documentListener.run(); }
      });
    }
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }
}
