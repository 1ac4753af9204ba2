/*
 * Builds a project whose ejb-jar.xml describes a CMP 2.x entity Item with a given key class and
 * fields, edits or adds CMP fields through CmpFieldUtil, then compares the entity's XML. entity()
 * writes the sources and descriptor and returns the first entity of the first EJB facet. text()
 * strips the tags no test changes, so each assertion shows only the key class, the fields and
 * primkey-field.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.javaee.ui.DefaultEjbUserResponse;
import com.intellij.psi.PsiClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * CMP/CMR field updating: editing a CMP field of a CMP 2.x entity bean through CmpFieldUtil updates ejb-jar.xml:
 * the field's name, description and the primary key; a second key field makes a composite key class, named through the
 * primary key class dialog that DefaultEjbUserResponse shows.
 */
public class CmpFieldUpdaterTest {
  /**
   * The stub javax.ejb.EntityBean gives ItemBean a resolvable supertype; primKeyClass and fields
   * are spliced into the entity as raw XML.
   */
  private static EntityBean entity(String primKeyClass, String fields) throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/javax/ejb/EntityBean.java", "package javax.ejb; public interface EntityBean extends EnterpriseBean {}")
      .write("src/shop/ItemBean.java", "package shop; public abstract class ItemBean implements javax.ejb.EntityBean {}")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.1\"><enterprise-beans><entity>" +
                                         "<ejb-name>Item</ejb-name><ejb-class>shop.ItemBean</ejb-class>" +
                                         "<persistence-type>Container</persistence-type><prim-key-class>" + primKeyClass +
                                         "</prim-key-class><cmp-version>2.x</cmp-version>" + fields + "</entity></enterprise-beans></ejb-jar>");
    return EjbFacet.getInstances(p.getModule()).iterator().next().getXmlRoot().getEnterpriseBeans().getEntities().get(0);
  }

  private static String text(EntityBean bean) {
    // The backreference \1 makes each match end with its own closing tag, so each of the four
    // named elements is removed along with its text.
    return bean.getXmlTag().getText().replaceAll("<(ejb-name|ejb-class|persistence-type|cmp-version)>[^<]*</\\1>", "");
  }

  @Test
  public void renamedKeyFieldStaysThePrimkeyField() throws Exception {
    EntityBean bean = entity("java.lang.String", "<cmp-field><field-name>name</field-name></cmp-field><primkey-field>name</primkey-field>");
    CmpField field = bean.getCmpFields().get(0);
    // Renames name to title, adds a description and passes true as the last flag; the expected XML
    // keeps primkey-field in step with the rename and puts description before field-name.
    CmpField result = CmpFieldUtil.updateCmpField(bean, field, "title", "The title", "java.lang.String", false, false, false, false, true,
                                                  new DefaultEjbUserResponse(bean.getManager().getProject()));
    // The returned field already reports the new name.
    assertEquals("title", result.getFieldName().getValue());
    assertEquals("<entity><prim-key-class>java.lang.String</prim-key-class>" +
                 "<cmp-field><description>The title</description><field-name>title</field-name></cmp-field>" +
                 "<primkey-field>title</primkey-field></entity>", text(bean));
  }

  @Test
  public void fieldLeavingTheKeyRevertsToTheCodeStyleKeyClass() throws Exception {
    EntityBean bean = entity("java.lang.Integer", "<cmp-field><field-name>id</field-name></cmp-field><primkey-field>id</primkey-field>");
    // The same call with that last flag false and no description: primkey-field is removed and
    // prim-key-class becomes java.lang.String, not the field's own type java.lang.Integer.
    CmpFieldUtil.updateCmpField(bean, bean.getCmpFields().get(0), "id", null, "java.lang.Integer", false, false, false, false, false,
                                new DefaultEjbUserResponse(bean.getManager().getProject()));
    assertEquals("<entity><prim-key-class>java.lang.String</prim-key-class><cmp-field><field-name>id</field-name></cmp-field></entity>",
                 text(bean));
  }

  @Test
  public void secondKeyFieldMakesACompositeKeyClass() throws Exception {
    EntityBean bean = entity("java.lang.String", "<cmp-field><field-name>name</field-name></cmp-field><primkey-field>name</primkey-field>");
    // Adding code as a second key field removes primkey-field and sets prim-key-class to
    // shop.ItemPK, named after the bean class's package and the bean name.
    CmpFieldUtil.createCmpField(bean, "code", "java.lang.Integer", true, new DefaultEjbUserResponse(bean.getManager().getProject()));
    assertEquals("<entity><prim-key-class>shop.ItemPK</prim-key-class><cmp-field><field-name>name</field-name></cmp-field>" +
                 "<cmp-field><field-name>code</field-name></cmp-field></entity>", text(bean));
    PsiClass pkClass = bean.getPrimKeyClass().getValue();
    assertNotNull("the key class is made in the bean's package", pkClass);
    // The path is cut to start at src/, so the check does not depend on where the project lives.
    assertEquals("src/shop/ItemPK.java", pkClass.getContainingFile().getVirtualFile().getPath().replaceAll(".*/(src/)", "$1"));
  }
}
