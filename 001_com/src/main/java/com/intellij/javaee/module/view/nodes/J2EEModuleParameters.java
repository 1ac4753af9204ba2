package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;

/**
 * What the Java EE trees show: with members, class nodes list their methods and facet nodes their descriptors.
 */
public class J2EEModuleParameters implements JamTreeParameters {
  private final boolean myShowMembers;

  public J2EEModuleParameters(boolean showMembers) {
    myShowMembers = showMembers;
  }

  public boolean showMembers() {
    return myShowMembers;
  }

  /** Whether the node is shown; every node by default (a dialog's tree may leave some out). */
  public boolean isNodeEnabled(NodeDescriptor nodeDescriptor) {
    // Nothing is filtered out here.
    return true;
  }
}
