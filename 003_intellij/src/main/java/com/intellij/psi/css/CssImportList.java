package com.intellij.psi.css;

import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * The imports at the top of a stylesheet.
 */
public interface CssImportList extends CssElement {
  /**
   * Never null, so callers iterate without a null check.
   */
  @NotNull
  List<CssImport> getImports();
}
