/*
 * Mutable named namespace that also records visibility and current state.
 */
package com.intellij.database.model.basic;

public interface BasicModMateNamespace extends BasicMateNamespace, BasicModNamespace, BasicModNamedElement {
  void setVisible(boolean visible);

  void setCurrent(boolean current);
}
