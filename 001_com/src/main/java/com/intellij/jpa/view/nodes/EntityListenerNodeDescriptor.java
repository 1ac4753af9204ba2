/*
 * Specializes the listener-methods node for an entity listener. It shows the listener class name,
 * answers a dedicated data key with the listener itself, and otherwise defers to the base node for
 * children and data.
 */
package com.intellij.jpa.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.view.tree.JamNodeDescriptor;
import com.intellij.jam.view.tree.JamTreeParameters;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.persistence.mapping.EntityListener;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;

public class EntityListenerNodeDescriptor extends EntityListenerMethodsNodeDescriptor<EntityListener> {

  /**
   * Data id under which getData hands out the wrapped listener; any other id goes to the parent
   * class.
   */
  @NonNls public static final String ENTITY_LISTENER_SELECTED_OR_PARENT = "EntityListenerImpl";

  public EntityListenerNodeDescriptor(EntityListener elem, NodeDescriptor parent, Object parameters) {
    super(elem, parent, parameters);
  }

  public EntityListenerNodeDescriptor(EntityListener elem, Object parameters) {
    super(elem, parameters);
  }

  public JamNodeDescriptor[] getChildren() {
    final JamTreeParameters parameters = getParameters();
    // Same check as the base class, so hidden members return before the base walk starts.
    if (!parameters.showMembers()) return EMPTY_ARRAY;
    return super.getChildren();
  }

  public int getWeight() {
    return 10;
  }

  public Object getData(String dataId) {
    if (ENTITY_LISTENER_SELECTED_OR_PARENT.equals(dataId)) return getElement();
    return super.getData(dataId);
  }

  public String getNewNodeText() {
    if (!getElement().isValid()) return null;
    return JavaeeUtil.getClassPresentableText(getElement().getClazz(), false, true);
  }

  protected String getNewNodeTextExt() {
    if (!getElement().isValid()) return null;
    // Uses the same class-text helper as the node text, but with the two boolean flags swapped.
    return JavaeeUtil.getClassPresentableText(getElement().getClazz(), true, false);
  }

  public Icon getNewIcon() {
    return JavaeeIcons.ENTITY_LISTENER_ICON;
  }

}
