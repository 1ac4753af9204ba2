/*
 * Checks the query inspection by parsing JPQL text in a shared project, attaching an entity model
 * to the parsed file, running the inspection visitor over every element of the tree and turning
 * each problem into "element text: description". The project and model are built once before all
 * tests and read by each. The model passed to each call decides what the inspection can know, so
 * the same kind of query reports different problems with the full model and with the empty one.
 */
package com.intellij.jpa.ql;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.highlighting.JpaQlInspection;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The query inspection over queries resolved against an entity model.
 */
public class JpaQlInspectionTest {
  /**
   * Shared by all tests and set once in setUp, which must run first because inspect parses into
   * this project.
   */
  private static Project ourProject;
  private static QlModel ourModel;

  @BeforeClass
  public static void setUp() {
    ourProject = QlFixture.project(
      "package acme; public class Employee { String name; int age; Dept dept; }",
      "package acme; public class Dept { String name; }",
      "package acme; public class Dto { public Dto(String name) {} }");
    ourModel = QlFixture.model(QlFixture.findClass(ourProject, "acme.Employee"), QlFixture.findClass(ourProject, "acme.Dept"));
  }

  private static List<String> inspect(String text, QlModel model) {
    QlFile file = QlFixture.parse(ourProject, text, JpqlLanguage.JPQL);
    // The model is attached before the visitor runs, so any resolution during the inspection sees
    // it.
    file.putUserData(QlFile.PERSISTENCE_MODEL_KEY, model);
    ProblemsHolder holder = new ProblemsHolder(InspectionManager.getInstance(ourProject), file, false);
    PsiElementVisitor visitor = new JpaQlInspection().buildVisitor(holder, false);
    // walk applies the visitor to each node itself, so problems on nested elements are collected
    // too.
    walk(file, visitor);
    List<String> result = new ArrayList<>();
    for (ProblemDescriptor problem : holder.getResults()) {
      result.add(problem.getPsiElement().getText() + ": " + problem.getDescriptionTemplate());
    }
    return result;
  }

  /**
   * Pre-order traversal: the element first, then each child in sibling order, recursively down to
   * the leaves.
   */
  private static void walk(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) walk(child, visitor);
  }

  @Test
  public void reportsWhatTheModelDoesNotKnow() {
    assertEquals("[Unknown: Cannot resolve symbol 'Unknown', nothing: Cannot resolve symbol 'nothing']",
                 inspect("SELECT e FROM Employee e, Unknown u WHERE e.dept.nothing = 1", ourModel).toString());
    // An incomplete path after the dot gives an empty list, because the syntax error is not a
    // problem this inspection's holder collects.
    assertEquals("half-typed: the parser reports it", "[]", inspect("SELECT e FROM Employee e WHERE e.", ourModel).toString());
  }

  @Test
  public void withoutModelEntityNamesAreNotReportedButAliasesAre() {
    // x is never declared in FROM, so it is reported even though Employee, unknown to the empty
    // model, is not.
    assertEquals("[x: Cannot resolve symbol 'x']", inspect("SELECT e FROM Employee e WHERE x.name = 'a'", QlModel.EMPTY_MODEL).toString());
  }

  @Test
  public void reportsTypeMismatchesAndConstructors() {
    // The order follows the walk: the constructor inside SELECT comes first, then the LIKE
    // operand, then the whole comparison e.name = 3.
    assertEquals("[acme.Dto: No constructor of 'Dto' takes these arguments, " +
                 "e.age: LIKE needs a string expression, not 'number', " +
                 "e.name = 3: Values of types 'string' and 'number' are compared]",
                 inspect("SELECT NEW acme.Dto(e.age) FROM Employee e WHERE e.age LIKE 'a%' OR e.name = 3", ourModel).toString());
  }
}
