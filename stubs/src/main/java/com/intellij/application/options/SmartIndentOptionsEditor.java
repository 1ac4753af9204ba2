// Stand-in for the host platform: the indent options editor that also edits the continuation indent.
package com.intellij.application.options;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Beyond the base editor, this adds only the continuation indent; the platform's version also has
 * a smart tabs check box.
 */
public class SmartIndentOptionsEditor extends IndentOptionsEditor {
  private final JSpinner myContinuationIndentField = new JSpinner(new SpinnerNumberModel(8, 0, 32, 1));

  @Override
  protected void addComponents(@NotNull JPanel panel) {
    super.addComponents(panel);
    panel.add(new JLabel("Continuation indent:"));
    panel.add(myContinuationIndentField);
  }

  @Override
  public void reset(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    super.reset(settings, options);
    myContinuationIndentField.setValue(options.CONTINUATION_INDENT_SIZE);
  }

  @Override
  public void apply(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    super.apply(settings, options);
    options.CONTINUATION_INDENT_SIZE = (Integer)myContinuationIndentField.getValue();
  }

  @Override
  public boolean isModified(@NotNull CodeStyleSettings settings, @NotNull CommonCodeStyleSettings.IndentOptions options) {
    return super.isModified(settings, options) || options.CONTINUATION_INDENT_SIZE != (Integer)myContinuationIndentField.getValue();
  }
}
