// Stand-in for the host platform: TreeState (com.intellij.ide.util.treeView), the expanded paths of a tree,
// kept by the text of their nodes.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.ui.tree.TreeVisitor;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Function;

/**
 * Keeps only the expanded paths, each as the String.valueOf texts of its nodes from the root, and
 * finds them again by that text; the platform class also records the selected paths, which this
 * stub drops.
 */
public class TreeState {
  /** A client property of a tree: visits its paths through the model, used to restore a state. */
  public static final Key<Function<TreeVisitor, Promise<TreePath>>> VISIT = Key.create("TreeState.VISIT");

  private final List<List<String>> myExpanded = new ArrayList<>();

  private TreeState() {
  }

  @NotNull
  public static TreeState createOn(@NotNull JTree tree) {
    TreeState state = new TreeState();
    Object root = tree.getModel() == null ? null : tree.getModel().getRoot();
    Enumeration<TreePath> paths = root == null ? null : tree.getExpandedDescendants(new TreePath(root));
    while (paths != null && paths.hasMoreElements()) {
      List<String> names = new ArrayList<>();
      for (Object o : paths.nextElement().getPath()) names.add(String.valueOf(o));
      state.myExpanded.add(names);
    }
    return state;
  }

  @NotNull
  public static TreeState createFrom(@NotNull Element element) {
    TreeState state = new TreeState();
    for (Object path : element.getChildren("path")) {
      List<String> names = new ArrayList<>();
      for (Object item : ((Element)path).getChildren("item")) names.add(((Element)item).getAttributeValue("name"));
      state.myExpanded.add(names);
    }
    return state;
  }

  public void writeExternal(@NotNull Element element) throws WriteExternalException {
    for (List<String> names : myExpanded) {
      Element path = new Element("path");
      for (String name : names) path.addContent(new Element("item").setAttribute("name", name));
      element.addContent(path);
    }
  }

  /** Expands the saved paths whose nodes are there now. */
  public void applyTo(@NotNull JTree tree, Object root) {
    TreeModel model = tree.getModel();
    if (model == null || root == null) return;
    for (List<String> names : myExpanded) {
      if (names.isEmpty() || !names.get(0).equals(String.valueOf(root))) continue;
      TreePath path = new TreePath(root);
      for (String name : names.subList(1, names.size())) {
        Object node = path.getLastPathComponent();
        Object next = null;
        for (int i = 0, n = model.getChildCount(node); i < n && next == null; i++) {
          Object child = model.getChild(node, i);
          if (name.equals(String.valueOf(child))) next = child;
        }
        if (next == null) break;
        path = path.pathByAddingChild(next);
      }
      tree.expandPath(path);
    }
  }
}
