/*
 * Container node grouping the interceptor methods of any InterceptorMethodContainer, such as an
 * enterprise bean. It walks the container's interceptor methods and makes one leaf child for each
 * method that has a PSI method. Each child shows the interceptor-method icon and is filtered
 * through the module parameters. The node itself has a fixed localized title, the interceptor
 * class icon and weight 10.
 */
package com.intellij.javaee.module.view.ejb.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodContainer;
import com.intellij.javaee.module.view.nodes.J2EEModuleParameters;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.module.view.nodes.MethodNodeDescriptor;
import com.intellij.util.JavaeeIcons;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class InterceptorMethodsNodeDescriptor<T extends InterceptorMethodContainer> extends JavaeeObjectDescriptor<T> {
  public static final Icon INTERCEPTOR_METHOD_CONTAINER = JavaeeIcons.EJB_INTERCEPTOR_CLASS_ICON;

  /**
   * Equality uses the element plus the runtime class, so an anonymous subclass, such as the one
   * EjbNodeDescriptor creates, is not equal to a plain instance for the same container.
   */
  @NotNull
  public Object[] getEqualityObjects() {
    return new Object[]{getElement(), getClass()};
  }

  public InterceptorMethodsNodeDescriptor(final T element, final NodeDescriptor parentDescriptor, final Object parameters) {
    super(element, parentDescriptor, parameters);
  }

  public InterceptorMethodsNodeDescriptor(final T element, final Object parameters) {
    // Without a parent descriptor, the project is taken from the element's PsiManager.
    super(element, element.getPsiManager().getProject(), parameters);
  }

  public JavaeeNodeDescriptor[] getChildren() {
    final J2EEModuleParameters parameters = (J2EEModuleParameters)getParameters();
    if (!parameters.showMembers()) {
      return EMPTY_ARRAY;
    }
    final List<JavaeeNodeDescriptor> children = new ArrayList<>();
    getElement().processInterceptorMethods(null, element -> {
      final InterceptorMethod interceptorMethod = element;
      // Entries without a resolved method are skipped, and the callback always returns true so
      // every interceptor method is visited.
      if (interceptorMethod.getMethod() != null) {
        final MethodNodeDescriptor nodeDescriptor = new MethodNodeDescriptor(interceptorMethod.getMethod(), this, getParameters()) {
          @Override
          public Icon getNewIcon() {
            return JavaeeIcons.EJB_INTERCEPTOR_METHOD_ICON;
          }
        };
        if (parameters.isNodeEnabled(nodeDescriptor)) {
          children.add(nodeDescriptor);
        }
      }
      return true;
    });
    return children.toArray(new JavaeeNodeDescriptor[children.size()]);
  }

  public int getWeight() {
    return 10;
  }

  public String getNewNodeText() {
    return J2EEBundle.message("interceptor.method.container.node.title");
  }

  public Icon getNewIcon() {
    return INTERCEPTOR_METHOD_CONTAINER;
  }
}
