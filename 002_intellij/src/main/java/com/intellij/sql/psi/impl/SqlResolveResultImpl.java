/*
 * A resolve result that carries an optional qualifier element alongside the resolved target.
 * Equality and hashing include the qualifier. Factory methods build result arrays. When building
 * from pairs, fake definitions without delegates are moved after all other results, and each group
 * keeps its order.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.sql.psi.SqlResolveResult;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlResolveResultImpl extends PsiElementResolveResult implements SqlResolveResult {
  private final PsiElement myQualifier;

  public SqlResolveResultImpl(@Nullable PsiElement qualifier, @NotNull PsiElement element) {
    super(element);
    // The qualifier may be null, for example for an unqualified reference.
    myQualifier = qualifier;
  }

  @Override
  public @Nullable PsiElement getQualifier() {
    return myQualifier;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    SqlResolveResultImpl result = (SqlResolveResultImpl)o;

    // Two results with the same target but different qualifiers are unequal; two null qualifiers
    // count as equal.
    if (myQualifier != null ? !myQualifier.equals(result.myQualifier) : result.myQualifier != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // A null qualifier contributes 0, so the hash stays consistent with equals.
    result = 31 * result + (myQualifier != null ? myQualifier.hashCode() : 0);
    return result;
  }

  public static SqlResolveResult[] createSingleSqlResults(final @Nullable PsiElement qualifier, final @NotNull PsiElement element) {
    return new SqlResolveResult[]{new SqlResolveResultImpl(qualifier, element)};
  }

  public static SqlResolveResult[] createSqlResults(@NotNull Collection<Pair<PsiElement, PsiElement>> qualified) {
    // The array is sized from the collection because the two filters below are complements, so
    // each pair lands in exactly one slot.
    final SqlResolveResult[] res = new SqlResolveResult[qualified.size()];

    int i = 0;

    JBIterable<Pair<PsiElement, PsiElement>> reordered = JBIterable.from(qualified);
    // For input [fakeA, t1, t2], where fakeA has no delegates, the order becomes [t1, t2, fakeA];
    // the collection is iterated twice.
    reordered = reordered.filter(IS_NOT_FAKE).append(reordered.filter(IS_FAKE));

    for (Pair<PsiElement, PsiElement> pair : reordered) {
      res[i++] = new SqlResolveResultImpl(pair.first, pair.second);
    }

    return res;
  }

  private static final Condition<Pair<PsiElement, PsiElement>> IS_FAKE =
    pair -> {
      // Only a FakeDefinition target with an empty delegate list counts as fake; one that has
      // delegates stays in the front group.
      SqlFileImpl.FakeDefinition fake = ObjectUtils.tryCast(pair.second, SqlFileImpl.FakeDefinition.class);
      return fake != null && fake.delegates().isEmpty();
    };

  private static final Condition<Pair<PsiElement, PsiElement>> IS_NOT_FAKE = Conditions.not(IS_FAKE);
}
