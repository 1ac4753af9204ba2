/*
 * Describes how a relationship role appears as a tree node. Its label names the opposite role's
 * table, adding the opposite attribute when one is set, with a fixed relationship icon and
 * tooltip. The node offers no delete provider and sorts with a fixed weight of 40.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.project.Project;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

public class DatabaseRelationshipRoleNodeDescriptor extends JavaeeNodeDescriptor<DatabaseRelationshipData.Role> {

  public DatabaseRelationshipRoleNodeDescriptor(Project project, NodeDescriptor parentDescriptor, Object parameters, DatabaseRelationshipData.Role element) {
    super(project, parentDescriptor, parameters, element);
  }

  protected String getNewNodeText() {
    final String attribute = getElement().getOppositeRole().getAttribute();
    final String table = getElement().getOppositeRole().getTable().getName();
    // Example: opposite table ORDERS with attribute customer gives "ORDERS.customer"; a null or
    // empty attribute gives just "ORDERS".
    return attribute == null || attribute.length() == 0 ? table : table + "." + attribute;
  }

  public String getNewTooltip() {
    return JpaMessages.message("tooltip.text.data.source.relation");
  }

  public DeleteProvider getDeleteProvider() {
    return null;
  }

  protected Icon getNewIcon() {

    return JavaeeIcons.RELATIONSHIP_ICON;
  }

  public int getWeight() {
    return 40;
  }
}
