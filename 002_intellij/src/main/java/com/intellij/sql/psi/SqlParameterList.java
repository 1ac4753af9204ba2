package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The parameters of a routine.
 */
public interface SqlParameterList extends SqlCompositeElement {
  /**
   * Never null; empty when the routine declares no parameters.
   */
  @NotNull
  List<SqlParameterDefinition> getParameters();
}
