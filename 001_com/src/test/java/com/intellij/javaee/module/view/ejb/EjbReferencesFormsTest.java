package com.intellij.javaee.module.view.ejb;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.ejb.references.SecurityRoleComponent;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.ui.DialogElementWrapper;
import com.intellij.util.xml.ui.TextPanel;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** Job 32 (EJB references and security roles forms): a role's form shows its name; a name that is no identifier is refused. */
public class EjbReferencesFormsTest {
  @Test
  public void securityRoleFormChecksTheRoleName() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"><assembly-descriptor>" +
        "<security-role><description>sells</description><role-name>clerk</role-name></security-role>" +
        "<security-role><role-name>head clerk</role-name></security-role></assembly-descriptor></ejb-jar>");
    EjbFacet facet = EjbFacet.getInstances(p.getModule()).iterator().next();
    EjbJar ejbJar = facet.getXmlRoot();
    List<SecurityRole> roles = ejbJar.getAssemblyDescriptor().getSecurityRoles();

    MyForm clerk = new MyForm(roles.get(0));
    assertEquals("clerk", clerk.getRoleNameText());
    assertNull(clerk.getErrorMessage());

    assertEquals(J2EEBundle.message("error.message.name.should.be.identifier"), new MyForm(roles.get(1)).getErrorMessage());
  }

  private static class MyForm extends SecurityRoleComponent {
    MyForm(SecurityRole role) {
      super(new DialogElementWrapper<>(role));
    }

    String getRoleNameText() {
      return myRoleName.getTextComponent().getText();
    }
  }
}
