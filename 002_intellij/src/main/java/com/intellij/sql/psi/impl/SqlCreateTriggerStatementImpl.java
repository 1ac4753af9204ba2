/*
 * Implements the syntax-tree element for a CREATE TRIGGER statement, which can also be built from
 * a stub. The ON target reference is its context expression. Events, timing and the WHEN condition
 * are read by walking child clauses, and each of these reports empty or null while a stub is
 * loaded. Implicit name lookup passes through the processFakeDefinitions hook, which declares
 * nothing here. FakeSynonym is a synthetic alias typed from an explicit table or from its parent's
 * target expression. FakeTablesHandler builds a set of such synonyms and feeds them to a scope
 * processor.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiTable;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlColumnAliasDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlPrimitiveType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTargetContextProvider;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.SqlWhenClause;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.psi.stubs.SqlTriggerStub;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlCreateTriggerStatementImpl extends SqlStubbedDefinitionImpl<SqlTriggerStub> implements SqlCreateTriggerStatement {
  public SqlCreateTriggerStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlCreateTriggerStatementImpl(SqlTriggerStub stub) {
    super(stub, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT);
  }

  @Override
  protected SqlReferenceElementType getExpectedNameReferenceElementType() {
    return SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;
  }

  @Override
  public void accept(SqlVisitor v) {
    v.visitSqlCreateTriggerStatement(this);
  }

  @Override
  public SqlReferenceExpression getTargetContextExpression() {
    // With a stub the stored table reference is returned without loading the tree; otherwise a
    // target expression that is not a reference yields null.
    SqlTriggerStub stub = getStub();
    if (stub != null) return stub.getTableReference();
    SqlOnTargetClauseImpl target = findChildByType(SqlCompositeElementTypes.SQL_ON_TARGET_CLAUSE);
    return target == null ? null
                          : ObjectUtils.tryCast(target.getTargetExpression(), SqlReferenceExpression.class);
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    SqlReferenceExpression expression = getTargetContextExpression();
    // Fake definitions are offered only when lookup comes from a direct child of this statement, a
    // target exists, and that child is not the target reference itself, so the ON table name is
    // not resolved against its own synonyms.
    if (lastParent.getParent() == this && expression != null && expression != lastParent) {
      if (!processFakeDefinitions(processor, state, lastParent, place)) return false;
      // this.new/old won't resolve if old/new is when-target
      if (lastParent instanceof SqlAsExpression) return false;
    }

    // Reached when the fake definitions did not stop the processor, or were not offered at all.
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }


  public String getTableName() {
    SqlReferenceExpression ref = getTargetContextExpression();
    // The name is returned as written, without resolving; there is no name when the ON target is
    // missing or is not a reference.
    return ref == null ? null : ref.getName();
  }

  @Override
  public DasTable getTable() {
    SqlReferenceExpression ref = getTargetContextExpression();
    PsiElement resolve = ref == null ? null : ref.resolve();
    // A failed resolve or any result that is not a DasTable gives null.
    return resolve instanceof DasTable ? (DasTable)resolve : null;
  }

  public @Nullable SqlExpression getTriggerProcedure() {
    // Always null for this class.
    return null;
  }

  protected boolean processFakeDefinitions(final PsiScopeProcessor processor,
                                           final ResolveState state,
                                           PsiElement lastParent,
                                           final PsiElement place) {
    // True means lookup continues; false makes processImplicitContextDeclarations stop at once and
    // report false.
    return true;
  }

  public @NotNull Set<TrigEvent> getEvents() {
    // A loaded stub is not walked, so events come back empty rather than being read from the stub.
    if (getStub() != null) return Collections.emptySet();
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    JBIterable<? extends PsiElement> events = api.children(this)
      .filter(child -> api.typeOf(child) == SqlCompositeElementTypes.SQL_TRIGGER_EVENT_CLAUSE);
    if (events.isEmpty()) return Collections.emptySet();

    // Each event clause gives at most its first recognized keyword, and duplicates collapse in the
    // set; a clause whose children are INSERT, OR, UPDATE yields only INSERT.
    return events.transform(element -> getEvent(element)).filter(Conditions.notNull()).toSet();
  }

  private static @Nullable TrigEvent getEvent(PsiElement element) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    //noinspection ConstantConditions (nested anonymous type wrongly inferred)
    return api.children(element)
      .transform(api.TO_TYPE)
      .transform(type -> getEvent(type))
      .filter(Conditions.notNull()).first();
  }

  /**
   * Whitespace and any other element type map to null so callers can filter them out.
   */
  private static @Nullable TrigEvent getEvent(IElementType e) {
    if (e == SqlCommonKeywords.SQL_SELECT) return TrigEvent.SELECT;
    if (e == SqlCommonKeywords.SQL_INSERT) return TrigEvent.INSERT;
    if (e == SqlCommonKeywords.SQL_UPDATE) return TrigEvent.UPDATE;
    if (e == SqlCommonKeywords.SQL_DELETE) return TrigEvent.DELETE;
    return null;
  }

  public @Nullable TrigTurn getTurn() {
    if (getStub() != null) return null;
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    PsiElement gran = api.children(this).filter(child -> api.typeOf(child) == SqlCompositeElementTypes.SQL_TRIGGER_GRANULARITY_CLAUSE).first();
    // Row level only when a granularity clause exists and one of its direct children is the ROW
    // keyword; otherwise timing is statement level.
    boolean forRow = gran != null && !api.children(gran).filter(child -> api.typeOf(child) == SqlCommonKeywords.SQL_ROW).isEmpty();
    PsiElement timeClause =
      api.children(this).filter(child -> api.typeOf(child) == SqlCompositeElementTypes.SQL_TRIGGER_TIME_CLAUSE).first();
    // Without a time clause there is no timing, even when a row granularity clause is present.
    if (timeClause == null) return null;
    //noinspection ConstantConditions (nested anonymous type wrongly inferred)
    return api.children(timeClause)
      .transform(api.TO_TYPE)
      .transform(type -> getTurn(type, forRow))
      .filter(Conditions.notNull()).first();
  }

  /**
   * INSTEAD ignores granularity; BEFORE with row=true gives BEFORE_ROW, AFTER with row=false gives
   * AFTER_STMT, and FOR is treated like AFTER.
   */
  private static @Nullable TrigTurn getTurn(IElementType e, boolean row) {
    if (e == SqlCommonKeywords.SQL_INSTEAD) return TrigTurn.INSTEAD_OF;
    if (e == SqlCommonKeywords.SQL_BEFORE) return row ? TrigTurn.BEFORE_ROW : TrigTurn.BEFORE_STMT;
    if (e == SqlCommonKeywords.SQL_AFTER) return row ? TrigTurn.AFTER_ROW : TrigTurn.AFTER_STMT;
    if (e == SqlCommonKeywords.SQL_FOR) return row ? TrigTurn.AFTER_ROW : TrigTurn.AFTER_STMT;
    return null;
  }

  public @Nullable String getCondition() {
    //noinspection ConstantConditions (wrong inference)
    if (getStub() != null) return null;
    // A missing WHEN clause passes null on, which getChildOfType answers with null, so the result
    // is null; otherwise the raw source text of the first expression child is returned.
    SqlWhenClause whenClause = PsiTreeUtil.getChildOfType(this, SqlWhenClause.class);
    SqlExpression expr = PsiTreeUtil.getChildOfType(whenClause, SqlExpression.class);
    return expr == null ? null : expr.getText();
  }

  /**
   * A synthetic element outside the tree, attached to a parent, that serves as both the alias
   * expression and its own name identifier.
   */
  public static class FakeSynonym extends SqlFileImpl.FakeDefinition implements SqlAsExpression, SqlIdentifier {
    private final PsiElement myTarget;

    public FakeSynonym(@NotNull PsiElement parent, @Nullable PsiElement target, @NotNull String name) {
      super(parent, name, name);
      myTarget = target;
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return SqlDbElementType.LOCAL_ALIAS; //special context
    }

    @Override
    public boolean isNameQuoted() {
      return true;
    }

    @Override
    public @NotNull SqlIdentifier getNameElement() {
      return this;
    }

    /**
     * The parent is asked first as a target-context provider, such as a trigger statement, then as
     * a RETURNING clause; any other parent gives null.
     */
    public @Nullable SqlExpression getTargetContextExpression() {
      SqlTargetContextProvider trig = ObjectUtils.tryCast(getParent(), SqlTargetContextProvider.class);
      if (trig != null) return trig.getTargetContextExpression();
      SqlReturningClauseImpl returning = ObjectUtils.tryCast(getParent(), SqlReturningClauseImpl.class);
      if (returning != null) return returning.getTargetExpression();
      return null;
    }

    @Override
    public @NotNull SqlType getSqlType() {
      // An explicit table target wins over the parent's target expression.
      if (myTarget instanceof PsiTable) {
        return SqlTableTypeBase.createType((PsiTable)myTarget, this);
      }
      SqlExpression expression = getTargetContextExpression();
      if (expression == null) return SqlType.UNKNOWN;
      SqlType type = expression.getSqlType();
      SqlTableType tableType = ObjectUtils.tryCast(type, SqlTableType.class);
      // A type that is not a table type is returned unchanged; a table type is re-aliased under
      // this synonym's name with no column aliases.
      if (tableType == null) return type;
      return tableType.alias(getName(), this, Collections.emptyList());
    }

    @Override
    public @NotNull SqlExpression getExpression() {
      // Falls back to itself when no target expression is found.
      return ObjectUtils.chooseNotNull(getTargetContextExpression(), this);
    }

    @Override
    public @NotNull List<SqlColumnAliasDefinition> getColumnAliasList() {
      return ContainerUtil.emptyList();
    }

    @Override
    public TextRange getNameRange() {
      // Empty because the synonym has no text in the file.
      return TextRange.EMPTY_RANGE;
    }

    @Override
    public @Nullable String getNamePrefix() {
      return null;
    }

    @Override
    public FakeSynonym setName(@NotNull String name) throws IncorrectOperationException {
      super.setName(name);
      return this;
    }

    @Override
    public @NotNull PsiElement getNavigationElement() {
      // Navigation prefers the explicit target, then the context expression, then the synonym
      // itself.
      return ObjectUtils.chooseNotNull(myTarget, ObjectUtils.chooseNotNull(getTargetContextExpression(), getNameElement()));
    }
  }

  @SuppressWarnings({"UnusedDeclaration", "WeakerAccess"})
  public static class FakeTablesHandler {
    private final PsiElement myProvider;
    private final PsiElement myTarget;
    private final FakeSynonym[] mySynonyms;

    // With no names, the handler offers nothing and both process methods return true.
    public FakeTablesHandler(@NotNull PsiElement provider, @Nullable PsiElement target, @NotNull String... names) {
      myProvider = provider;
      myTarget = target;
      mySynonyms = new FakeSynonym[names.length];
      for (int i = 0; i < names.length; i++) {
        mySynonyms[i] = new FakeSynonym(provider, myTarget, names[i]);
      }
    }

    public FakeTablesHandler(@NotNull PsiElement provider, @NotNull String... names) {
      this(provider, null, names);
    }

    public boolean processSimple(PsiScopeProcessor processor, ResolveState state) {
      for (FakeSynonym synonym : mySynonyms) {
        // Stops at the first synonym the processor rejects and reports false.
        if (!processor.execute(synonym, state)) return false;
      }
      return true;
    }

    public boolean processAliased(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
      // Lookup from an alias child itself sees every synonym, unfiltered.
      if (lastParent instanceof SqlAsExpression) return processSimple(processor, state);
      boolean[] marks = new boolean[mySynonyms.length];

      SqlAsExpression[] aliases = PsiTreeUtil.getChildrenOfType(myProvider, SqlAsExpression.class);
      // getChildrenOfType returns null when the provider has no alias children.
      if (aliases == null) return processSimple(processor, state);
      for (SqlAsExpression expr : aliases) {
        String name = expr.getNameElement().getName();
        for (int i = 0; i < mySynonyms.length; i++) {
          // Names match case-insensitively, so an explicit alias named new hides a synonym named
          // NEW.
          if (mySynonyms[i].getName().equalsIgnoreCase(name)) marks[i] = true;
        }
      }

      for (int i = 0; i < mySynonyms.length; i++) {
        // Only synonyms not hidden by an explicit alias are offered.
        if (!marks[i] && !processor.execute(mySynonyms[i], state)) return false;
      }

      return true;
    }
  }
}
