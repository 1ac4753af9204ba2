// Stand-in for the host platform: what a JAM model tree shows.
package com.intellij.jam.view.tree;

public interface JamTreeParameters {
  boolean showMembers();
}
