// Stand-in for the host platform: the base of intentions that change code like a refactoring.
package com.intellij.refactoring;

import com.intellij.codeInsight.intention.PsiElementBaseIntentionAction;

public abstract class BaseRefactoringIntentionAction extends PsiElementBaseIntentionAction {
}
