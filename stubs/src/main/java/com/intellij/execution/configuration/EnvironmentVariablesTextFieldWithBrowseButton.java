// Stand-in for the host platform: EnvironmentVariablesTextFieldWithBrowseButton (com.intellij.execution.configuration),
// environment variables edited as text "NAME=value;NAME2=value2".
package com.intellij.execution.configuration;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Edits environment variables in a single text field with no browse button or dialog, unlike the
 * platform; the text is parsed into NAME=value pairs split at semicolons.
 */
public class EnvironmentVariablesTextFieldWithBrowseButton extends javax.swing.JPanel {
  private final JTextField myTextField = new JTextField();

  public EnvironmentVariablesTextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
  }

  @NotNull
  public Map<String, String> getEnvs() {
    Map<String, String> envs = new LinkedHashMap<>();
    for (String pair : myTextField.getText().split(";")) {
      int eq = pair.indexOf('=');
      if (eq <= 0) continue;
      envs.put(pair.substring(0, eq).trim(), pair.substring(eq + 1));
    }
    return envs;
  }

  public void setEnvs(@NotNull Map<String, String> envs) {
    StringBuilder text = new StringBuilder();
    for (Map.Entry<String, String> entry : envs.entrySet()) {
      if (text.length() > 0) text.append(';');
      text.append(entry.getKey()).append('=').append(entry.getValue());
    }
    myTextField.setText(text.toString());
  }
}
