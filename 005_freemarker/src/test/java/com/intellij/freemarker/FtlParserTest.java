/*
 * Parses FreeMarker templates through the fixture and checks the resulting PSI tree. It covers
 * directives nested under the file's root tag, operator precedence in binary expressions, if
 * branches, recovery from mismatched end tags, macro calls and assignments, and the square-bracket
 * dialect. Elements are reached either by index into getSubDirectives/getSubTags or by find with a
 * text marker. The tests therefore depend on the order in which directives appear in each
 * template.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBinaryExpression;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlIfDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.find;
import static com.intellij.freemarker.FtlFixture.parse;
import static org.junit.Assert.*;

public class FtlParserTest {
  @Test
  public void aTemplateParsesIntoNestedTags() {
    FtlFile file = parse("<#list xs as x>${x}<#else>none</#list>");
    // The list directive is the first sub-directive of the root tag. Its #else becomes the list's
    // own sub-directive, and the single ${x} interpolation lies under the list.
    FtlListDirective list = (FtlListDirective)file.getRootTag().getSubDirectives()[0];
    assertEquals("x", list.getNameElements().get(0).getText());
    assertTrue(list.isClosed());
    assertEquals("else", list.getSubDirectives()[0].getDirectiveName());
    assertEquals(1, PsiTreeUtil.findChildrenOfType(list, FtlInterpolation.class).size());
  }

  @Test
  public void operatorsBindByPriority() {
    // The marker "1 +" locates the sum. 2 * 3 binds tighter and becomes the sum's right operand;
    // the sum is one side of ==, and that comparison is one side of &&.
    FtlBinaryExpression sum = find(parse("${1 + 2 * 3 == 7 && ok}"), "1 +", FtlBinaryExpression.class);
    // getParentOfType from the sum finds the == expression, and that expression's parent is the &&
    // expression.
    FtlBinaryExpression and = (FtlBinaryExpression)PsiTreeUtil.getParentOfType(sum, FtlBinaryExpression.class).getParent();
    assertEquals(FtlElementTypes.AND, and.getOperationSign());
    assertEquals(FtlElementTypes.PLUS, sum.getOperationSign());
    assertEquals("2 * 3", sum.getRightOperand().getText());
    // The dot, index, built-in call, default and existence operators all stay inside one
    // expression spanning the whole interpolation.
    assertEquals("a.b[1]?c(2)!d??", find(parse("${a.b[1]?c(2)!d??}"), "a.b", FtlInterpolation.class).getExpression().getText());
  }

  @Test
  public void branchesNestInTheirIfAndEndAtTheNextBranch() {
    FtlFile file = parse("<#if a>1<#elseif b>2<#else>3</#if>");
    FtlIfDirective ifDirective = (FtlIfDirective)file.getRootTag().getSubDirectives()[0];
    // Two branches, elseif and else, are expected. Each branch runs from its own tag up to the
    // next branch tag, so the first branch's text is "<#elseif b>2".
    assertEquals(2, ifDirective.getBranches().size());
    assertEquals("<#elseif b>2", ifDirective.getBranches().get(0).getText());
    assertTrue(ifDirective.isClosed());
  }

  @Test
  public void anEndTagOfAnOuterTagLeavesInnerTagsUnclosed() {
    // The list has no end tag, and the if's end tag closes the if while leaving the list inside it
    // unclosed.
    FtlFile file = parse("<#if a><#list xs as x></#if>");
    FtlDirective ifDirective = file.getRootTag().getSubDirectives()[0];
    FtlDirective list = ifDirective.getSubDirectives()[0];
    assertTrue(ifDirective.isClosed());
    assertTrue(list.needsClosing());
    assertFalse(list.isClosed());
    // a stray end tag is an error
    assertNotNull(PsiTreeUtil.findChildOfType(parse("a</#list>b"), PsiErrorElement.class));
  }

  @Test
  public void macroCallsAndAssignments() {
    // The macro call has a named argument and two loop variables after the semicolon. The first
    // assign captures body text and needs an end tag. The second assign sets two pairs, the second
    // with +=, into the namespace ns.
    FtlFile file = parse("<@box title=\"t\"; row, i>${row}</@box><#assign s>captured</#assign><#assign a = 1 b += 2 in ns>");
    // The macro call is sub-tag 0 but not a sub-directive, since the capturing assign is
    // sub-directive 0.
    FtlMacro call = (FtlMacro)file.getRootTag().getSubTags()[0];
    // The call's name keeps its @ prefix.
    assertEquals("@box", call.getName());
    assertEquals(2, call.getLoopVariables().length);
    assertEquals("title", call.getArgumentList().getNamedArguments()[0].getName());
    assertTrue(call.isClosed());
    FtlAssignDirective capture = (FtlAssignDirective)file.getRootTag().getSubDirectives()[0];
    assertTrue(capture.needsClosing() && capture.isClosed());
    FtlAssignDirective assign = (FtlAssignDirective)file.getRootTag().getSubDirectives()[1];
    assertFalse(assign.needsClosing());
    assertEquals(FtlElementTypes.PLUS_EQ, assign.getPairs()[1].getOperationToken());
    assertEquals("ns", assign.getNamespaceExpression().getText());
  }

  @Test
  public void squareBracketTemplatesParseAsTheirDialect() {
    // The file is created directly in the square-bracket language. Because the if is expected to
    // be closed, the ] of a[0] must not end the tag.
    FtlFile file = (FtlFile)PsiFileFactory.getInstance(FtlFixture.PROJECT)
      .createFileFromText("s.ftl", FtlLanguage.SQUARE_INSTANCE, "[#if a[0]]x[/#if]");
    assertEquals(FtlLanguage.SQUARE_INSTANCE, file.getLanguage());
    FtlXmlTag ifTag = file.getRootTag().getSubTags()[0];
    // The directive tag name includes the # prefix.
    assertEquals("#if", ifTag.getDirectiveTagName());
    assertTrue(ifTag.isClosed());
  }
}
