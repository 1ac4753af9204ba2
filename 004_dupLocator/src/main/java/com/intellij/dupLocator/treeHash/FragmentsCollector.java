package com.intellij.dupLocator.treeHash;

import com.intellij.dupLocator.util.PsiFragment;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the fragments visitors find: fragments with the same hash are duplicates of one another.
 */
public interface FragmentsCollector {
  /**
   * @param hash     hash of the fragment's content
   * @param cost     how much code the fragment stands for (in the visitor's units)
   * @param fragment the fragment, or null when only the hash is counted
   */
  void add(int hash, int cost, @Nullable PsiFragment fragment);
}
