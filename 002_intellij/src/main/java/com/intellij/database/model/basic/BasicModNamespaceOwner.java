package com.intellij.database.model.basic;

import com.intellij.database.model.families.ModNamingFamily;

/**
 * A namespace owner that can be changed.
 */
public interface BasicModNamespaceOwner extends BasicNamespaceOwner, BasicModElement {
  /**
   * Narrowed to a modifiable family, so namespaces can be created or renewed through it.
   */
  @Override
  ModNamingFamily<? extends BasicModMateNamespace> getNamespaces();
}
