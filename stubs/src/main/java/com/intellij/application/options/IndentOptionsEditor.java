// Stand-in for the host platform: the editor of the indent options (indent, continuation indent, tab size, tabs).
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class IndentOptionsEditor {
  protected final JSpinner myIndentField = new JSpinner(new SpinnerNumberModel(4, 0, 32, 1));
  protected final JSpinner myTabSizeField = new JSpinner(new SpinnerNumberModel(4, 1, 32, 1));
  protected final JCheckBox myCbUseTab = new JCheckBox("Use tab character");
  private JPanel myPanel;

  @NotNull
  public JComponent createPanel() {
    if (myPanel == null) {
      myPanel = new JPanel();
      myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
      addComponents(myPanel);
    }
    return myPanel;
  }

  protected void addComponents(@NotNull JPanel panel) {
    panel.add(myCbUseTab);
    panel.add(new JLabel("Tab size:"));
    panel.add(myTabSizeField);
    panel.add(new JLabel("Indent:"));
    panel.add(myIndentField);
  }

  public void reset(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    myIndentField.setValue(options.INDENT_SIZE);
    myTabSizeField.setValue(options.TAB_SIZE);
    myCbUseTab.setSelected(options.USE_TAB_CHARACTER);
  }

  public void apply(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    options.INDENT_SIZE = (Integer)myIndentField.getValue();
    options.TAB_SIZE = (Integer)myTabSizeField.getValue();
    options.USE_TAB_CHARACTER = myCbUseTab.isSelected();
  }

  public boolean isModified(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    return options.INDENT_SIZE != (Integer)myIndentField.getValue() ||
           options.TAB_SIZE != (Integer)myTabSizeField.getValue() ||
           options.USE_TAB_CHARACTER != myCbUseTab.isSelected();
  }
}
