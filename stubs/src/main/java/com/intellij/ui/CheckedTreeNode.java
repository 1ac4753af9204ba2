// Stand-in for the host platform: CheckedTreeNode (com.intellij.ui).
package com.intellij.ui;

public class CheckedTreeNode extends javax.swing.tree.DefaultMutableTreeNode {
  protected boolean isChecked=true;
  private boolean enabled=true;
  public CheckedTreeNode(){}
  public CheckedTreeNode(Object userObject){super(userObject);}
  public boolean isChecked(){return isChecked;}
  public void setChecked(boolean checked){isChecked=checked;}
  public boolean isEnabled(){return enabled;}
  public void setEnabled(boolean enabled){this.enabled=enabled;}
}
