/*
 * Builds a project with two session beans and one interceptor bound only to Cart, then checks the
 * edit-interceptor-bindings action and its dialog. The action is looked up by id and updated
 * against a data context. That context answers the project key itself and hands every other key to
 * the interceptor node descriptor. The dialog is then built for the interceptor class, and its
 * content panel is walked for check boxes. Each box is rendered as its text plus an x or a dash.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.module.view.ejb.nodes.InterceptorNodeDescriptor;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import org.junit.Test;

import javax.swing.JCheckBox;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Interceptor bindings: the registered action is offered on an interceptor node; its dialog checks the bound beans. */
public class InterceptorBindingsTest {
  @Test
  public void dialogChecksTheBeansBoundToTheInterceptor() throws Exception {
    // Audit is the only class written, so shop.Audit resolves while the bean classes named in the
    // descriptor have no source.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/Audit.java", "package shop; public class Audit { public Object log(Object c) { return c; } }")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"><enterprise-beans>" +
        "<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class></session>" +
        "<session><ejb-name>Price</ejb-name><ejb-class>shop.PriceBean</ejb-class></session></enterprise-beans>" +
        "<interceptors><interceptor><interceptor-class>shop.Audit</interceptor-class></interceptor></interceptors>" +
        "<assembly-descriptor><interceptor-binding><ejb-name>Cart</ejb-name><interceptor-class>shop.Audit</interceptor-class></interceptor-binding>" +
        "</assembly-descriptor></ejb-jar>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    // The interceptor is taken from the facet's merged root, not from its XML root.
    InterceptorNodeDescriptor node = new InterceptorNodeDescriptor(facet.getMergedRoot().getInterceptors().getInterceptors().get(0), null);
    DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? p.getProject() : node.getData(dataId);
    AnAction action = ActionManager.getInstance().getAction("J2EEView.EditInterceptorBindings");
    // The event has no input event and an empty place string; update then sets its presentation's
    // enabled state.
    AnActionEvent event = AnActionEvent.createFromAnAction(action, null, "", context);
    action.update(event);
    assertTrue("offered on an interceptor whose class resolves", event.getPresentation().isEnabled());

    // The dialog receives the interceptor class as a name. It should list every bean in descriptor
    // order, checked only where an interceptor-binding names that bean.
    InterceptorBindingsDialog dialog = new InterceptorBindingsDialog(p.getProject(), "shop.Audit", facet);
    List<String> boxes = new ArrayList<>();
    collect(dialog.getContentPanel(), boxes);
    assertEquals(List.of("Cart x", "Price -"), boxes);
  }

  /**
   * Depth-first walk; a check box is recorded first, and since it is also a Container, its
   * children are visited after it.
   */
  private static void collect(Component component, List<String> boxes) {
    if (component instanceof JCheckBox) boxes.add(((JCheckBox)component).getText() + (((JCheckBox)component).isSelected() ? " x" : " -"));
    if (component instanceof Container) for (Component child : ((Container)component).getComponents()) collect(child, boxes);
  }
}
