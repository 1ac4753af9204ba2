/*
 * Shows five check boxes that mirror the DISTINGUISH_* flags of the application-wide
 * DuplocatorSettings and follows the settings page cycle. createComponent lays the boxes out and
 * loads them through reset, isModified compares them with the stored flags, and apply copies them
 * back. Each method fetches the settings instance anew instead of caching it.
 */
package com.intellij.dupLocator;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Settings of the Java duplicate search: which kinds of names make two fragments different.
 */
public class JavaDuplocatorSettingsEditor implements DuplocatorSettingsEditor {
  private final JCheckBox myVariables = new JCheckBox("Distinguish variables");
  private final JCheckBox myFields = new JCheckBox("Distinguish fields");
  private final JCheckBox myMethods = new JCheckBox("Distinguish methods");
  private final JCheckBox myTypes = new JCheckBox("Distinguish types");
  private final JCheckBox myLiterals = new JCheckBox("Distinguish literals");

  @NotNull
  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    for (JCheckBox box : new JCheckBox[]{myVariables, myFields, myMethods, myTypes, myLiterals}) panel.add(box);
    // Filling the boxes here means a freshly created page already shows the stored flags instead
    // of all-unchecked boxes.
    reset();
    return panel;
  }

  @Override
  public boolean isModified() {
    DuplocatorSettings settings = DuplocatorSettings.getInstance();
    // Returns true as soon as any one of the five boxes differs from its flag; the pairing of
    // boxes and flags here must match apply and reset, box for box.
    return myVariables.isSelected() != settings.DISTINGUISH_VARIABLES || myFields.isSelected() != settings.DISTINGUISH_FIELDS ||
           myMethods.isSelected() != settings.DISTINGUISH_METHODS || myTypes.isSelected() != settings.DISTINGUISH_TYPES ||
           myLiterals.isSelected() != settings.DISTINGUISH_LITERALS;
  }

  @Override
  public void apply() {
    DuplocatorSettings settings = DuplocatorSettings.getInstance();
    // Each value goes straight into the shared settings object with no checking, since every flag
    // is a plain boolean.
    settings.DISTINGUISH_VARIABLES = myVariables.isSelected();
    settings.DISTINGUISH_FIELDS = myFields.isSelected();
    settings.DISTINGUISH_METHODS = myMethods.isSelected();
    settings.DISTINGUISH_TYPES = myTypes.isSelected();
    settings.DISTINGUISH_LITERALS = myLiterals.isSelected();
  }

  @Override
  public void reset() {
    DuplocatorSettings settings = DuplocatorSettings.getInstance();
    myVariables.setSelected(settings.DISTINGUISH_VARIABLES);
    myFields.setSelected(settings.DISTINGUISH_FIELDS);
    myMethods.setSelected(settings.DISTINGUISH_METHODS);
    myTypes.setSelected(settings.DISTINGUISH_TYPES);
    myLiterals.setSelected(settings.DISTINGUISH_LITERALS);
  }
}
