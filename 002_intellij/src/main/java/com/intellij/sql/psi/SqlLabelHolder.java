package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A block that defines labels.
 */
public interface SqlLabelHolder extends SqlElement {
  /**
   * The wildcard lets holders return lists of any SqlDefinition subtype.
   */
  @NotNull
  List<? extends SqlDefinition> getLabels();
}
