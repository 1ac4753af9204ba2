/*
 * Resolves string literals that name a named query. The provider gives each string-valued literal
 * one QueryReference. That reference collects the named and named native queries of every
 * persistence facet the literal's module sees, from each unit's entity mappings and then from the
 * annotation mappings. It resolves the literal by matching its value against those query names,
 * and it offers the names as completion variants. The query list is built again on every resolve
 * or completion call and is never cached.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.daemon.EmptyResolveMessageProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * References from a query name (e.g. the argument of createNamedQuery("...")) to the named query of the persistence
 * units the module sees.
 */
public class JpaQueryReferenceProvider extends PsiReferenceProvider {
  @NotNull
  @Override
  public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
    // Non-literals, and literals whose value is not a String (a number, a char or null), get no
    // reference, so the reference value used below is always a query name written as text.
    if (!(element instanceof PsiLiteralExpression) || !(((PsiLiteralExpression)element).getValue() instanceof String)) return PsiReference.EMPTY_ARRAY;
    return new PsiReference[]{new QueryReference(element)};
  }

  /** A reference that has to do with a query: its range is the string's value. */
  public abstract static class QueryRelatedReference extends PsiReferenceBase<PsiElement> implements EmptyResolveMessageProvider {
    protected QueryRelatedReference(PsiElement element) {
      super(element);
    }
  }

  public static class QueryReference extends QueryRelatedReference {
    public QueryReference(PsiElement element) {
      super(element);
    }

    /** The named (or named native) query of the name; null when no unit has one. */
    @Nullable
    public PersistenceQuery resolveQuery() {
      // The name is the text inside the reference's range. It must equal the query name exactly,
      // case included. The first match wins, in facet order, with unit mappings before annotation
      // mappings and named queries before native ones.
      String name = getValue();
      for (PersistenceQuery query : getQueries()) {
        if (name.equals(query.getName().getValue())) return query;
      }
      return null;
    }

    @Override
    public PsiElement resolve() {
      PersistenceQuery query = resolveQuery();
      // Navigation goes to the query's identifying PSI element. When nothing matches, this returns
      // null and the unresolved message below is shown.
      return query == null ? null : query.getIdentifyingPsiElement();
    }

    @NotNull
    @Override
    public Object[] getVariants() {
      List<String> names = new ArrayList<>();
      // Duplicates are kept, so a name declared in two units is offered twice.
      for (PersistenceQuery query : getQueries()) names.add(query.getName().getValue());
      return ArrayUtil.toObjectArray(names);
    }

    private List<PersistenceQuery> getQueries() {
      List<PersistenceQuery> result = new ArrayList<>();
      Module module = ModuleUtilCore.findModuleForPsiElement(getElement());
      // A literal outside any module sees no queries, so it neither resolves nor completes.
      if (module == null) return result;
      for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
        // getEntityMappings may give null for a unit, and addQueries skips that case.
        for (PersistencePackage unit : facet.getPersistenceUnits()) addQueries(facet.getEntityMappings(unit), result);
        addQueries(facet.getAnnotationEntityMappings(), result);
      }
      return result;
    }

    private static void addQueries(@Nullable PersistenceMappings mappings, List<PersistenceQuery> result) {
      if (mappings == null) return;
      result.addAll(mappings.getModelHelper().getNamedQueries());
      result.addAll(mappings.getModelHelper().getNamedNativeQueries());
    }

    @NotNull
    @Override
    public String getUnresolvedMessagePattern() {
      return JpaMessages.message("cannot.resolve.named.query.0");
    }
  }
}
