package com.intellij.javaee.ui;

import com.intellij.jam.view.tree.JamTreeStructure;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.ToolWindowEx;
import com.intellij.ui.treeStructure.SimpleTreeBuilder;
import com.intellij.ui.treeStructure.Tree;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

import org.jetbrains.annotations.NotNull;

/**
 * Base for the framework tool windows (Java EE, Persistence): a tree built from the structure its provider makes for
 * the project. The tree exists from the constructor on; subclasses call {@link #initComponents()} once their own
 * state is set, which builds the tree's content.
 */
public abstract class FrameworkToolWindowViewBase implements DataProvider, Disposable {
  protected final Project myProject;
  protected final Tree myTree;
  protected SimpleTreeBuilder myBuilder;
  private final FrameworkViewTreeStructureProvider myTreeStructureProvider;
  private final JPanel myComponent = new JPanel(new BorderLayout());

  protected FrameworkToolWindowViewBase(Project project, FrameworkViewTreeStructureProvider treeStructureProvider) {
    myProject = project;
    myTreeStructureProvider = treeStructureProvider;
    // Empty model with a null root until initComponents hands the builder a structure.
    myTree = new Tree(new DefaultTreeModel(null));
    // Hidden root with handles shown, so top-level nodes can be expanded like roots.
    myTree.setRootVisible(false);
    myTree.setShowsRootHandles(true);
  }

  /**
   * Call once: each call makes another builder and adds the tree to the panel again. Until then
   * getComponent is an empty panel and getBuilder is null.
   */
  protected void initComponents() {
    DefaultTreeModel model = (DefaultTreeModel)myTree.getModel();
    myBuilder = new SimpleTreeBuilder(myTree, model, myTreeStructureProvider.createTreeStructure(myProject));
    myComponent.add(new JScrollPane(myTree), BorderLayout.CENTER);
  }

  /** Rebuilds the tree from the structure's root; nothing before the components are initialized. */
  public void updateTree() {
    if (myBuilder != null) myBuilder.updateFromRoot();
  }

  public void setupToolWindow(@NotNull ToolWindowEx toolWindow) {
    List<AnAction> actions = new ArrayList<AnAction>();
    addTitleActions(actions);
    // Only what subclasses add in addTitleActions; none by default.
    toolWindow.setTitleActions(actions.toArray(new AnAction[actions.size()]));
  }

  protected void addTitleActions(List<AnAction> actions) {
  }

  public JComponent getComponent() {
    return myComponent;
  }

  public SimpleTreeBuilder getBuilder() {
    return myBuilder;
  }

  public Object getData(@NotNull String dataId) {
    return null;
  }

  public void dispose() {
    // After this, updateTree does nothing and getBuilder returns null.
    myBuilder = null;
  }

  public static abstract class FrameworkViewTreeStructureProvider {
    public abstract JamTreeStructure createTreeStructure(@NotNull Project project);
  }
}
