/*
 * Checks that each FreeMarker inspection reports the expected problems for small templates. Each
 * template is parsed by the fixture's parse helper and passed to problems or annotations. The
 * assertions expect each finding as a string of the form "element text: message", with the
 * severity in front for annotations. Templates that should pass must give an empty list, so a
 * reworded or extra message breaks these exact equality checks. The last test does not run the
 * tool; it calls the suppression check directly on reference elements located by a text marker.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.inspections.FtlAnnotator;
import com.intellij.freemarker.inspections.FtlCallsInspection;
import com.intellij.freemarker.inspections.FtlDeprecatedBuiltInsInspection;
import com.intellij.freemarker.inspections.FtlReferencesInspection;
import com.intellij.freemarker.inspections.FtlSuppressableInspection;
import com.intellij.freemarker.inspections.FtlTypesInspection;
import com.intellij.freemarker.inspections.FtlWellformednessInspection;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.files.FtlFile;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.annotations;
import static com.intellij.freemarker.FtlFixture.find;
import static com.intellij.freemarker.FtlFixture.parse;
import static com.intellij.freemarker.FtlFixture.problems;
import static org.junit.Assert.*;

public class FtlInspectionsTest {
  @Test
  public void wellformednessReportsUnclosedMisplacedAndMixedDirectives() {
    FtlWellformednessInspection tool = new FtlWellformednessInspection();
    // An if with no end tag yields one problem, reported on the directive name.
    assertEquals(Collections.singletonList("if: Unclosed directive"), problems(tool, parse("<#if a>open")));
    assertEquals(Collections.singletonList("else: No matching #if/list directive"), problems(tool, parse("<#else>")));
    assertEquals(Collections.singletonList("break: No matching #switch/loop directive"), problems(tool, parse("<#break>")));
    // The open tag is spelled noEscape and the end tag noescape; the problem sits on the end tag's
    // name and asks for the opening spelling.
    assertEquals(Collections.singletonList("noescape: 'noEscape' expected"), problems(tool, parse("<#noEscape></#noescape>")));
    // Uses contains rather than equals, so other findings in this template do not fail the test;
    // elseIf brings in camelCase before the lower-case noescape.
    assertTrue(problems(tool, parse("<#if y><#elseIf x></#if><#escape v as v><#noescape></#noescape></#escape>"))
                 .contains("noescape: Mixing camelCase and lower_case names in one template"));
    // A break inside a switch case is legal, so a switch with case, break and default must produce
    // nothing.
    assertEquals(Collections.emptyList(), problems(tool, parse("<#switch x><#case 1>a<#break><#default>b</#switch>")));
    assertEquals(Collections.singletonList("nested: #nested can only occur inside #macro"), problems(tool, parse("<#nested>")));
  }

  @Test
  public void annotatorFlagsUnknownAndInapplicableBuiltInsAndBadFormats() {
    // The six interpolations cover an unknown built-in, upper_case on a boolean, a string and a
    // number, and two number formats.
    FtlFile file = parse("${x?no_such}${true?upper_case}${\"s\"?upper_case}${1?upper_case}#{2; m2x}#{2; m1M3}");
    // Only three annotations are expected: the string case is accepted, and neither 1?upper_case
    // nor the m1M3 format appears. Unknown built-ins are at information level, while inapplicable
    // built-ins and bad formats are errors.
    assertEquals(Arrays.asList("INFORMATION no_such: Unknown built-in 'no_such'",
                               "ERROR upper_case: Built-in 'upper_case' is not applicable to boolean",
                               "ERROR m2x: Wrong number format: should be like m2M4"),
                 annotations(new FtlAnnotator(), file));
  }

  @Test
  public void referencesTypesAndCalls() {
    // y?? is an existence test, so only the first y is reported.
    assertEquals(Collections.singletonList("y: Cannot resolve variable 'y'"), problems(new FtlReferencesInspection(), parse("${y}${y??}")));
    // Indexing an assigned sequence and a trailing dot with no member name both leave no
    // unresolved reference.
    assertEquals(Collections.emptyList(), problems(new FtlReferencesInspection(), parse("<#assign xs = [1]>${xs[0]}${xs.}")));
    // An assignment in only one of two branches leaves x possibly undefined after the if.
    assertEquals(Collections.singletonList("x: Variable 'x' may be undefined"),
                 problems(new FtlReferencesInspection(), parse("<#if a??><#assign x = 1><#elseif b??></#if>${x}")));
    assertEquals(Collections.singletonList("x: Variable 'x' may be undefined"),
                 problems(new FtlReferencesInspection(), parse("<#if a??><#assign x = 1></#if>${x}")));
    // With both the if and the else assigning x, x is defined on every path, so nothing is
    // reported.
    assertEquals(Collections.emptyList(), problems(new FtlReferencesInspection(), parse("<#if a??><#assign x = 1><#else><#assign x = 2></#if>${x}")));
    assertEquals(Collections.singletonList("1: Expression should be boolean, found int"), problems(new FtlTypesInspection(), parse("<#if 1>x</#if>")));
    // The call supplies b but not a, and a has no default value.
    assertEquals(Collections.singletonList("m: Mandatory parameters not given: a"),
                 problems(new FtlCallsInspection(), parse("<#macro m a b=1></#macro><@m b=2/>")));
    // default is reported as deprecated, while has_content is not.
    assertEquals(Collections.singletonList("default: Built-in 'default' is deprecated"),
                 problems(new FtlDeprecatedBuiltInsInspection(), parse("${x?default(1)}${x?has_content}")));
  }

  @Test
  public void aNoinspectionCommentOnTheLineAboveSuppresses() {
    FtlFile file = parse("<#-- noinspection FtlReferencesInspection -->\n${y}\n${z}");
    FtlSuppressableInspection tool = new FtlReferencesInspection();
    // Only the reference on the line right after the comment counts as suppressed.
    assertTrue(tool.isSuppressedFor(find(file, "y}", FtlReferenceExpression.class)));
    assertFalse(tool.isSuppressedFor(find(file, "z}", FtlReferenceExpression.class)));
  }
}
