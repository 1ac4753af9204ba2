/*
 * Tests the repository method-name parser directly against an in-memory User class, without
 * running the start. A fixture class is parsed once before all tests and shared as the domain
 * class. Each test builds PartTree objects from method names and checks the subject, the criteria
 * parts with their keywords and argument counts, the property paths, and the OrderBy clause with
 * its text ranges.
 */
package com.intellij.spring.data.commons.util.parser;

import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiJavaFile;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.commons.util.parser.domain.Sort;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The method name parser: subject, criteria with keywords, nested properties and the OrderBy clause.
 */
public class PartTreeTest {
  private static PsiClass ourUser;

  @BeforeClass
  public static void domainClass() {
    ProjectImpl project = new ProjectImpl(null);
    // The fixture gives simple, numeric, nested, collection and getter-only properties: email
    // exists only through getEmail, and Address is a nested class holding city.
    ourUser = ((PsiJavaFile)PsiFileFactory.getInstance(project).createFileFromText("User.java", JavaFileType.INSTANCE,
      "import java.util.List; class User { String name; int age; Address address; List<String> tags; String origin;" +
      " String getEmail() { return null; } static class Address { String city; } }")).getClasses()[0];
  }

  /**
   * Renders each part through its toString, which the assertions expect in the form 'property
   * KEYWORD'.
   */
  private static List<String> parts(PartTree tree) {
    List<String> result = new ArrayList<>();
    for (Part part : tree.getParts()) result.add(part.toString());
    return result;
  }

  @Test
  public void subjectAndKeywords() {
    PartTree tree = new PartTree("findDistinctTop3ByNameAndAgeGreaterThanOrEmailIsNull", ourUser);
    assertEquals("findDistinctTop3By", tree.getSubject().getExpression());
    assertTrue(tree.getSubject().isDistinct());
    assertEquals(Integer.valueOf(3), tree.getSubject().getMaxResults());
    assertEquals("[name SIMPLE_PROPERTY, age GREATER_THAN, email IS_NULL]", parts(tree).toString());
    // There are two or-parts, name-and-age on one side of Or and email on the other, while
    // getParts flattens them into three parts.
    assertEquals(2, tree.getOrParts().size());
  }

  @Test
  public void countAndDeleteSubjects() {
    assertTrue(new PartTree("countByAge", ourUser).getSubject().isCountProjection());
    assertTrue(new PartTree("removeByAge", ourUser).getSubject().isDelete());
    // Without a known verb the whole name is criteria.
    assertEquals("", new PartTree("name", ourUser).getSubject().getExpression());
    assertFalse(PartTree.PREFIX_TEMPLATE.matcher("fetchByName").find());
  }

  @Test
  public void argumentsPerKeyword() {
    PartTree tree = new PartTree("findByAgeBetweenAndNameNotNullAndTagsIn", ourUser);
    List<Integer> counts = new ArrayList<>();
    for (Part part : tree.getParts()) counts.add(part.getNumberOfArguments());
    // Between takes two arguments, NotNull none and In one, so this method needs three parameters
    // in all.
    assertEquals("[2, 0, 1]", counts.toString());
  }

  @Test
  public void nestedAndUnknownProperties() {
    PropertyPath path = new PartTree("findByAddressCity", ourUser).getParts().iterator().next().getProperty();
    // AddressCity splits into the address property and its city, giving a two-step path whose leaf
    // type is String.
    assertEquals("address.city", path.toDotPath());
    assertEquals("String", path.getLeafProperty().getType().getPresentableText());
    // An underscore marks the property boundary explicitly and gives the same path.
    assertEquals("address.city", new PartTree("findByAddress_City", ourUser).getParts().iterator().next().getProperty().toDotPath());
    // A collection property stands for its elements.
    assertEquals("String", new PartTree("findByTagsContaining", ourUser).getParts().iterator().next().getProperty().getType().getPresentableText());
    // A misspelt property still yields a part, but its property has no resolved type.
    assertNull(new PartTree("findByNmae", ourUser).getParts().iterator().next().getProperty().getType());
    // "Origin" ends like the In keyword, but names a property.
    assertEquals("[origin SIMPLE_PROPERTY]", parts(new PartTree("findByOrigin", ourUser)).toString());
  }

  @Test
  public void orderByAndRanges() {
    PartTree tree = new PartTree("findByNameOrderByAgeDescNameAsc", ourUser);
    List<Sort.Order> orders = tree.getOrderBySource().getOrders();
    assertEquals("[age: DESC, name: ASC]", orders.toString());
    // Ranges are character offsets in the name: Name occupies 6 to 10, right after the six letters
    // of findBy.
    assertEquals("[(6,10)]", SpringDataParserUtil.getPartTextRanges(tree).values().toString());
    // Each sort order covers its property and direction: AgeDesc spans 17 to 24 and NameAsc spans
    // 24 to 31, while OrderBy at 10 to 17 belongs to neither.
    assertEquals("[(17,24), (24,31)]", SpringDataParserUtil.getSortTextRanges(tree).values().toString());
    // A name ending in OrderBy has an empty clause.
    assertTrue(new PartTree("findByNameOrderBy", ourUser).getOrderBySource().getOrders().isEmpty());
    // With no OrderBy at all, the source is null rather than empty, so callers must check for
    // null.
    assertNull(new PartTree("findByName", ourUser).getOrderBySource());
  }
}
