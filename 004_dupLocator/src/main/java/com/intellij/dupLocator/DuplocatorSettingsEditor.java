package com.intellij.dupLocator;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Settings page part of one language's duplicate search.
 */
public interface DuplocatorSettingsEditor {
  @NotNull
  JComponent createComponent();

  /**
   * True when the component differs from the settings; apply writes it, reset reads it back.
   */
  boolean isModified();

  void apply();

  void reset();
}
