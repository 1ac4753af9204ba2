/*
 * Calls the completion contributor and reference variants directly on templates parsed in memory,
 * and checks which built-ins, directives and in-scope variables are offered. The complete helper
 * copies the platform's completion setup. It parses an original file with the caret marker removed
 * and a copy with the dummy identifier in its place. It links the copy back to the original and
 * builds the parameters from the element at the caret offset in the copy. The contributor's
 * suggestions are collected as plain lookup strings, in the order they are added.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.impl.source.PsiFileImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static com.intellij.freemarker.FtlFixture.find;
import static com.intellij.freemarker.FtlFixture.parse;
import static org.junit.Assert.*;

public class FtlCompletionTest {
  private static final String CARET = "<caret>";

  /** The lookup strings the contributor offers at the caret, with the typed prefix before it. */
  private static List<String> complete(String textWithCaret, String prefix) {
    // The marker is removed at the same spot in both texts, so this offset is valid in the
    // original and is the start of the dummy identifier in the copy.
    int offset = textWithCaret.indexOf(CARET);
    FtlFile original = FtlFixture.parseInView(textWithCaret.replace(CARET, ""));
    // The dummy identifier keeps the caret position a parsable name, so findElementAt(offset)
    // lands on an element the contributor can inspect instead of on a broken token.
    FtlFile copy = FtlFixture.parseInView(textWithCaret.replace(CARET, CompletionInitializationContext.DUMMY_IDENTIFIER));
    ((PsiFileImpl)copy).setOriginalFile(original);
    CompletionParameters parameters = new CompletionParameters(copy.findElementAt(offset), original, CompletionType.BASIC, offset, 1, null);
    List<String> result = new ArrayList<>();
    // A prefix of "" matches every candidate. The consumer records each lookup string as it is
    // offered.
    CompletionResultSet set = new CompletionResultSet(new PrefixMatcher(prefix), element -> result.add(element.getLookupString()));
    new FtlCompletionContributor().fillCompletionVariants(parameters, set);
    return result;
  }

  @Test
  public void builtInsOfTheQualifiersType() {
    List<String> builtIns = complete("${\"abc\"?<caret>}", "");
    assertTrue(builtIns.contains("upper_case"));
    assertTrue(builtIns.contains("length"));
    assertFalse(builtIns.contains("size"));
    // Once the file already uses a camel-case built-in (upperCase), later string built-ins are
    // offered in camel case too, such as lowerCase.
    assertTrue(complete("${\"abc\"?upperCase}${\"abc\"?<caret>}", "").contains("lowerCase"));
  }

  @Test
  public void directivesThatFitThePlace() {
    List<String> top = complete("<#<caret>", "");
    assertTrue(top.contains("list"));
    assertTrue(top.contains("comment"));
    assertFalse(top.contains("else"));
    // #else is offered only inside an #if, and not at the top level checked above.
    assertTrue(complete("<#if a><#<caret></#if>", "").contains("else"));
  }

  @Test
  public void variablesInScopeAreTheReferencesVariants() {
    FtlFile file = parse("<#assign total = 1><#macro m arg>${a}</#macro>");
    List<String> names = new ArrayList<>();
    for (Object variant : find(file, "a}", FtlReferenceExpression.class).getReference().getVariants()) {
      names.add(((LookupElement)variant).getLookupString());
    }
    // macros are not offered inside an interpolation
    assertEquals(java.util.Arrays.asList(".locals", "total", "arg"), names);
  }
}
