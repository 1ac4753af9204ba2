/*
 * Registers a stylesheets entry in the settings tree that has a title and id but no panel of its
 * own. createComponent returns null, isModified always returns false, and apply and reset do
 * nothing, so this entry never stores any state.
 */
package com.intellij.lang.css.settings;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.psi.css.CssBundle;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class StylesheetsConfigurable implements SearchableConfigurable {
  public static final String ID = "configurable.stylesheets";

  @Nls
  @Override
  public String getDisplayName() {
    return CssBundle.message("css.stylesheets.configurable.title");
  }

  @Override
  public String getHelpTopic() {
    // The same ID string serves as both the help topic and the configurable id.
    return ID;
  }

  @Override
  public JComponent createComponent() {
    return null;
  }

  @Override
  public boolean isModified() {
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
  }

  @Override
  public void reset() {
  }

  @NotNull
  @Override
  public String getId() {
    return ID;
  }
}
