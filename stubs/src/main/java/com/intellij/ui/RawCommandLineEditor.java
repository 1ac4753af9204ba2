// Stand-in for the host platform: RawCommandLineEditor, a text field for a list of values, split and joined by the given
// functions (by default: whitespace).
package com.intellij.ui;

import com.intellij.util.Function;
import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RawCommandLineEditor extends JPanel {
  private final JTextField myTextField = new JTextField();
  private final Function<String, List<String>> myLineParser;
  private final Function<List<String>, String> myLineJoiner;
  /**
   * The caption is only kept: the stub has no expand button or dialog, where the platform uses it
   * as the title of the editing dialog.
   */
  private String myDialogCaption = "";

  public RawCommandLineEditor() {
    // This default splits on whitespace alone, so quoted values containing spaces are split,
    // unlike the platform's default parser, which honours quotes.
    this(s -> Arrays.asList(s.trim().split("\\s+")), strings -> String.join(" ", strings));
  }

  public RawCommandLineEditor(Function<String, List<String>> lineParser, Function<List<String>, String> lineJoiner) {
    super(new BorderLayout());
    myLineParser = lineParser;
    myLineJoiner = lineJoiner;
    add(myTextField, BorderLayout.CENTER);
  }

  public JTextField getTextField() { return myTextField; }

  public String getText() { return myTextField.getText(); }

  public void setText(String text) { myTextField.setText(text); }

  public List<String> getValues() { return myLineParser.fun(getText()); }

  public void setValues(List<String> values) { setText(myLineJoiner.fun(values)); }

  public String getDialogCaption() { return myDialogCaption; }

  public void setDialogCaption(String caption) { myDialogCaption = caption; }
}
