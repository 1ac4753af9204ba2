// Stand-in for the host platform: a member offered by a "Generate" chooser, shown under its parent node.
package com.intellij.codeInsight.generation;

public interface ClassMember extends MemberChooserObject {
  MemberChooserObject getParentNodeDelegate();
}
