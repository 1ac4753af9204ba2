/*
 * Checks JavaDuplicatesMatcher on small detached PSI trees for sums such as a + b. Identifiers may
 * differ as long as the renaming maps names one to one, while other tokens must match exactly.
 * Compare depends on duplicates being given, and extract depends on having a file.
 */
package com.intellij.dupLocator;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JavaDuplicatesMatcherTest {
  private static final IElementType IDENTIFIER = new IElementType("IDENTIFIER", null);
  private static final IElementType PLUS = new IElementType("PLUS", null);
  private static final IElementType NUMBER = new IElementType("INTEGER_LITERAL", null);
  private static final IElementType BINARY = new IElementType("BINARY_EXPRESSION", null);

  /**
   * "a + b" as a binary expression of identifier, plus and identifier (or number) leaves.
   */
  private static PsiElement sum(String left, String right) {
    CompositePsiElement expression = new CompositePsiElement(BINARY) {
    };
    expression.rawAddChildren(new LeafPsiElement(IDENTIFIER, left));
    expression.rawAddChildren(new LeafPsiElement(PLUS, "+"));
    // A right operand starting with a digit becomes a number leaf, so "b" and "2" differ in
    // element type, not only in text.
    expression.rawAddChildren(new LeafPsiElement(Character.isDigit(right.charAt(0)) ? NUMBER : IDENTIFIER, right));
    return expression;
  }

  private static boolean same(PsiElement pattern, PsiElement candidate) {
    return JavaDuplicatesMatcher.sameCode(new PsiElement[]{pattern}, new PsiElement[]{candidate});
  }

  @Test
  public void identifiersMayBeRenamedConsistently() {
    assertTrue(same(sum("a", "b"), sum("x", "y")));
    assertTrue(same(sum("a", "a"), sum("x", "x")));
  }

  @Test
  public void renamingMustBeOneToOne() {
    // Matching a + b against x + x maps two names onto one, and a + a against x + y maps one name
    // onto two; both are rejected.
    assertFalse(same(sum("a", "b"), sum("x", "x")));
    assertFalse(same(sum("a", "a"), sum("x", "y")));
  }

  @Test
  public void otherTokensMustBeEqual() {
    assertTrue(same(sum("a", "1"), sum("b", "1")));
    assertFalse(same(sum("a", "1"), sum("b", "2")));
    // The identifier a matches, but b is an identifier and 2 is a number, so the tokens differ in
    // type.
    assertFalse(same(sum("a", "b"), sum("a", "2")));
  }

  @Test
  public void compareNeedsDuplicatesAndExtractNeedsTheRefactoring() {
    // With no duplicates there is nothing to compare against.
    assertFalse(new JavaDuplicatesMatcher(new PsiElement[]{sum("a", "b")}, Collections.emptyList()).compare());
    List<PsiElement[]> duplicates = Collections.singletonList(new PsiElement[]{sum("c", "d")});
    JavaDuplicatesMatcher matcher = new JavaDuplicatesMatcher(new PsiElement[]{sum("a", "b")}, duplicates);
    assertTrue(matcher.compare());
    // detached elements have no file to extract into
    assertFalse(matcher.extract());
  }
}
