package com.intellij.sql.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A comma-separated list of references.
 */
public interface SqlReferenceList extends SqlCompositeElement {
  /**
   * Never null. Test for an empty list, not for null.
   */
  @NotNull
  List<SqlReferenceExpression> getReferenceList();
}
