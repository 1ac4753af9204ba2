/*
 * Decides whether a database object or a SQL reference matches the name written in a source
 * reference, taking quoting and identifier casing into account. Constructors capture the source
 * text, whether it is unquoted, and the casing rule. That rule comes from the casing provider for
 * the target kind and the qualifier's resolved object, and it yields the case-applied actual name.
 * checkName requires a case-insensitive match on the target name or one of its alternative names,
 * then handles built-in functions for Sybase and Transact-SQL. Last, it compares case-applied
 * names with a sensitivity taken from a forced flag, the built-in rule, or the casing of each
 * side.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.Case;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.sql.dialects.BuiltinFunction;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlAltNamesProvider;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NameChecker {
  public final String sourceText;
  /**
   * sourceCase applied to sourceText, computed once so that checkName only compares strings.
   */
  public final String sourceActual;
  public final Case sourceCase;
  public final boolean sourcePlain;
  public final SqlLanguageDialectEx dialect;
  public final CasingProvider casingProvider;

  public NameChecker(String sourceText, Case sourceCase, boolean sourcePlain, SqlLanguageDialectEx dialect, CasingProvider casingProvider) {
    this.dialect = dialect;
    this.sourceCase = sourceCase;
    this.sourcePlain = sourcePlain;
    this.sourceText = sourceText;
    this.casingProvider = casingProvider;
    this.sourceActual = sourceCase.apply(sourceText);
  }

  public NameChecker(@NotNull SqlReferenceExpression ref, SqlLanguageDialectEx dialect, CasingProvider casingProvider) {
    this.dialect = dialect;
    // The target kind and the resolved qualifier object together pick the casing rule from the
    // casing provider.
    ObjectKind kind = ref.getReferenceElementType().getTargetKind();
    DasObject context = getDasContext(ref.getQualifierExpression());
    sourcePlain = !DbSqlUtil.isQuoted(ref);
    sourceText = ref.getName();
    this.casingProvider = casingProvider;
    // choose selects the rule for unquoted or quoted names according to sourcePlain.
    sourceCase = this.casingProvider.getCasing(kind, context).choose(sourcePlain);
    sourceActual = sourceCase.apply(sourceText);
  }

  NameChecker(@NotNull SqlReferenceImpl ref, SqlLanguageDialectEx dialect, CasingProvider casingProvider) {
    this.dialect = dialect;
    ObjectKind kind = ref.getReferenceElementType().getTargetKind();
    DasObject context = getDasContext(ref.getQualifierExpression());
    sourceText = ref.getReferenceName();
    // tryCast yields null when the element is not a SqlNameElement, and that null is what isQuoted
    // then receives.
    sourcePlain = !DbSqlUtil.isQuoted(ObjectUtils.tryCast(ref.getElement(), SqlNameElement.class));
    this.casingProvider = casingProvider;
    sourceCase = this.casingProvider.getCasing(kind, context).choose(sourcePlain);
    sourceActual = sourceCase.apply(sourceText);
  }

  @Nullable
  protected DasObject getDasContext(@Nullable SqlExpression qualifier) {
    final PsiReference reference = qualifier == null ? null : qualifier.getReference();
    final PsiElement target = reference == null ? null : reference.resolve();
    return target instanceof DasObject ? (DasObject) target : null;
  }

  public boolean checkName(@Nullable Object target,
                           @Nullable Boolean forcedCaseSens) {
    if (target == null) {
      return false;
    }

    DasObject targetObject = ObjectUtils.tryCast(target, DasObject.class);
    SqlReferenceExpression targetRef = ObjectUtils.tryCast(target, SqlReferenceExpression.class);
    if (targetObject == null && targetRef == null) {
      // Only DasObject and SqlReferenceExpression targets are supported; anything else is rejected
      // with the class name.
      throw new IllegalArgumentException(target.getClass().getName());
    }

    String name = targetObject != null ? targetObject.getName() : targetRef.getName();
    String[] altNames = target instanceof SqlAltNamesProvider
                        ? ((SqlAltNamesProvider)target).getAltNames()
                        : ArrayUtil.EMPTY_STRING_ARRAY;

    // First gate, ignoring case: source "Emp" passes against "EMP". Failing that, alternative
    // names are tried, and a matching one replaces name for the later comparison.
    if (!Comparing.strEqual(name, sourceText, false)) {
      boolean found = false;
      for (String altName : altNames) {
        if (Comparing.strEqual(altName, sourceText, false)) {
          name = altName;
          found = true;
          break;
        }
      }

      if (!found) {
        return false;
      }
    }

    // Sybase built-ins always match; T-SQL built-ins without a postfix type match only unquoted references
    DatabaseDialect databaseDialect = dialect.getDatabaseDialect();
    final boolean builtin = target instanceof BuiltinFunction;
    if (builtin && databaseDialect.getFamilyId().isSybase()) {
      return true;
    }
    else if (builtin && databaseDialect.getFamilyId().isTransactSql() && ((BuiltinFunction)target).getPostfixType() == null) {
      // Only an unquoted source reference can match such a built-in.
      return sourcePlain;
    }

    boolean targetPlain = targetObject != null ? !DbSqlUtil.isQuoted(targetObject) : !DbSqlUtil.isQuoted(targetRef);
    // For a reference target, its casing is computed by building a NameChecker over that
    // reference.
    Case targetCase = targetObject != null  ? casingProvider.getCasing(targetObject.getKind(), targetObject).choose(targetPlain)
                                           : new NameChecker(targetRef, dialect, casingProvider).sourceCase;

    String targetActual = SqlImplUtil.getActualName(target, name, targetPlain, casingProvider);

    if (forcedCaseSens != null) {
      // TRUE forces a case-sensitive comparison; FALSE forces case-insensitive.
      return Comparing.strEqual(targetActual, sourceActual, forcedCaseSens == Boolean.TRUE);
    }
    else if (builtin) {
      // Built-ins compare case-sensitively only when the source is quoted and its rule is EXACT.
      return Comparing.strEqual(targetActual, sourceActual, sourceCase == Case.EXACT && !sourcePlain);
    }
    else {
      // MIXED casing on either side makes the comparison case-insensitive. Example: an unquoted
      // MIXED source "emp" against a target whose actual name is "EMP" matches, while two
      // non-MIXED sides must agree exactly.
      boolean targetCS = targetCase != Case.MIXED;
      boolean sourceCS = sourceCase != Case.MIXED;

      boolean caseSens = sourceCS && targetCS;

      if (!Comparing.strEqual(targetActual, sourceActual, caseSens)) {
        return false;
      }
      else {
        return true;
      }
    }
  }
}
