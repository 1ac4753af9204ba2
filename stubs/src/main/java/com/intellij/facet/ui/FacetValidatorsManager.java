// Stand-in for the host platform: runs the validators of a facet editor.
package com.intellij.facet.ui;

public interface FacetValidatorsManager {
  void registerValidator(FacetEditorValidator validator, javax.swing.JComponent... componentsToWatch);

  void validate();
}
