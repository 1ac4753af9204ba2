/*
 * Base for SQL scope processors that filter resolve candidates by object kind. execute forwards
 * each candidate to the subclass's executeTarget, which can call checkType. checkType accepts
 * typed values by their SQL type and otherwise defers to acceptsElement, a fixed set of rules
 * about which element kinds may stand in for which expected kinds. The expected kinds and the
 * strictness flag are mutable state changed through handleEvent, so those events must arrive
 * before the candidates they should govern. By default every kind is accepted, non-strictly.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbTableKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.BaseScopeProcessor;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReturningClause;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlScopeProcessor extends BaseScopeProcessor {
  /**
   * handleEvent compares these markers by identity, so each anonymous instance serves only as a
   * unique key.
   */
  @SuppressWarnings("StaticInitializerReferencesSubClass")
  public static Event EXPECTED_TYPE = new Event() {};
  public static Event STRICT_TYPE = new Event() {};
  public static Event RESOLVE_CONTEXT = new Event() {};

  /**
   * Consulted by acceptsElement for kind pairs that the built-in rules do not accept.
   */
  public final SqlLanguageDialectEx dialect;
  public final Iterable<DbDataSource> dataSources;
  public final boolean resolve;
  /**
   * Starts as just ANY, which makes acceptsElement accept everything until an EXPECTED_TYPE event
   * replaces the set.
   */
  private Set<ObjectKind> myExpectedType = Collections.singleton(SqlDbElementType.ANY);
  /**
   * When true, acceptsElement stops after exact kind matches and the local-alias rules, skipping
   * the looser substitutions.
   */
  private boolean myStrict = false;

  public SqlScopeProcessor(boolean resolve, SqlLanguageDialectEx dialect, Iterable<DbDataSource> dataSources) {
    this.dialect = dialect;
    this.dataSources = dataSources;
    this.resolve = resolve;
  }

  public abstract boolean isResultEmpty();

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    // Elements that are not database objects reach executeTarget with a null target; no SQL type
    // or nullability is known at this point.
    return executeTarget(element instanceof DasObject ? (DasObject)element : null, element, null, null, state);
  }

  public abstract boolean executeTarget(@Nullable DasObject target, @NotNull PsiElement element, @Nullable SqlType sqlType, @Nullable Boolean nullability, @NotNull ResolveState state);

  /**
   * Uses the processor's current expected kinds and does not accept unresolved synonyms.
   */
  protected boolean checkType(@NotNull Object element, @Nullable SqlType forcedSqlType) {
    return checkType(element, forcedSqlType, myExpectedType, false);
  }

  protected boolean checkType(@NotNull Object element,
                              @Nullable SqlType forcedSqlType,
                              @NotNull Set<ObjectKind> forcedExpectedTypes,
                              boolean acceptUnresolvedSynonyms) {
    // Table-typed and reference-typed values are accepted whatever kinds are expected.
    if (forcedSqlType instanceof SqlTableType) return true;
    if (SqlType.Category.REFERENCE.is(forcedSqlType)) return true; // sql type resolved to ref expression
    // Any other known SQL type is treated as a plain value. It is accepted only if the processor's
    // own expected kinds include a column or a variable.
    if (forcedSqlType != null) return myExpectedType.contains(SqlDbElementType.COLUMN) || myExpectedType.contains(SqlDbElementType.VARIABLE);

    return acceptsElement(element, dialect, forcedExpectedTypes, myStrict, acceptUnresolvedSynonyms);
  }

  @Override
  public void handleEvent(@NotNull Event event, Object associated) {
    // The associated object is cast without checks: EXPECTED_TYPE needs a Set of ObjectKind,
    // stored by reference, and STRICT_TYPE needs a non-null Boolean, or unboxing throws.
    if (event == EXPECTED_TYPE) myExpectedType = (Set<ObjectKind>)associated;
    else if (event == STRICT_TYPE) myStrict = (boolean)(Boolean)associated;
    else super.handleEvent(event, associated);
  }

  @NotNull
  public Set<ObjectKind> getExpectedTypes() {
    return myExpectedType;
  }

  public static boolean acceptsElement(@NotNull Object element,
                                       @NotNull SqlLanguageDialect dialect,
                                       @NotNull Set<ObjectKind> expectedTypes,
                                       boolean strict,
                                       boolean acceptUnresolvedSynonyms) {
    // Expecting ANY accepts the element before its kind is even computed.
    if (expectedTypes.contains(SqlDbElementType.ANY)) return true;

    ObjectKind t = getElementType(element);

    // A synonym that is not itself wanted is replaced by the kind getKindSynonymAware reports. If
    // that kind is ANY, the element is accepted only when acceptUnresolvedSynonyms is set.
    if (t == ObjectKind.SYNONYM && !expectedTypes.contains(t) && element instanceof DasObject) {
      t = SqlImplUtil.getKindSynonymAware((DasObject)element);
      if (t == SqlDbElementType.ANY && acceptUnresolvedSynonyms) return true;
    }

    if (expectedTypes.contains(t)) return true;

    // A local alias satisfies a table or variable expectation. For a column expectation it
    // qualifies only when declared directly in a select or returning clause, or when it is a
    // FakeDefinition.
    if (t == SqlDbElementType.LOCAL_ALIAS) {
      if (expectedTypes.contains(SqlDbElementType.TABLE) || expectedTypes.contains(SqlDbElementType.VARIABLE)) return true;
      else if (expectedTypes.contains(SqlDbElementType.COLUMN)) {
        PsiElement parent = element instanceof PsiElement ? ((PsiElement)element).getParent() : null;
        if (parent instanceof SqlSelectClause ||
            parent instanceof SqlReturningClause ||
            element instanceof SqlFileImpl.FakeDefinition) {
          return true;
        }
      }
    }

    // Strict mode ends here, so only exact matches, resolved synonyms and the alias rules above
    // can succeed.
    if (strict) return false;

    // Keys, foreign keys and checks all satisfy a CONSTRAINT expectation.
    if (t == SqlDbElementType.KEY || t == SqlDbElementType.FOREIGN_KEY || t == SqlDbElementType.CHECK) {
      if (expectedTypes.contains(SqlDbElementType.CONSTRAINT)) return true;
    }

    // A key counts as an index only if it is unique or primary for stub-based PSI, or primary for
    // a DbTableKey.
    if (t == SqlDbElementType.KEY && expectedTypes.contains(SqlDbElementType.INDEX)) {
      if (element instanceof StubBasedPsiElement) {
        IStubElementType elementType = ((StubBasedPsiElement)element).getElementType();
        if (elementType == SqlCompositeElementTypes.SQL_UNIQUE_KEY_DEFINITION ||
            elementType == SqlCompositeElementTypes.SQL_PRIMARY_KEY_DEFINITION) {
          return true;
        }
      }
      else if (element instanceof DbTableKey && ((DbTableKey)element).isPrimary()) {
        return true;
      }
    }

    // Variables, arguments and object attributes may appear where a column is expected. For
    // example, t = VARIABLE with expected {COLUMN} returns true here.
    if ((t == SqlDbElementType.VARIABLE || t == SqlDbElementType.ARGUMENT || t == SqlDbElementType.OBJECT_ATTRIBUTE) &&
        expectedTypes.contains(SqlDbElementType.COLUMN)) {
      return true;
    }

    if (t == SqlDbElementType.ARGUMENT &&
        (expectedTypes.contains(SqlDbElementType.VARIABLE) || expectedTypes.contains(SqlDbElementType.TABLE) ||
         expectedTypes.contains(SqlDbElementType.CURSOR))
      ) {
      return true;
    }

    // The reverse substitution: a column is accepted where a variable is expected.
    if (t == SqlDbElementType.COLUMN && expectedTypes.contains(SqlDbElementType.VARIABLE)) {
      return true;
    }

    if (t == SqlDbElementType.VARIABLE &&
        (expectedTypes.contains(SqlDbElementType.COLUMN) || expectedTypes.contains(SqlDbElementType.TABLE) ||
         expectedTypes.contains(SqlDbElementType.CURSOR))) return true;
    if (t == SqlDbElementType.SEQUENCE && expectedTypes.contains(SqlDbElementType.TABLE)) return true;
    if ((t == SqlDbElementType.TABLE || t == SqlDbElementType.VIEW || t == SqlDbElementType.MAT_VIEW) &&
        expectedTypes.contains(SqlDbElementType.OBJECT_TYPE)) return true;
    if (t == SqlDbElementType.DOMAIN && expectedTypes.contains(SqlDbElementType.OBJECT_TYPE)) return true;
    if ((t == SqlDbElementType.VIEW || t == SqlDbElementType.MAT_VIEW) && expectedTypes.contains(SqlDbElementType.TABLE)) return true;
    if (t == SqlDbElementType.PACKAGE && expectedTypes.contains(SqlDbElementType.SCHEMA)) return true;
    if (t == SqlDbElementType.USER && expectedTypes.contains(SqlDbElementType.ROLE)) return true;

    // The dialect can only add acceptances: a false result falls through to the cursor rule and
    // then to rejection.
    if (element instanceof PsiElement && dialect.isResolveTargetAccepted((PsiElement)element, t, expectedTypes)) {
      return true;
    }

    if (t == SqlDbElementType.CURSOR && expectedTypes.contains(SqlDbElementType.VARIABLE)) return true;

    return false;
  }

  @NotNull
  public static ObjectKind getElementType(@Nullable Object o) {
    // A function call takes the kind of its name element, so it is classified the same way as the
    // reference that names the routine.
    if (o instanceof SqlFunctionCallExpression) return getElementType(((SqlFunctionCallExpression)o).getNameElement());

    // References report the kind their reference element type targets, database objects report
    // their own kind, and anything else, including null, is ANY.
    final ObjectKind kind =
      o instanceof SqlReferenceExpression ? getElementType((SqlReferenceExpression)o) :
      o instanceof DasObject ? ((DasObject)o).getKind() : SqlDbElementType.ANY;
    return kind;
  }

  @NotNull
  private static ObjectKind getElementType(@Nullable SqlReferenceExpression o) {
    // A missing reference, such as a function call without a name element, maps to ANY.
    return o == null ? SqlDbElementType.ANY : o.getReferenceElementType().getTargetKind();
  }
}
