// Stand-in for the host platform: MultiLineLabel, a label showing the line breaks of its text.
package com.intellij.openapi.ui.ex;

import javax.swing.JLabel;

public class MultiLineLabel extends JLabel {
  public MultiLineLabel(String text) {
    setText(text);
  }

  @Override
  public void setText(String text) {
    super.setText(text == null || !text.contains("\n") ? text
                  : "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>");
  }
}
