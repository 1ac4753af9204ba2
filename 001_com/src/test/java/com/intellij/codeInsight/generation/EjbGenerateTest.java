/*
 * One project is built once for the whole class: a module file with no facets, stubs of the EJB
 * interfaces, a CMP 2.x entity with a local home and a component interface, and a descriptor
 * declaring it. generateFinder opens an editor on a file's document, puts the caret at the first
 * occurrence of a given text, runs the action found by its registered id and returns the whole
 * document text. The tests share the project, so an edit made by one would remain for the other;
 * each of them works on a different file.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.generation.actions.BaseGenerateAction;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.psi.PsiDocumentManager;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * A module with no facets gets an EJB facet from its ejb-jar.xml (the registered detector), and the
 * registered "Generate finder or selector" action adds a finder to the local home of a CMP 2.x bean.
 */
public class EjbGenerateTest {
  private static JavaeeTestProject ourProject;

  @BeforeClass
  public static void setUp() throws Exception {
    // Created once before all tests and shared by them.
    ourProject = new JavaeeTestProject()
      .write("javaee.iml", "<module type=\"JAVA_MODULE\" version=\"4\"/>")
      .write("src/javax/ejb/EJBLocalHome.java", "package javax.ejb; public interface EJBLocalHome {}")
      .write("src/javax/ejb/EntityBean.java", "package javax.ejb; public interface EntityBean extends EnterpriseBean {}")
      .write("src/shop/ItemHome.java", "package shop;\npublic interface ItemHome extends javax.ejb.EJBLocalHome {\n" +
                                       "  Item create(String name) throws javax.ejb.CreateException;\n}\n")
      .write("src/shop/Item.java", "package shop;\npublic interface Item extends javax.ejb.EJBLocalObject {\n  String getName();\n}\n")
      .write("src/shop/ItemBean.java", "package shop; public abstract class ItemBean implements javax.ejb.EntityBean {}")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"2.1\"><enterprise-beans><entity>" +
                                         "<ejb-name>Item</ejb-name><local-home>shop.ItemHome</local-home><local>shop.Item</local>" +
                                         "<ejb-class>shop.ItemBean</ejb-class><persistence-type>Container</persistence-type>" +
                                         "<prim-key-class>java.lang.String</prim-key-class><cmp-version>2.x</cmp-version>" +
                                         "</entity></enterprise-beans></ejb-jar>");
  }

  private static String generateFinder(String path, String caretAt) {
    Document document = PsiDocumentManager.getInstance(ourProject.getProject()).getDocument(ourProject.file(path));
    Editor editor = EditorFactory.getInstance().createEditor(document, ourProject.getProject());
    // The caret is put at the start of the first occurrence of caretAt in the document.
    editor.getCaretModel().moveToOffset(document.getText().indexOf(caretAt));
    BaseGenerateAction action = (BaseGenerateAction)ActionManager.getInstance().getAction("GenerateEJBFinderOrSelectorMethod");
    // actionPerformedImpl runs the action on the project and editor directly, without an action
    // event.
    action.actionPerformedImpl(ourProject.getProject(), editor);
    return document.getText();
  }

  @Test
  public void finderGoesAfterTheMemberAtTheCaretOfADetectedLocalHome() {
    // The detected facet's name "EJB" shows the module got its facet from the descriptor.
    assertEquals("EJB", EjbFacet.getInstances(ourProject.getModule()).iterator().next().getName());
    // The finder is placed after the create method at the caret, returns the component interface
    // shop.Item, declares FinderException, is named findBy, and is followed by an empty line.
    assertEquals("package shop;\npublic interface ItemHome extends javax.ejb.EJBLocalHome {\n" +
                 "  Item create(String name) throws javax.ejb.CreateException;\nshop.Item findBy() throws javax.ejb.FinderException;\n\n}\n",
                 generateFinder("src/shop/ItemHome.java", "create"));
  }

  @Test
  public void nothingIsGeneratedInTheComponentInterface() {
    String text = ourProject.file("src/shop/Item.java").getText();
    // Item is the component interface, not a home, so the action must leave the document exactly
    // as it was.
    assertEquals(text, generateFinder("src/shop/Item.java", "getName"));
  }
}
