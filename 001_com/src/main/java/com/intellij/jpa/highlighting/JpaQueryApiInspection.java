/*
 * Reports createNamedQuery calls whose string-literal first argument names no named or named
 * native query. The queries searched are those of the persistence facets visible to the call's
 * module, including facets of its dependencies. The visitor filters cheaply first, by method name,
 * literal argument and resolved owner class, before collecting query names. The names are gathered
 * anew for each call that passes those filters, from every unit's mappings and from each facet's
 * annotation mappings.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiMethodCallExpression;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks calls of the JPA query API: the name given to {@code EntityManager.createNamedQuery("...")} must be a named
 * query of a persistence unit the module sees. Modules without persistence facets are not checked.
 */
public class JpaQueryApiInspection extends LocalInspectionTool {
  /**
   * Both the javax and jakarta EntityManager count as query factories.
   */
  private static final Set<String> QUERY_FACTORIES = Set.of("javax.persistence.EntityManager", "jakarta.persistence.EntityManager");

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.query.api");
  }

  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JpaQueryApiInspection";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitMethodCallExpression(@NotNull PsiMethodCallExpression expression) {
        // The name check runs before resolveMethod, so most calls leave without resolving.
        if (!"createNamedQuery".equals(expression.getMethodExpression().getReferenceName())) return;
        PsiExpression[] arguments = expression.getArgumentList().getExpressions();
        // Only a literal first argument is checked: createNamedQuery(name) with a variable, or a
        // call with no arguments, is skipped.
        if (arguments.length == 0 || !(arguments[0] instanceof PsiLiteralExpression)) return;
        Object value = ((PsiLiteralExpression)arguments[0]).getValue();
        // A non-string literal such as a number has no query name to look up.
        if (!(value instanceof String)) return;
        PsiMethod method = expression.resolveMethod();
        PsiClass owner = method == null ? null : method.getContainingClass();
        // a call that resolves must be one of the JPA query factories; an unresolved one is checked by its name
        if (owner != null && !QUERY_FACTORIES.contains(owner.getQualifiedName())) return;
        Module module = ModuleUtilCore.findModuleForPsiElement(expression);
        // Elements outside a module cannot be matched to facets.
        if (module == null) return;
        List<PersistenceFacet> facets = PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module);
        // An empty facet list means there is no persistence setup to check against, so no problem
        // is reported.
        if (facets.isEmpty()) return;
        if (!getNamedQueryNames(facets).contains(value)) {
          holder.registerProblem(arguments[0], JpaHighlightingMessages.message("query.api.cannot.resolve.named.query.0", value));
        }
      }
    };
  }

  /** The names of the named (and named native) queries of all units of the facets. */
  @NotNull
  public static Set<String> getNamedQueryNames(@NotNull List<PersistenceFacet> facets) {
    Set<String> names = new HashSet<>();
    for (PersistenceFacet facet : facets) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        // Each unit's XML mappings are added; a name defined in several units is kept once.
        addQueryNames(facet.getEntityMappings(unit), names);
      }
      // The annotation mappings belong to the facet, not to a unit, so they are added once,
      // outside the unit loop.
      addQueryNames(facet.getAnnotationEntityMappings(), names);
    }
    return names;
  }

  private static void addQueryNames(PersistenceMappings mappings, Set<String> names) {
    // A unit or facet without mappings contributes nothing.
    if (mappings == null) return;
    for (PersistenceQuery query : mappings.getModelHelper().getNamedQueries()) names.add(query.getName().getValue());
    // Native query names go into the same set, so a createNamedQuery that names a native query
    // passes too.
    for (PersistenceQuery query : mappings.getModelHelper().getNamedNativeQueries()) names.add(query.getName().getValue());
  }
}
