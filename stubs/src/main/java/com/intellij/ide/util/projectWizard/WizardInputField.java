// Stand-in for the host platform: an input of the new-project wizard that fills a template parameter.
package com.intellij.ide.util.projectWizard;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.io.File;
import java.util.Collections;
import java.util.Map;

public abstract class WizardInputField<T extends JComponent> {
  private final String myId;
  private final String myDefaultValue;

  protected WizardInputField(@NotNull String id, String defaultValue) {
    myId = id;
    myDefaultValue = defaultValue;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  public String getDefaultValue() {
    return myDefaultValue;
  }

  public abstract String getLabel();

  public abstract T getComponent();

  public abstract String getValue();

  /** The template parameters this input sets: its own id to its value. */
  @NotNull
  public Map<String, String> getValues() {
    return Collections.singletonMap(myId, getValue());
  }

  /** Whether the file of the template goes into the new project. */
  public boolean acceptFile(File file) {
    return true;
  }

  public void setValue(String value) {
  }
}
