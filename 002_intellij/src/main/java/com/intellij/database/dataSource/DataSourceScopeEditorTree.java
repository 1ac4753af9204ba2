/*
 * Defines the checkbox tree used to pick a data source's scope, where a node may list an All entry
 * and a Current entry ahead of its regular children. MyNode holds the optional CurNode, and
 * CurNode records which database object is current. The renderer labels each kind of node and
 * marks the object that its parent's Current entry points at. createNode wraps a MyNode in a
 * CheckedTreeNode whose check state lives in the MyNode itself. getTree recovers the tree from an
 * action's data context.
 */
package com.intellij.database.dataSource;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.view.ui.DbCheckBoxTree;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.ColoredTreeCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.ThreeStateCheckBox;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DataSourceScopeEditorTree extends DbCheckBoxTree<DataSourceScopeEditorTree.MyNode> {

  static class MyNode extends DbCheckBoxTree.MyNode<DataSourceScopeEditorTree.MyNode> {
    /**
     * Non-null exactly while setHasAllAndCur(true) is in effect.
     */
    private CurNode myCurNode = null;

    public MyNode(String name, ObjectKind childKind, Object object) {
      super(name, childKind, object);
    }

    @Nullable
    public CurNode getCurrentSibling() {
      // The Current entry belongs to the parent, so siblings share it and compare their objects
      // against it.
      MyNode parent = getParent();
      return parent == null ? null : parent.getCurNode();
    }

    @Nullable
    public CurNode getCurNode() {
      return myCurNode;
    }

    @Override
    protected @NotNull MyNode createAll() {
      // The "*" literal marks the All node, and the renderer and isLeaf test it by reference,
      // which matches because Java interns string literals.
      return new MyNode("All", getChildKind(), "*");
    }

    @Override
    public @NotNull Iterable<MyNode> getSimpleChildNodes() {
      // Puts the Current node first, ahead of the inherited children.
      return myCurNode == null ? super.getSimpleChildNodes() : JBIterable.<MyNode>of(myCurNode).append(super.getSimpleChildNodes());
    }

    /**
     * Returns early when the Current node's presence already matches value, so repeated calls
     * neither duplicate the node nor reset its object.
     */
    public void setHasAllAndCur(boolean value) {
      setHasAll(value);
      if (value == (myCurNode != null)) return;
      if (value) {
        // A new Current node starts with no object; setCurObject fills it in later.
        myCurNode = new CurNode(getChildKind(), null);
        reparent(Collections.singletonList(myCurNode));
      }
      else {
        // Disabling only drops the field, and getSimpleChildNodes stops listing the node from then
        // on.
        myCurNode = null;
      }
    }
  }

  static class CurNode extends MyNode {
    private DasObject myCurObject;

    public CurNode(ObjectKind childKind, DasObject curObject) {
      super("Current", childKind, "@");
      myCurObject = curObject;
    }

    public DasObject getCurObject() {
      return myCurObject;
    }

    public void setCurObject(DasObject curObject) {
      myCurObject = curObject;
    }
  }

  private static class MyTreeCellRenderer
    extends DbCheckBoxTree.CellWithUnderlinedAllRenderer<DataSourceScopeEditorTree.MyNode> {
    @Override
    protected void customizeCheckboxRenderer(DataSourceScopeEditorTree.MyNode node) {
      // The root has no parent and is drawn without text.
      if (node.getParent() == null) return; // root
      ColoredTreeCellRenderer renderer = getTextRenderer();
      renderText(node, renderer);
      if (node.getObject() instanceof DasObject) {
        CurNode cur = node.getCurrentSibling();
        // Shows an unchecked object as partly selected when the checked Current entry already
        // covers it.
        if (cur != null && cur.getCurObject() == node.getObject() && cur.isChecked() && !myCheckbox.isSelected()) {
          myCheckbox.setState(ThreeStateCheckBox.State.DONT_CARE);
        }
      }
    }

    @Override
    protected void renderText(DataSourceScopeEditorTree.MyNode node, ColoredTextContainer renderer) {
      String name = node.getName();
      if (node.getObject() instanceof DasObject) {
        if (StringUtil.isEmpty(name)) {
          renderer.append("<Unnamed>", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
        else {
          renderer.append(name, node.getKind() == ObjectKind.DATABASE ? SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES
                                                                      : SimpleTextAttributes.REGULAR_ATTRIBUTES);
        }
        CurNode cur = node.getCurrentSibling();
        if (cur != null && cur.getCurObject() == node.getObject()) {
          // For example, the current schema gets the suffix "  (Current schema)".
          renderer.append("  (Current " + node.getKind().code() + ")", SimpleTextAttributes.GRAYED_ATTRIBUTES);
        }
      }
      else if (node instanceof CurNode) {
        renderer.append("Current " + node.getKind().code(), SimpleTextAttributes.REGULAR_ATTRIBUTES);
        DasObject curObject = ((CurNode)node).getCurObject();
        if (curObject != null) {
          renderer.append(" (" + curObject.getName() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
      }
      else if (node.getObject() == "*") {
        renderer.append("All " + StringUtil.pluralize(node.getKind().code()), SimpleTextAttributes.REGULAR_ATTRIBUTES);
      }
      else {
        // Nodes matching none of the branches above, such as plain names, are drawn in the
        // excluded style.
        renderer.append(StringUtil.isEmpty(name) ? "<Unnamed>" : name, SimpleTextAttributes.EXCLUDED_ATTRIBUTES);
      }
    }
  }


  public DataSourceScopeEditorTree(@NotNull CheckedTreeNode root) {
    super(root, new DataSourceScopeEditorTree.MyTreeCellRenderer());
  }

  static CheckedTreeNode createNode(MyNode node) {
    return new CheckedTreeNode(node) {
      @Override
      public boolean isChecked() {
        // Check state is read from and written to the wrapped MyNode, so the tree and the model
        // share one value.
        return ((MyNode)getUserObject()).isChecked();
      }

      @Override
      public void setChecked(boolean checked) {
        ((MyNode)getUserObject()).setChecked(checked);
      }

      @Override
      public boolean isLeaf() {
        MyNode userNode = ObjectUtils.tryCast(getUserObject(), MyNode.class);
        if (userNode == null) return super.isLeaf();
        // && binds tighter than ||: All and Current nodes are leaves only while they have no
        // children, and schema nodes are always leaves.
        return (userNode.getObject() == "*" || userNode instanceof CurNode) && userNode.getChildNodes().isEmpty() ||
               userNode.getKind() == ObjectKind.SCHEMA;
      }
    };
  }

  @Nullable
  static DataSourceScopeEditorTree getTree(DataContext dataContext) {
    // Returns null unless the context component is this kind of tree.
    return ObjectUtils.tryCast(PlatformDataKeys.CONTEXT_COMPONENT.getData(dataContext), DataSourceScopeEditorTree.class);
  }
}
