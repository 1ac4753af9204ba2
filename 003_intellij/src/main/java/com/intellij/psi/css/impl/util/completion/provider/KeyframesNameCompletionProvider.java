/*
 * Gathers @keyframes rule names from the current file's tree and then from the index over the
 * completion scope, shown with the name of the declaring file. A shared name set keeps each name
 * once, the current file taking precedence, and the rule that contains the caret is left out.
 */
package com.intellij.psi.css.impl.util.completion.provider;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiFile;
import com.intellij.psi.css.CssKeyframesRule;
import com.intellij.psi.css.impl.stubs.index.CssIndexUtil;
import com.intellij.psi.css.impl.util.CssUtil;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Names of the @keyframes rules of the file and of the stylesheets in scope, for animation-name and @keyframes.
 */
public class KeyframesNameCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
    final PsiFile file = parameters.getOriginalFile();
    final Set<String> seen = new HashSet<>();
    // The rule being edited is excluded by identity, so its own name is not offered while typing
    // it; another rule with the same name can still appear.
    final CssKeyframesRule current = PsiTreeUtil.getParentOfType(parameters.getOriginalPosition(), CssKeyframesRule.class);
    // File rules go first, so the type text for a name found in both places shows the current
    // file.
    for (CssKeyframesRule rule : PsiTreeUtil.findChildrenOfType(file, CssKeyframesRule.class)) {
      if (rule != current) add(rule, seen, result);
    }
    // The index pass adds only names the file pass has not already taken.
    for (CssKeyframesRule rule : CssIndexUtil.findInScope(file.getProject(), CssUtil.getCompletionAndResolvingScopeForElement(file), CssKeyframesRule.class)) {
      if (rule != current) add(rule, seen, result);
    }
  }

  /**
   * Adds a rule with a new, non-empty name; rules that have no name yet are skipped.
   */
  private static void add(CssKeyframesRule rule, Set<String> seen, CompletionResultSet result) {
    final String name = rule.getName();
    if (name != null && !name.isEmpty() && seen.add(name)) {
      // The lookup is keyed on the rule, and its type text is the declaring file's name.
      result.addElement(LookupElementBuilder.create(rule, name).withTypeText(rule.getContainingFile().getName()));
    }
  }
}
