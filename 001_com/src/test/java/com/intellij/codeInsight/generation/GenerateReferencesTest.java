/*
 * Runs the EJB reference and persistence context Generate actions in one project: CartBean with
 * one field, an interface Billing, and a class Plain with no fields, with Cart and Plain both
 * declared as session beans. generate finds the action by id, opens an editor on the file's
 * document, sets the caret at the first occurrence of a given text and returns the document after
 * the action. Before each run on CartBean the helper puts back the CART text, so the second
 * assertion on that file starts from the same source as the first.
 */
package com.intellij.codeInsight.generation;

import com.intellij.codeInsight.generation.actions.BaseGenerateAction;
import com.intellij.javaee.testing.JavaeeTestProject;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.psi.PsiDocumentManager;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The registered Generate actions add an annotated reference field after the first field of the class at the caret: an EJB
 * reference to the first session bean (the field's type repeats the bean interface), a persistence context whose type follows
 * the annotation (in a class with no fields, after its opening brace); in an interface nothing is added.
 */
public class GenerateReferencesTest {
  /**
   * The starting text of CartBean, with one field, count, after which the generated fields are
   * expected.
   */
  private static final String CART = "package shop;\npublic class CartBean {\n  private int count;\n}\n";

  @Test
  public void referenceFieldsFollowTheirTemplates() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartBean.java", CART)
      .write("src/shop/Billing.java", "package shop;\npublic interface Billing {\n}\n")
      .write("src/shop/Plain.java", "package shop;\npublic class Plain {\n}\n")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>" +
              "<session><ejb-name>Plain</ejb-name><ejb-class>shop.Plain</ejb-class><session-type>Stateless</session-type></session>");
    // The EJB reference names the first session bean, Cart, uses java.lang.Object both as
    // beanInterface and as the field's type, and calls the field cartRef.
    assertEquals("package shop;\npublic class CartBean {\n  private int count;\n" +
                 "@javax.ejb.EJB(beanName=\"Cart\", beanInterface=java.lang.Object.class)\nprivate java.lang.Object cartRef;\n\n}\n",
                 generate(p, "GenerateEJBReference", "src/shop/CartBean.java", "count"));
    // The persistence context field has the type EntityManager and the name entityManager, again
    // after count.
    assertEquals("package shop;\npublic class CartBean {\n  private int count;\n" +
                 "@javax.persistence.PersistenceContext\nprivate javax.persistence.EntityManager entityManager;\n\n}\n",
                 generate(p, "GeneratePersistenceContextReference", "src/shop/CartBean.java", "count"));
    // Plain has no fields, so the field goes right after the opening brace; the caret is at the
    // first "Plain", in the class header.
    assertEquals("package shop;\npublic class Plain {\n@javax.persistence.PersistenceContext\nprivate javax.persistence.EntityManager entityManager;\n\n}\n",
                 generate(p, "GeneratePersistenceContextReference", "src/shop/Plain.java", "Plain"));
    // With the caret on the interface's brace, the EJB reference action leaves the text unchanged.
    assertEquals("package shop;\npublic interface Billing {\n}\n", generate(p, "GenerateEJBReference", "src/shop/Billing.java", "{"));
  }

  private static String generate(JavaeeTestProject p, String actionId, String path, String at) {
    Document document = PsiDocumentManager.getInstance(p.getProject()).getDocument(p.file(path));
    // Only CartBean is restored, as it is the one file that two assertions edit.
    if (path.endsWith("CartBean.java")) document.replaceString(0, document.getTextLength(), CART);
    Editor editor = EditorFactory.getInstance().createEditor(document, p.getProject());
    editor.getCaretModel().moveToOffset(document.getText().indexOf(at));
    ((BaseGenerateAction)ActionManager.getInstance().getAction(actionId)).actionPerformedImpl(p.getProject(), editor);
    return document.getText();
  }
}
