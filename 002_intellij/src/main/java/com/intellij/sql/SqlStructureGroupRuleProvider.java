/*
 * Groups usages by the SQL statement that contains them. For a usage backed by a PSI element, the
 * nearest enclosing SqlStatement becomes its single parent group. Usages without a PSI element, or
 * outside any statement, get no group.
 */
package com.intellij.sql;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.usages.PsiElementUsageGroupBase;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageGroup;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.impl.FileStructureGroupRuleProvider;
import com.intellij.usages.rules.PsiElementUsage;
import com.intellij.usages.rules.SingleParentUsageGroupingRule;
import com.intellij.usages.rules.UsageGroupingRule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlStructureGroupRuleProvider implements FileStructureGroupRuleProvider {
  @Nullable
  public UsageGroupingRule getUsageGroupingRule(Project project) {
    // The project is not used, and a fresh rule is returned on each call.
    return new StatementGroupingRule();
  }

  private static class StatementGroupingRule extends SingleParentUsageGroupingRule {
    @Nullable
    protected UsageGroup getParentGroupFor(@NotNull Usage usage, @NotNull UsageTarget[] targets) {
      if (usage instanceof PsiElementUsage) {
        final PsiElement psiElement = ((PsiElementUsage)usage).getElement();
        // Searches the ancestors for the nearest statement. When none is found the result is null,
        // and the usage stays ungrouped.
        final SqlStatement statement = PsiTreeUtil.getParentOfType(psiElement, SqlStatement.class);
        return statement != null ? new PsiElementUsageGroupBase<PsiElement>(statement) : null;
      }
      return null;
    }
  }
}
