package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

/**
 * Node for an element of the Java EE model (a bean, a field, an interceptor): valid while the element is, navigating
 * where {@link #getNavigatable()} says.
 */
public abstract class JavaeeObjectDescriptor<T> extends JavaeeNodeDescriptor<T> {
  protected JavaeeObjectDescriptor(T element, NodeDescriptor parentDescriptor, Object parameters) {
    // A null parent leaves the node without a project; nodes without a parent use the Project
    // constructor.
    super(parentDescriptor == null ? null : parentDescriptor.getProject(), parentDescriptor, parameters, element);
  }

  protected JavaeeObjectDescriptor(T element, Project project, Object parameters) {
    super(project, null, parameters, element);
  }

  /** Where the node leads on navigation, or null. */
  protected Navigatable getNavigatable() {
    return null;
  }

  /** Text shown after the node's name (e.g. the bean class), or null. */
  protected String getNewNodeTextExt() {
    return null;
  }

  public boolean isValid() {
    T element = getElement();
    // A null element is invalid; an element that is no CommonModelElement counts as valid whenever
    // it is non-null.
    return element != null && (!(element instanceof CommonModelElement) || ((CommonModelElement)element).isValid());
  }

  public Object getData(String dataId) {
    // Navigation is answered by getNavigatable() alone, so the superclass is never asked for it;
    // null means the node does not navigate.
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) return getNavigatable();
    return super.getData(dataId);
  }
}
