/*
 * Offers the FreeMarker keywords true/false, as, in and using during completion, each shown in
 * bold. Each keyword has its own test. The tests look at the parent of the caret element and, for
 * as and in, at the nearest visible leaf before the caret. The tests are independent, so several
 * keywords can be offered at once.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.directives.FtlAssignDirective;
import com.intellij.freemarker.psi.directives.FtlDirectiveTokenType;
import com.intellij.freemarker.psi.directives.FtlDirectiveType;
import com.intellij.freemarker.psi.directives.FtlImportDirective;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

class KeywordCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  public void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    final PsiElement position = parameters.getPosition();
    final PsiElement parent = position.getParent();

    if (shouldSuggestBooleanLiterals(parent)) {
      result.addElement(LookupElementBuilder.create("true").bold());
      result.addElement(LookupElementBuilder.create("false").bold());
    }

    // Nearest non-whitespace leaf before the caret, used to tell which part of a directive is
    // being typed.
    final PsiElement prev = PsiTreeUtil.prevVisibleLeaf(position);

    if (shouldSuggestAs(parent, prev)) {
      result.addElement(LookupElementBuilder.create("as").bold());
    }

    if (shouldSuggestIn(parent, prev)) {
      result.addElement(LookupElementBuilder.create("in").bold());
    }

    if (shouldSuggestUsing(parent)) {
      result.addElement(LookupElementBuilder.create("using").bold());
    }
  }

  /**
   * A reference typed in a visit or recurse directive sits one level below it, so the check climbs
   * one step first, as in "<#visit node u".
   */
  private static boolean shouldSuggestUsing(PsiElement parent) {
    if (parent instanceof FtlReferenceExpression) {
      parent = parent.getParent();
    }

    return FtlDirectiveType.isDirective(parent, "visit", "recurse");
  }

  /**
   * True only for a plain value reference. It excludes macro calls, macro closing names, and
   * references at the start of a name=value pair, where a parameter name is expected.
   */
  private static boolean shouldSuggestBooleanLiterals(final PsiElement parent) {
    return 
      parent instanceof FtlReferenceExpression &&
      !FtlQualifiedReference.isMacroCall(parent) &&
      !((FtlReferenceExpression)parent).getReference().isMacroClosingName() &&
      !PlatformPatterns.psiElement().insideStarting(PlatformPatterns.psiElement(FtlNameValuePair.class)).accepts(parent);
  }

  private static boolean shouldSuggestAs(final PsiElement parent, final PsiElement prev) {
    if (parent instanceof FtlImportDirective) {
      // Takes the first expression child, the import path. With strict false, prev may be that
      // expression itself or a leaf inside it, as in '<#import "lib.ftl" a'.
      final FtlExpression expression = ContainerUtil.findInstance(parent.getChildren(), FtlExpression.class);

      if (PsiTreeUtil.isAncestor(expression, prev, false)) {
        return true;
      }
    }

    if (parent instanceof FtlListDirective) {
      // For list, "as" follows the list expression ("<#list users a"). For items, it must come
      // right after the tag name ("<#items a").
      return
        "list".equals(((FtlListDirective)parent).getDirectiveName()) && PsiTreeUtil.isAncestor(((FtlListDirective)parent).getListExpression(), prev, false) ||
        "items".equals(((FtlListDirective)parent).getDirectiveName()) && (prev == ((FtlListDirective)parent).getStartTagNameElement());
    }

    return false;
  }

  private static boolean shouldSuggestIn(final PsiElement parent, final PsiElement prev) {
    // For foreach, the previous leaf must be a direct child of the directive, as with the loop
    // variable in "<#foreach x i".
    if (FtlDirectiveType.isDirective(parent, "foreach") && prev.getParent() == parent) {
      return true;
    }

    // Matches a reference inside a name=value pair of an assign-type directive, as in "<#assign x
    // = y i".
    if (PlatformPatterns.psiElement(FtlReferenceExpression.class).withParents(FtlNameValuePair.class, FtlAssignDirective.class).accepts(parent)) {
      final FtlAssignDirective assign = (FtlAssignDirective)parent.getParent().getParent();
      final FtlDirectiveTokenType.FtlAssignDirectiveTokenType type =
        (FtlDirectiveTokenType.FtlAssignDirectiveTokenType)PsiUtilCore.getElementType(assign.getStartTagNameElement());

      // The assign token type must allow a namespace, and the previous leaf must lie inside an
      // expression, such as the assigned value.
      if (type.isAllowNamespace() && PsiTreeUtil.getParentOfType(prev, FtlExpression.class) != null) {
        return true;
      }
    }

    return false;
  }
}
