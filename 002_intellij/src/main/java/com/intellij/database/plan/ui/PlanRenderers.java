/*
 * Draws each row of the plan tree as one label whose icon depends on the kind of plan node and
 * whose text is the node's display title. Any tree cell whose value is not a PlanTreeNode is drawn
 * blank.
 */
package com.intellij.database.plan.ui;

import com.intellij.database.plan.PlanModel;
import com.intellij.icons.AllIcons;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.UIUtil;

import icons.DatabaseIcons;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

public class PlanRenderers {
  /**
   * The same label is set up again and returned for every cell. Each call must therefore set the
   * foreground, icon and text, or values from the row painted before would show through.
   */
  public static class ActionRenderer implements TreeCellRenderer {
    private final JLabel myLabel = new JLabel();

    @Override
    public Component getTreeCellRendererComponent(final JTree tree, final Object value,
                                                  final boolean selected, final boolean expanded,
                                                  final boolean leaf, final int row, final boolean hasFocus) {
      PlanTreeNode node = ObjectUtils.tryCast(value, PlanTreeNode.class);

      myLabel.setForeground(UIUtil.getListForeground(selected));

      if (node == null) {
        myLabel.setIcon(null);
        myLabel.setText(null);
      } else {
        // The kinds are tested in this order and the first match picks the icon. Reordering the
        // branches can change the icon of a type that is a kind of more than one of them.
        if (node.getNode().getType().isKindOf(PlanModel.NodeType.SET_OP)) {
          myLabel.setIcon(AllIcons.Toolbar.Filterdups);
        } else if (node.getNode().getType().isKindOf(PlanModel.NodeType.TEMPORARY)) {
          myLabel.setIcon(DatabaseIcons.Table);
        } else if (node.getNode().getType().isKindOf(PlanModel.NodeType.SUBQUERY)) {
          // This casts to SubQueryNode, so any node whose type is a kind of SUBQUERY must be that
          // class. Correlated and uncorrelated subqueries get different icons.
          myLabel.setIcon(((PlanModel.SubQueryNode) node.getNode()).isCorrelated() ? DatabaseIcons.SchemaRefresh : DatabaseIcons.Rollback);
        } else if (node.getNode().getType().isKindOf(PlanModel.NodeType.SELECT)) {
          myLabel.setIcon(DatabaseIcons.SqlSelectStatement);
        } else if (node.getNode().getType().isKindOf(PlanModel.NodeType.STATEMENT)) {
          myLabel.setIcon(DatabaseIcons.SqlDmlStatement);
        } else if (node.getNode().getType().isKindOf(PlanModel.NodeType.INDEX_SCAN)) {
          myLabel.setIcon(DatabaseIcons.GoldKey);
        } else if (node.getNode().getType().isKindOf(PlanModel.NodeType.DATA)) {
          myLabel.setIcon(DatabaseIcons.Table);
        } else if (node.getNode().getType().isKindOf(PlanModel.NodeType.GROUP_BY)) {
          myLabel.setIcon(DatabaseIcons.SqlGroupByType);
        } else {
          myLabel.setIcon(null);
        }
        myLabel.setText(node.getNode().getDisplayTitle());
      }

      return myLabel;
    }
  }
}
