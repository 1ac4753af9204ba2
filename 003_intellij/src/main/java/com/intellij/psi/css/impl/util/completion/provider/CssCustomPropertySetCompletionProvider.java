/*
 * Collects custom property sets, meaning custom properties whose value is a '{' block, from the
 * current file's tree and then from the index over the completion scope. One name set dedupes
 * across both passes, the declaration under the caret is skipped, and entries from the current
 * file rank one above the base priority. This mirrors the custom property provider except that the
 * set test here keeps the opposite group.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssDeclaration;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.Nullable;

import java.util.HashSet;
import java.util.Set;

/**
 * Custom property sets (--name: { ... }, used by @apply) declared in the file and in the stylesheets in scope.
 */
public class CssCustomPropertySetCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Base priority; the current file's sets get this plus one.
   */
  private final int myPriority;
  /**
   * May be null; it is attached to every lookup as given.
   */
  private final InsertHandler<LookupElement> myInsertHandler;

  public CssCustomPropertySetCompletionProvider(int priority, @Nullable InsertHandler<LookupElement> insertHandler) {
    myPriority = priority;
    myInsertHandler = insertHandler;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    final PsiFile file = parameters.getOriginalFile();
    // The enclosing declaration of the caret is skipped by identity, so the set being written is
    // not offered to itself.
    final CssDeclaration current = PsiTreeUtil.getParentOfType(parameters.getOriginalPosition(), CssDeclaration.class);
    // One set for both passes, so a name found in the file is not added again from the index.
    final Set<String> seen = new HashSet<>();
    for (CssDeclaration declaration : PsiTreeUtil.findChildrenOfType(file, CssDeclaration.class)) {
      if (declaration != current) add(declaration, file, seen, result);
    }
    // Index results come second; with a name in both places the current file's entry is kept.
    for (CssDeclaration declaration : CssIndexUtil.findInScope(file.getProject(), CssUtil.getCompletionAndResolvingScopeForElement(file), CssDeclaration.class)) {
      if (declaration != current) add(declaration, file, seen, result);
    }
  }

  /**
   * Filters one declaration and adds it as a prioritized lookup that shows the declaring file's
   * name.
   */
  private void add(CssDeclaration declaration, PsiFile file, Set<String> seen, CompletionResultSet result) {
    if (!declaration.isCustomProperty()) return;
    final String text = declaration.getText();
    final int colon = text.indexOf(':');
    // "--mixin: { color: red; }" has "{" right after the colon once trimmed, so it counts as a
    // set; "--x: 1px" does not.
    final boolean isSet = colon >= 0 && text.substring(colon + 1).trim().startsWith("{");
    // Only sets pass; plain custom properties are handled by the other provider.
    if (!(isSet)) return;
    final String name = declaration.getPropertyName();
    // A null name or one already seen ends here, keeping the first occurrence.
    if (name == null || !seen.add(name)) return;
    // File identity decides the bonus: with base 5, a set from this file gets 6 and one from
    // elsewhere gets 5.
    final int priority = declaration.getContainingFile() == file ? myPriority + 1 : myPriority;
    result.addElement(PrioritizedLookupElement.withPriority(
      LookupElementBuilder.create(declaration, name).withTypeText(declaration.getContainingFile().getName()).withInsertHandler(myInsertHandler),
      priority));
  }
}
