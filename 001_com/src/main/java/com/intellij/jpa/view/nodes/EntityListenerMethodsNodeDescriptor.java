/*
 * Builds a tree node over an entity listener method container; its children are the container's
 * listener methods, each shown as a method node. Subclasses reuse the child building and the
 * equality rule and override the text and icon.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodContainer;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.jpa.JpaMessages;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class EntityListenerMethodsNodeDescriptor<T extends EntityListenerMethodContainer> extends PersistenceNodeDescriptor<T> {

  public EntityListenerMethodsNodeDescriptor(T elem, NodeDescriptor parent, Object parameters) {
    super(elem, parent, parameters);
  }

  /**
   * Root form: with no parent node, the project comes from the element's PSI manager.
   */
  public EntityListenerMethodsNodeDescriptor(T elem, Object parameters) {
    super(elem, elem.getPsiManager().getProject(), parameters);
  }


  /**
   * Returns no children when members are hidden. Otherwise it walks every listener method in the
   * container and keeps each one that resolves to a Java method and that the tree parameters
   * enable, in the order the container reports them.
   */
  public JamNodeDescriptor[] getChildren() {
    final JamTreeParameters parameters = getParameters();
    if (!parameters.showMembers()) return JamNodeDescriptor.EMPTY_ARRAY;

    final List<JamNodeDescriptor> children = new ArrayList<JamNodeDescriptor>();
    getElement().processEntityListenerMethods(null, (Processor<EntityListenerMethod>)method -> {
      if (method.getMethod() != null) {
        final MethodNodeDescriptor nodeDescriptor = new MethodNodeDescriptor(method.getMethod(), this, getParameters());
        if (parameters.isNodeEnabled(nodeDescriptor)) children.add(nodeDescriptor);
      }
      // Returning true keeps the walk going over the remaining methods.
      return true;
    });
    return children.toArray(new JamNodeDescriptor[children.size()]);
  }

  public int getWeight() {
    return 10;
  }

  public String getNewNodeText() {
    if (!getElement().isValid()) return null;
    return JpaMessages.message("entity.listener.method.container.node.title");
  }

  public Icon getNewIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }

  @NotNull
  @Override
  public Object[] getEqualityObjects() {
    // Including the runtime class keeps a subclass node and a base node over the same container
    // from comparing equal.
    return new Object[] { getElement(), getClass()};
  }
}
