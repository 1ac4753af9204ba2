// Stand-in for the host platform: ConfigurableUi, a settings form for settings of type S.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface ConfigurableUi<S> {
  void reset(S settings);

  boolean isModified(S settings);

  void apply(S settings) throws ConfigurationException;

  JComponent getComponent();
}
