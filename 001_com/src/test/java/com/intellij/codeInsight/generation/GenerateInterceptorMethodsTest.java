/*
 * Checks the interceptor callback generator in two ways: the first test finds the action by id and
 * runs it on an editor opened in process, then compares the whole document; the second runs the
 * IDE's "action" command with the file path and a line:column position, and searches its printed
 * output. Each test builds its own project, in the first with a bean named in the descriptor, in
 * the second with an interceptor class declared in the descriptor's interceptors section. Together
 * they show which callbacks are added, in what order, with what names, and where they are placed.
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
 * The registered "Generate interceptor methods" action adds one callback per interceptor method type the bean class
 * lacks; a bean class implementing javax.ejb.SessionBean gets the EJB 2 names (ejbRemove...).
 */
public class GenerateInterceptorMethodsTest {
  @Test
  public void missingCallbacksGetTheNamesOfTheSessionBeanInterface() throws Exception {
    // The bean already has a PostConstruct callback, named ejbCreate, so that type of callback
    // must not be generated again.
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/CartBean.java", "package shop;\npublic class CartBean implements javax.ejb.SessionBean {\n" +
                                       "  @javax.annotation.PostConstruct public void ejbCreate() {}\n}\n")
      .ejbJar("<session><ejb-name>Cart</ejb-name><ejb-class>shop.CartBean</ejb-class><session-type>Stateful</session-type></session>");
    Document document = PsiDocumentManager.getInstance(p.getProject()).getDocument(p.file("src/shop/CartBean.java"));
    Editor editor = EditorFactory.getInstance().createEditor(document, p.getProject());
    // The caret is on ejbCreate, so the new methods are inserted after that member.
    editor.getCaretModel().moveToOffset(document.getText().indexOf("ejbCreate"));
    ((BaseGenerateAction)ActionManager.getInstance().getAction("GenerateInterceptorMethods")).actionPerformedImpl(p.getProject(), editor);
    // Expected: an AroundInvoke method taking an InvocationContext and returning
    // context.proceed(), then PreDestroy, PostActivate and PrePassivate callbacks with empty
    // bodies under the names ejbRemove, ejbActivate and ejbPassivate; no PostConstruct method is
    // added.
    assertEquals("package shop;\npublic class CartBean implements javax.ejb.SessionBean {\n" +
                 "  @javax.annotation.PostConstruct public void ejbCreate() {}\n" +
                 "@javax.interceptor.AroundInvoke public Object aroundInvoke(javax.interceptor.InvocationContext context) throws Exception { return context.proceed(); }\n" +
                 "@javax.annotation.PreDestroy void ejbRemove() { }\n" +
                 "@javax.ejb.PostActivate void ejbActivate() { }\n" +
                 "@javax.ejb.PrePassivate void ejbPassivate() { }\n}\n", document.getText());
  }

  /** Through the start, with the caret between the members of an interceptor class the descriptor declares. */
  @Test
  public void interceptorClassGetsCallbacksTakingTheInvocationContext() throws Exception {
    JavaeeTestProject p = new JavaeeTestProject()
      .write("src/shop/Audit.java", "package shop;\npublic class Audit {\n\n  public void log() {}\n}\n")
      .write("src/META-INF/ejb-jar.xml", "<ejb-jar xmlns=\"http://java.sun.com/xml/ns/javaee\" version=\"3.0\"><interceptors><interceptor>" +
                                         "<interceptor-class>shop.Audit</interceptor-class></interceptor></interceptors></ejb-jar>");
    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
    // "3:1" is the caret as line:column, the start of that empty line.
    com.intellij.idea.Main.run(new String[]{"action", "GenerateInterceptorMethods", p.file("src/shop/Audit.java").getVirtualFile().getPath(), "3:1"},
                               new java.io.PrintStream(out, true, "UTF-8"));
    String text = out.toString("UTF-8");
    // The whole output is the assertion message so a failure shows it; the expected text has the
    // methods right after the opening brace, and the interceptor class's PostConstruct callback
    // takes an InvocationContext parameter.
    org.junit.Assert.assertTrue(text, text.contains("public class Audit {\n@javax.interceptor.AroundInvoke public Object aroundInvoke(" +
                                                    "javax.interceptor.InvocationContext context) throws Exception { return context.proceed(); }\n" +
                                                    "@javax.annotation.PostConstruct void postConstruct(javax.interceptor.InvocationContext context)"));
  }
}
