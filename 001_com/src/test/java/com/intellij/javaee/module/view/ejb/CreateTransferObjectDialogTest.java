/*
 * Single test of the transfer object dialog for the entity bean Order. It builds the bean from
 * ejb-jar.xml and its class OrderBean, passes all of the class's methods to the dialog, and checks
 * the class, getter and setter names the dialog proposes and the accessors it preselects.
 */
package com.intellij.javaee.module.view.ejb;

import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.psi.PsiMethod;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** The transfer object dialog of an entity bean: its name from the code style, the accessors it offers. */
public class CreateTransferObjectDialogTest {
  @Test
  public void offersGettersOfPropertiesWithPublicSetters() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .ejbJar("<entity><ejb-name>Order</ejb-name><ejb-class>shop.OrderBean</ejb-class></entity>")
      .write("src/shop/OrderBean.java", "package shop; public abstract class OrderBean implements javax.ejb.EnterpriseBean {\n" +
                                        "  public abstract String getName(); public abstract void setName(String name);\n" +
                                        "  public abstract int getTotal(); }");
    // The bean is the first entity in the merged root of the module's first EJB facet, the only
    // one declared here.
    EntityBean bean = EjbFacet.getInstances(p.getModule()).iterator().next().getMergedRoot().getEnterpriseBeans().getEntities().get(0);
    PsiMethod[] methods = p.findClass("shop.OrderBean").getMethods();
    // Every method of OrderBean is passed to the dialog, and the dialog itself does the filtering
    // checked below.
    CreateTransferObjectDialog dialog = new CreateTransferObjectDialog(p.getProject(), bean, methods);

    // The proposed name is the ejb-name Order with a VO suffix. The getter and setter names add
    // get and set to that class name.
    assertEquals("OrderVO", dialog.getClassName());
    assertEquals("getOrderVO", dialog.getGetterName());
    assertEquals("setOrderVO", dialog.getSetterName());
    // getTotal has no setter, setName is a setter: only getName is offered, and chosen
    List<String> offered = new ArrayList<>();
    for (PsiMethodMember member : dialog.getSelectedElements()) offered.add(member.getElement().getName());
    assertEquals(List.of("getName"), offered);
  }
}
