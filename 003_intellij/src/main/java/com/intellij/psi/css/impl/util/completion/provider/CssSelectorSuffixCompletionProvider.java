/*
 * Collects the class or id names of the type given to the constructor, walking the current file's
 * tree first and then the index over the completion scope. One name set drives both passes and is
 * seeded with the name under the caret, so each name appears once and the typed name never
 * proposes itself.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssSelectorSuffix;
import com.intellij.psi.css.CssSelectorSuffixType;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.css.util.CssCompletionUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Class or id names already used in selectors of the stylesheets in scope (and of the current file), each once.
 * The name being typed itself is left out.
 */
public class CssSelectorSuffixCompletionProvider extends CompletionProvider<CompletionParameters> {
  /**
   * Decides which suffix kind is kept; suffixes of any other kind are skipped in add.
   */
  private final CssSelectorSuffixType myType;

  public CssSelectorSuffixCompletionProvider(@NotNull CssSelectorSuffixType type) {
    myType = type;
  }

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    final PsiFile file = parameters.getOriginalFile();
    final Set<String> seen = new HashSet<>();
    // Strict false lets the element at the caret count when it is itself a suffix, not only when
    // it is inside one.
    final CssSelectorSuffix current = PsiTreeUtil.getParentOfType(parameters.getOriginalPosition(), CssSelectorSuffix.class, false);
    // Seeding the set with the current name hides every suffix with that name, including matches
    // in other files.
    if (current != null && current.getName() != null) seen.add(current.getName());
    for (CssSelectorSuffix suffix : PsiTreeUtil.findChildrenOfType(file, CssSelectorSuffix.class)) {
      // File suffixes go first, so a name used both here and elsewhere is represented by this
      // file's element.
      add(suffix, file, seen, result);
    }
    for (CssSelectorSuffix suffix : CssIndexUtil.findInScope(file.getProject(), CssUtil.getCompletionAndResolvingScopeForElement(file), CssSelectorSuffix.class)) {
      // Index results reach the same seen set, so names already found in the file are not
      // repeated.
      add(suffix, file, seen, result);
    }
  }

  /**
   * Adds one suffix if it has the wanted kind and a new, non-empty name; the lookup gets the
   * suffix and the current file.
   */
  private void add(CssSelectorSuffix suffix, PsiFile file, Set<String> seen, CompletionResultSet result) {
    final String name = suffix.getName();
    // seen.add runs last, so a name is marked as taken only once the kind and emptiness checks
    // pass.
    if (suffix.getType() != myType || name == null || name.isEmpty() || !seen.add(name)) return;
    result.addElement(CssCompletionUtil.lookupForSelectorSuffix(name, suffix, suffix, file));
  }
}
