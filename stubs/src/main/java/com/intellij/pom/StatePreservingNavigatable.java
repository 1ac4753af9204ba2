// Stand-in for the host platform: StatePreservingNavigatable (com.intellij.pom), goes to a place and can keep the
// state (selection, scrolling) of an editor already open there.
package com.intellij.pom;

public interface StatePreservingNavigatable extends Navigatable {
  void navigate(boolean requestFocus, boolean preserveState);
}
