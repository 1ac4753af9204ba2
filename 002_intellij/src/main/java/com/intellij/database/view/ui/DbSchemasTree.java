/*
 * Checkbox tree for picking schemas and other database objects. Each CheckedTreeNode forwards its
 * checked state to its MyNode user object, so the state lives in MyNode. The renderer picks the
 * icon by data-source type and the text style by object type. It shows an "All …" row for the "*"
 * placeholder node that createAll builds.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ObjectKind;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import icons.DatabaseIcons;

import org.jetbrains.annotations.NotNull;

public class DbSchemasTree extends DbCheckBoxTree<DbSchemasTree.MyNode> {
  public static CheckedTreeNode createNode(MyNode root) {
    // Both the getter and the setter go through the user object, so no checked state is kept on
    // the tree node itself.
    return new CheckedTreeNode(root) {
      @Override
      public boolean isChecked() {
        return ((MyNode) this.getUserObject()).isChecked();
      }

      @Override
      public void setChecked(boolean selected) {
        ((MyNode) this.getUserObject()).setChecked(selected);
      }
    };
  }

  public DbSchemasTree(@NotNull CheckedTreeNode root) {
    super(root, new MyTreeCellRenderer());
  }

  private static class MyTreeCellRenderer extends CellWithUnderlinedAllRenderer<MyNode> {
    @Override
    protected void customizeCheckboxRenderer(MyNode node) {
      // The root node gets neither an icon nor text.
      if (node.getParent() == null) {
        return;
      }

      ColoredTreeCellRenderer renderer = getTextRenderer();

      // Local data sources show their own base icon and SQL data sources show the DDL icon; other
      // objects keep whatever icon is already set.
      if (node.getObject() instanceof LocalDataSource) {
        renderer.setIcon(((LocalDataSource)node.getObject()).getBaseIcon());
      }
      else if (node.getObject() instanceof SqlDataSource) {
        renderer.setIcon(DatabaseIcons.DdlDbms);
      }

      renderText(node, renderer);
    }

    @Override
    protected void renderText(MyNode node, ColoredTextContainer renderer) {
      String name = node.getName();
      // Model objects and database systems render by name: an empty name becomes a gray
      // "<Unnamed>", shadow nodes are gray, and the rest are regular.
      if (node.getObject() instanceof DasObject || node.getObject() instanceof DatabaseSystem) {
        if (StringUtil.isEmpty(name)) {
          renderer.append("<Unnamed>", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
        else {
          renderer.append(name, node.isShadow() ? SimpleTextAttributes.GRAY_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES);
        }
      }
      else if (node.getObject() == "*") {
        String name1 = StringUtil.toLowerCase(StringUtil.pluralize(node.getKind().name()));
        renderer.append("All " + StringUtil.capitalizeWords(name1, true), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }
      else {
        // Any other object is drawn in the excluded style.
        renderer.append(StringUtil.isEmpty(name) ? "<Unnamed>" : name, SimpleTextAttributes.EXCLUDED_ATTRIBUTES);
      }
    }
  }

  public static class MyNode extends DbCheckBoxTree.MyNode<MyNode> {
    public MyNode(String title, ObjectKind kind, Object obj) {
      super(title, kind, obj);
    }

    @NotNull
    @Override
    protected MyNode createAll() {
      // Builds the placeholder node for the child kind, carrying "*" as its object so the renderer
      // shows it as an "All" row.
      return new MyNode("All", getChildKind(), "*");
    }
  }
}
