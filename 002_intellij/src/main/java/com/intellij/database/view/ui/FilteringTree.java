package com.intellij.database.view.ui;

import com.intellij.openapi.project.Project;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.treeStructure.Tree;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A tree over user objects of type U shown through tree nodes of type T. Subclasses keep the user objects
 * (rebuildTree) and say how to make a node and where the children are; the search model turns the objects
 * into nodes, reusing the node made for an object before. A filter text, when set, keeps only the objects
 * whose text contains it, together with their ancestors and descendants.
 */
public abstract class FilteringTree<T extends DefaultMutableTreeNode, U> {
  private final Project myProject;
  private final Tree myTree;
  private final SearchTreeModel<T, U> myModel;
  /**
   * Always trimmed and never null; "" means no filter.
   */
  private String myFilter = "";

  public FilteringTree(@NotNull Project project, @NotNull Tree tree, @NotNull T root) {
    myProject = project;
    myTree = tree;
    myModel = new SearchTreeModel<>(root, this);
    tree.setModel(myModel);
  }

  /**
   * Nodes are checked against this class before being cast, since the tree may hold nodes of other
   * kinds.
   */
  protected abstract Class<? extends T> getNodeClass();

  @NotNull
  protected abstract T createNode(@Nullable U obj);

  @NotNull
  protected abstract Iterable<U> getChildren(@NotNull U obj);

  @Nullable
  protected String getText(@Nullable U object) {
    // A null object gives null text, which never matches a non-empty filter or a speed search.
    return object == null ? null : object.toString();
  }

  /**
   * Brings the user objects up to date; the structure of the nodes is updated afterwards by update().
   */
  protected void rebuildTree() {
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @NotNull
  public Tree getTree() {
    return myTree;
  }

  @NotNull
  public JComponent getComponent() {
    return myTree;
  }

  @NotNull
  public SearchTreeModel<T, U> getSearchModel() {
    return myModel;
  }

  @Nullable
  public U getUserObject(@Nullable T node) {
    return myModel.getUserObject(node);
  }

  /**
   * Rebuilds the user objects and then the nodes shown.
   */
  public void update() {
    rebuildTree();
    myModel.updateStructure();
  }

  /**
   * Typing in the tree selects the first node whose text starts with what is typed.
   */
  public void installSimple() {
    new TreeSpeedSearch(myTree, path -> {
      Object last = path.getLastPathComponent();
      //noinspection unchecked
      U object = getNodeClass().isInstance(last) ? getUserObject((T)last) : null;
      return getText(object);
    });
  }

  /**
   * A field whose text filters the tree.
   */
  @NotNull
  public JComponent installSearchField() {
    JTextField field = new JTextField(15);
    // Every event re-reads the whole text; setFilter ignores unchanged text, so events that do not
    // change the trimmed text cause no rebuild.
    field.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        setFilter(field.getText());
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        setFilter(field.getText());
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        setFilter(field.getText());
      }
    });
    return field;
  }

  public void setFilter(@Nullable String filter) {
    // " ab " and "ab" are the same filter, and text of only spaces clears the filter.
    String newFilter = filter == null ? "" : filter.trim();
    if (newFilter.equals(myFilter)) return;
    myFilter = newFilter;
    myModel.updateStructure();
  }

  @NotNull
  public String getFilter() {
    return myFilter;
  }

  private boolean matches(@NotNull U object) {
    if (myFilter.isEmpty()) return true;
    String text = getText(object);
    // A case-insensitive substring test. For example, the filter "ORD" matches "orders".
    return text != null && text.toLowerCase().contains(myFilter.toLowerCase());
  }

  /**
   * The tree model: the root node holds the root object, every other node is made by the tree for a child
   * object and cached for it, so the same object keeps its node (and expansion) across updates.
   */
  public static class SearchTreeModel<N extends DefaultMutableTreeNode, U> extends DefaultTreeModel {
    private final FilteringTree<N, U> myOwner;
    /**
     * Keyed by identity: a new instance of an equal object after rebuildTree gets a new node and
     * loses its expansion.
     */
    private final Map<U, N> myNodes = new IdentityHashMap<>();
    /**
     * Copy-on-write lets a listener add or remove listeners while being notified.
     */
    private final List<Listener<U>> myListeners = new CopyOnWriteArrayList<>();

    SearchTreeModel(@NotNull N root, @NotNull FilteringTree<N, U> owner) {
      super(root);
      myOwner = owner;
      U rootObject = getUserObject(root);
      // The root object is cached so the root node is found by its object like any other.
      if (rootObject != null) myNodes.put(rootObject, root);
    }

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public N getRoot() {
      return (N)super.getRoot();
    }

    public U getRootObject() {
      return getUserObject(getRoot());
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public U getUserObject(@Nullable N node) {
      return node == null ? null : (U)node.getUserObject();
    }

    /**
     * The node made for the object, or null when none was made yet.
     */
    @Nullable
    public N getCachedNode(@Nullable U object) {
      return object == null ? null : myNodes.get(object);
    }

    public void addNodeListener(@NotNull Listener<U> listener) {
      myListeners.add(listener);
    }

    public void removeNodeListener(@NotNull Listener<U> listener) {
      myListeners.remove(listener);
    }

    @Override
    public void nodeChanged(TreeNode node) {
      //noinspection unchecked
      U object = myOwner.getNodeClass().isInstance(node) ? getUserObject((N)node) : null;
      // Listeners hear about a change before and after the Swing event, only for nodes of the node
      // class that hold a non-null object.
      if (object != null) {
        for (Listener<U> listener : myListeners) listener.beforeNodeChanged(object);
      }
      super.nodeChanged(node);
      if (object != null) {
        for (Listener<U> listener : myListeners) listener.nodeChanged(object);
      }
    }

    /**
     * Makes the nodes follow the user objects: children are (re)attached in the order the tree gives them,
     * objects left out by the filter or gone are dropped. Expanded nodes stay expanded.
     */
    public void updateStructure() {
      N root = getRoot();
      U rootObject = getRootObject();
      List<U> expanded = new ArrayList<>();
      Tree tree = myOwner.getTree();
      // Expanded objects are recorded before reload(), which collapses the tree, and are expanded
      // again by object afterwards.
      for (int row = 0; row < tree.getRowCount(); row++) {
        TreePath path = tree.getPathForRow(row);
        if (path != null && tree.isExpanded(path) && myOwner.getNodeClass().isInstance(path.getLastPathComponent())) {
          //noinspection unchecked
          U object = getUserObject((N)path.getLastPathComponent());
          if (object != null) expanded.add(object);
        }
      }
      // Only nodes shown in this pass are kept in the cache; an object that drops out gets a fresh
      // node when it returns.
      Map<U, N> used = new IdentityHashMap<>();
      if (rootObject != null) {
        used.put(rootObject, root);
        fill(root, rootObject, used, false);
      }
      myNodes.clear();
      myNodes.putAll(used);
      reload();
      for (U object : expanded) {
        N node = myNodes.get(object);
        // Only nodes still attached to the tree are expanded again; objects filtered out or gone
        // are skipped.
        if (node != null && (node == root || node.getParent() != null)) {
          tree.expandPath(new TreePath(node.getPath()));
        }
      }
    }

    /**
     * Attaches the shown children of the object to its node; true when the object or one below it matches.
     * Below a matching object (underMatch) everything is shown.
     */
    private boolean fill(@NotNull N node, @NotNull U object, @NotNull Map<U, N> used, boolean underMatch) {
      node.removeAllChildren();
      // The root never matches by itself, so a filter matching the root object does not show the
      // whole tree.
      boolean selfMatches = underMatch || node != getRoot() && myOwner.matches(object);
      boolean anyMatches = false;
      for (U child : myOwner.getChildren(object)) {
        // Null children are skipped. An object already placed in this pass is shown only at its
        // first place, which also stops a cycle from recursing forever.
        if (child == null || used.containsKey(child)) continue;
        N childNode = myNodes.get(child);
        // The cached node is reused, so the same node object, and its expansion, survives the
        // update.
        if (childNode == null) childNode = myOwner.createNode(child);
        used.put(child, childNode);
        // fill runs even when the parent matches, so grandchildren are attached too. A child is
        // shown when it or something below it matches, or when its parent matches. For example,
        // with the filter "ord", db > orders > id shows db as an ancestor and id as a descendant.
        boolean shown = fill(childNode, child, used, selfMatches) || selfMatches;
        if (shown) {
          node.add(childNode);
          anyMatches = true;
        }
        else {
          // No descendant of a hidden child stays in used, since any match below would have shown
          // it, so the whole branch leaves the cache.
          used.remove(child);
        }
      }
      // With no filter the root counts as shown even when it has no children.
      return selfMatches || anyMatches || node == getRoot() && myOwner.getFilter().isEmpty();
    }

    /**
     * Told when the state of an object's node changes (e.g. it is checked).
     */
    public interface Listener<U> {
      void beforeNodeChanged(U object);

      void nodeChanged(U object);
    }
  }
}
