/*
 * Chooses where a CSS line may be soft-wrapped: at spaces and tabs, after commas, colons,
 * semicolons and closing parentheses, and before opening parentheses. The comma and colon rules
 * carry explicit weights of 14 and 6.
 */
package com.intellij.psi.css.impl.util.editor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.GenericLineWrapPositionStrategy;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssLineWrapPositionStrategy extends GenericLineWrapPositionStrategy {
  public CssLineWrapPositionStrategy() {
    addRule(new Rule(' '));
    addRule(new Rule('\t'));
    addRule(new Rule(',', WrapCondition.AFTER, 14));
    addRule(new Rule(':', WrapCondition.AFTER, 6));
    addRule(new Rule(';', WrapCondition.AFTER));
    addRule(new Rule(')', WrapCondition.AFTER));
    addRule(new Rule('(', WrapCondition.BEFORE));
  }

  /**
   * Only virtual wraps get a position; for non-virtual wraps -1 is returned.
   */
  @Override
  public int calculateWrapPosition(@NotNull Document document,
                                   @Nullable Project project,
                                   int startOffset,
                                   int endOffset,
                                   int maxPreferredOffset,
                                   boolean allowToBeyondMaxPreferredOffset,
                                   boolean virtual) {
    // In this branch virtual is already true, so passing the literal true forwards the same
    // request to the generic rules.
    return virtual ? super
      .calculateWrapPosition(document, project, startOffset, endOffset, maxPreferredOffset, allowToBeyondMaxPreferredOffset, true) : -1;
  }
}
