/*
 * Checks how names in queries resolve, using one project of Java classes and a model built from
 * three of them; every test shares them, and each parsed file gets the model attached before
 * anything is resolved. Dto and Status are in the project but not in the model, so Dto is reached
 * only as a constructor class and Status only as a field type whose constants a string literal can
 * name. References are found by their exact text and resolve to aliases, fields, enum constants or
 * nothing.
 */
package com.intellij.jpa.ql;

import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlStringLiteral;
import com.intellij.jpa.ql.types.QlIndexedCollectionType;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiEnumConstant;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiReference;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Names in queries resolved through the scopes of the tree and an entity model.
 */
public class QlResolveTest {
  /**
   * Set once before all tests; parse relies on both.
   */
  private static Project ourProject;
  private static QlModel ourModel;

  @BeforeClass
  public static void setUp() {
    ourProject = QlFixture.project(
      "package acme; import java.util.List; public class Employee { String name; int age; Dept dept; List<Project> projects; Status status; }",
      "package acme; public class Dept { String name; Employee head; }",
      "package acme; public class Project { String title; }",
      "package acme; public enum Status { ACTIVE, RETIRED }",
      "package acme; public class Dto { public Dto(String name, int age) {} public Dto(String name) {} }");
    // Only Employee, Dept and Project become entities, so dept, head and projects link to entities
    // while name, age and status stay values.
    ourModel = QlFixture.model(QlFixture.findClass(ourProject, "acme.Employee"), QlFixture.findClass(ourProject, "acme.Dept"),
                               QlFixture.findClass(ourProject, "acme.Project"));
  }

  private static QlFile parse(String text, com.intellij.lang.Language language) {
    QlFile file = QlFixture.parse(ourProject, text, language);
    file.putUserData(QlFile.PERSISTENCE_MODEL_KEY, ourModel);
    return file;
  }

  /**
   * Fails the test when no reference has exactly that text, so a null result means the reference
   * exists but does not resolve.
   */
  private static PsiElement resolve(QlFile file, String path) {
    QlReferenceExpression reference = QlFixture.find(file, path, QlReferenceExpression.class);
    assertNotNull(path, reference);
    return reference.resolve();
  }

  @Test
  public void aliasesResolveIgnoringCase() {
    QlFile file = parse("select x from Employee X", JpqlLanguage.JPQL);
    PsiElement target = resolve(file, "x");
    assertTrue(String.valueOf(target), target instanceof QlAliasDefinition);
    // The lowercase use x resolves to the alias declared as X.
    assertEquals("X", ((QlAliasDefinition)target).getName());
  }

  @Test
  public void pathsGoThroughTheModel() {
    QlFile file = parse("SELECT e FROM Employee e JOIN e.projects p WHERE e.dept.head.name = p.title", JpqlLanguage.JPQL);
    // The path runs from Employee through dept to Dept, through head back to Employee, then to
    // name, so the field belongs to Employee and not to Dept.
    PsiElement name = resolve(file, "e.dept.head.name");
    assertTrue(name instanceof PsiField);
    assertEquals("acme.Employee", ((PsiField)name).getContainingClass().getQualifiedName());
    // p is the join alias over projects, a List of Project, so p.title reaches Project's field.
    PsiElement title = resolve(file, "p.title");
    assertEquals("title", ((PsiField)title).getName());
    assertNull(resolve(parse("SELECT e FROM Employee e WHERE e.nothing = 1", JpqlLanguage.JPQL), "e.nothing"));
  }

  @Test
  public void typesFollowTheJavaTypes() {
    QlFile file = parse("SELECT e FROM Employee e WHERE e.name = 'x' AND e.age > 3 AND e.projects IS EMPTY", JpqlLanguage.JPQL);
    assertSame(QlType.STRING, QlFixture.find(file, "e.name", QlReferenceExpression.class).getType());
    assertSame(QlType.NUMBER, QlFixture.find(file, "e.age", QlReferenceExpression.class).getType());
    // e.projects is a List<Project>, a collection attribute, and types as an indexed collection.
    assertTrue(QlFixture.find(file, "e.projects", QlReferenceExpression.class).getType() instanceof QlIndexedCollectionType);
  }

  @Test
  public void hqlOffersTheAttributesOfTheFromEntityJpqlDoesNot() {
    // In HQL the bare name after an alias-less FROM resolves to an attribute of Employee; in JPQL
    // the same bare name resolves to nothing.
    assertTrue(resolve(parse("from Employee where name = 'x'", JpqlLanguage.HQL), "name") instanceof PsiField);
    assertNull(resolve(parse("SELECT e FROM Employee e WHERE name = 'x'", JpqlLanguage.JPQL), "name"));
  }

  @Test
  public void parametersAreDeclaredByTheirFirstUse() {
    QlFile file = parse("SELECT e FROM Employee e WHERE e.name = :n OR e.dept.name = :n OR e.age = ?1", JpqlLanguage.JPQL);
    // Keys are the parameter names, with :n listed once though used twice and ?1 as "1"; the
    // TreeSet sorts them so the string is stable.
    assertEquals("[1, n]", new java.util.TreeSet<>(file.getParameterDeclarations().keySet()).toString());
  }

  @Test
  public void constructorMatchesArgumentTypes() {
    QlFile file = parse("SELECT NEW acme.Dto(e.name, e.age) FROM Employee e", JpqlLanguage.JPQL);
    QlConstructorExpression constructor = QlFixture.find(file, "NEW acme.Dto(e.name, e.age)", QlConstructorExpression.class);
    assertNotNull(constructor.getPsiClass());
    // Of Dto's two constructors, the (String, int) one matches e.name and e.age.
    assertEquals(2, constructor.resolveConstructor().getParameterList().getParametersCount());
    QlFile wrong = parse("SELECT NEW acme.Dto(e.dept) FROM Employee e", JpqlLanguage.JPQL);
    // e.dept is an entity and matches neither constructor, so none is resolved.
    assertNull(QlFixture.find(wrong, "NEW acme.Dto(e.dept)", QlConstructorExpression.class).resolveConstructor());
  }

  @Test
  public void stringComparedWithEnumNamesItsConstant() {
    QlFile file = parse("SELECT e FROM Employee e WHERE e.status = 'RETIRED' AND e.name = 'RETIRED'", JpqlLanguage.JPQL);
    // find returns the first 'RETIRED', the one compared with the enum field status; the second is
    // compared with a String field.
    PsiReference reference = QlFixture.find(file, "'RETIRED'", QlStringLiteral.class).getReference();
    assertNotNull(reference);
    assertTrue(reference.resolve() instanceof PsiEnumConstant);
  }
}
