// Stand-in for the host platform: checks a facet editor's settings.
package com.intellij.facet.ui;

import org.jetbrains.annotations.NotNull;

public abstract class FacetEditorValidator {
  @NotNull
  public abstract ValidationResult check();
}
