/*
 * Checks what references in templates resolve to and what types expressions are given. The resolve
 * helper finds a reference expression by a text marker and follows its reference. The type helper
 * takes the expression of the interpolation at a marker and returns the presentable text of its
 * type, or null when it has no type. Variables declared in @ftlvariable comments resolve as
 * implicit variables carrying the named Java type.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.directives.FtlAssignmentDeclaration;
import com.intellij.freemarker.psi.directives.FtlLoopVariable;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.psi.PsiElement;

import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.find;
import static com.intellij.freemarker.FtlFixture.parse;
import static org.junit.Assert.*;

public class FtlResolveTest {
  private static PsiElement resolve(FtlFile file, String marker) {
    // find takes the marker text and the wanted element class. resolve yields null for a name that
    // nothing declares, as the last check of the first test expects.
    return find(file, marker, FtlReferenceExpression.class).getReference().resolve();
  }

  private static String type(FtlFile file, String marker) {
    FtlExpression expression = find(file, marker, FtlInterpolation.class).getExpression();
    return expression.getType() == null ? null : expression.getType().getPresentableText();
  }

  @Test
  public void namesResolveToWhatDeclaresThem() {
    // The marker "count as" picks the count inside the list range. "m p=" picks the name of the
    // macro call, which resolves to the macro definition.
    FtlFile file = parse("<#-- @ftlvariable name=\"user\" type=\"java.lang.String\" -->\n" +
                         "<#assign count = 2><#macro m p>${p}</#macro><#list 1..count as i>${i}</#list>${user}<@m p=count/>");
    assertTrue(resolve(file, "count as") instanceof FtlAssignmentDeclaration);
    assertTrue(resolve(file, "p}") instanceof FtlParameterDeclaration);
    assertTrue(resolve(file, "i}") instanceof FtlLoopVariable);
    assertTrue(resolve(file, "user}") instanceof FtlImplicitVariable);
    assertTrue(resolve(file, "m p=") instanceof FtlSignatureDirective);
    assertNull(resolve(parse("${nowhere}"), "nowhere"));
  }

  @Test
  public void typesComeFromDeclarationsLiteralsBuiltInsAndJavaMembers() {
    FtlFile file = parse("<#-- @ftlvariable name=\"s\" type=\"java.lang.String\" -->" +
                         "<#-- @ftlvariable name=\"items\" type=\"java.util.List<java.lang.Integer>\" -->" +
                         "${s?length}${s.toUpperCase()}${s.empty}<#list items as it>${it}</#list>${[1, 2.5]}${[1, 2]}${1 / 2}${s + 1}${items?size}");
    // Built-ins and Java methods give their result type; a property written as s.empty is typed
    // boolean.
    assertEquals("int", type(file, "s?length"));
    assertEquals("String", type(file, "s.toUpperCase"));
    assertEquals("boolean", type(file, "s.empty"));
    assertEquals("int", type(file, "it}"));
    // A sequence mixing int and double is typed as a sequence of Number, while an all-int one
    // stays int.
    assertEquals("sequence of Number", type(file, "[1, 2.5]"));
    assertEquals("sequence of int", type(file, "[1, 2]"));
    // Dividing two ints is typed double, and adding a number to a string gives String.
    assertEquals("double", type(file, "1 / 2"));
    assertEquals("String", type(file, "s + 1"));
  }

  @Test
  public void anAssignmentInABranchStaysVisibleAfterTheIf() {
    FtlFile file = parse("<#if a><#assign x = 1><#else><#assign x = \"s\"></#if>${x}");
    // With both branches assigning x, the reference after the if resolves to the first assignment,
    // whose value is 1.
    FtlAssignmentDeclaration x = (FtlAssignmentDeclaration)resolve(file, "x}");
    // The last child of the navigation element is the assigned expression.
    assertEquals("1", ((FtlExpression)x.getNavigationElement().getLastChild()).getText());
  }
}
