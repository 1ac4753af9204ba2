/*
 * Parses stylesheets through CssFixture and checks the PSI the CSS parser builds: selectors with
 * combinators and specificity, declarations and their term types, calc operations, at-rules, error
 * recovery and escaped class names. sheet returns the stylesheet of a parsed file, and errors
 * lists the description of each error element in tree order, so an empty list means the text
 * parsed without errors.
 */
package com.intellij.psi.css.impl.parsing;

import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.css.*;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static com.intellij.psi.css.CssFixture.parse;
import static org.junit.Assert.*;

public class CssParserTest {
  private static CssStylesheet sheet(String text) {
    return parse(text).getStylesheet();
  }

  private static List<String> errors(String text) {
    List<String> result = new ArrayList<>();
    for (PsiErrorElement error : PsiTreeUtil.findChildrenOfType(parse(text), PsiErrorElement.class)) {
      result.add(error.getErrorDescription());
    }
    return result;
  }

  @Test
  public void selectorsWithCombinatorsAndSpecificity() {
    // The comma splits the list into two selectors.
    CssRuleset ruleset = sheet("ul#nav > li.item + a[href]:hover, p {}").getRulesets()[0];
    CssSelector[] selectors = ruleset.getSelectors();
    assertEquals(2, selectors.length);
    assertEquals("ul#nav > li.item + a[href]:hover", selectors[0].getPresentableText());
    // Three combinators are expected, one for each simple selector; > and + appear as CHILD and
    // SIBLING.
    assertArrayEquals(new CssSelector.Combinator[]{CssSelector.Combinator.DESCENDANT, CssSelector.Combinator.CHILD,
                        CssSelector.Combinator.SIBLING}, selectors[0].getCombinators());
    // Specificity counts ids, then classes, attributes and pseudo-classes, then elements: #nav
    // gives 1; .item, [href] and :hover give 3; ul, li and a give 3.
    assertEquals(new Specificity(1, 3, 3), selectors[0].getSpecificity());
    assertEquals("a", selectors[0].getSimpleSelectors()[2].getElementName());
  }

  @Test
  public void declarationsTermsAndImportant() {
    // !important belongs to the first declaration only.
    CssDeclaration[] declarations = sheet("a { margin: -1px auto !important; color: red }").getRulesets()[0].getBlock().getDeclarations();
    assertEquals(2, declarations.length);
    assertEquals("margin", declarations[0].getPropertyName());
    assertTrue(declarations[0].isImportant());
    CssTerm[] terms = declarations[0].getValue().getTerms();
    // -1px is one term of type NEGATIVE_LENGTH rather than a minus followed by a length; auto is
    // an IDENT, and red below is a COLOR.
    assertEquals(CssTermTypes.NEGATIVE_LENGTH, terms[0].getTermType());
    assertEquals(CssTermTypes.IDENT, terms[1].getTermType());
    assertEquals(CssTermTypes.COLOR, declarations[1].getValue().getTerms()[0].getTermType());
  }

  @Test
  public void calcIsAnOperationWithTheTypeOfItsOperands() {
    CssDeclaration declaration = sheet("a { width: calc(100% - 2 * 10px) }").getRulesets()[0].getBlock().getDeclarations()[0];
    CssFunction calc = PsiTreeUtil.findChildOfType(declaration, CssFunction.class);
    assertEquals("calc", calc.getName());
    // calc takes the type of its operands: 100% minus a product with 10px yields LENGTH.
    assertEquals(CssTermTypes.LENGTH, calc.getType());
    assertNotNull(PsiTreeUtil.findChildOfType(calc, CssOperation.class));
  }

  @Test
  public void importsCharsetMediaAndKeyframes() {
    CssStylesheet sheet = sheet("@charset \"utf-8\";\n@import url(a.css) print;\n@media screen, print { a { color: red } }\n" +
                                "@keyframes spin { from { top: 0 } 50% { top: 1px } }");
    assertEquals("utf-8", sheet.getCharset().getValue());
    assertEquals(1, sheet.getImports().size());
    assertArrayEquals(new String[]{"a.css"}, sheet.getImports().get(0).getUriStrings());
    // The import names the print medium, so isScreen is false.
    assertFalse(sheet.getImports().get(0).isScreen());
    // rulesets of imported files need the resolve service, which is behind the edition check: without imports here
    CssStylesheet local = sheet("@media screen, print { a { color: red } }");
    // The flag decides whether rulesets nested in @media count: false gives 0, and true gives the
    // one ruleset inside it.
    assertEquals(0, local.getRulesets(false).length);
    assertEquals(1, local.getRulesets(true).length);
    CssKeyframesRule keyframes = PsiTreeUtil.findChildOfType(sheet, CssKeyframesRule.class);
    assertEquals("spin", keyframes.getName());
  }

  @Test
  public void recoversFromBrokenRulesAndDeclarations() {
    // A missing closing brace at the end yields exactly one error.
    assertEquals(List.of("'}' expected"), errors("a { color: red"));
    assertEquals(List.of("property name expected"), errors("a { : red; color: blue }"));
    // "a b;" is read as a selector lacking its block and reported as a missing '{', while "p { }"
    // still parses.
    assertEquals(List.of("'{' expected"), errors("a b; p { }"));
    // Recovery skips the empty property and the stray closing brace, so both rulesets survive and
    // the second still holds top.
    CssStylesheet sheet = sheet("a { : red; color: blue } } p { top: 0 }");
    assertEquals(2, sheet.getRulesets().length);
    assertEquals("top", sheet.getRulesets()[1].getBlock().getDeclarations()[0].getPropertyName());
  }

  @Test
  public void scopeRootInParenthesesAndCustomPropertyInSupports() {
    // Parenthesised scope roots and a custom-property condition in @supports parse without errors.
    assertEquals(List.of(), errors("@scope (.card) to (.content) { img { top: 0 } }\n@supports (--x: 1) { b { color: blue } }"));
    // Both nested rulesets are found, so the blocks of @scope and @supports hold real rulesets.
    assertEquals(2, PsiTreeUtil.findChildrenOfType(parse("@scope (.card) { img { top: 0 } }\n@supports (--x: 1) { b { color: blue } }"), CssRuleset.class).size());
  }

  @Test
  public void escapedClassNamesAreDecoded() {
    CssClass cssClass = PsiTreeUtil.findChildOfType(parse(".\\31 0 {}"), CssClass.class);
    // The escape \31 followed by a space stands for the digit 1, so .\31 0 names the class 10.
    assertEquals("10", cssClass.getName());
  }
}
