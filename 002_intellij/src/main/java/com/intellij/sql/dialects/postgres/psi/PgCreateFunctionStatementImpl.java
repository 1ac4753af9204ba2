/*
 * Resolves the implicit variables that a Postgres trigger function body can use. It applies only
 * to places inside the lazily parsed body of a function whose return type names "trigger".
 * Resolution first sees the fake row tables of a trigger handler, then a fixed set of tg_ columns
 * with string, integer and array types, and then the inherited declarations. The handler comes
 * from a CREATE TRIGGER statement in the same file when there is one. Otherwise it is built from a
 * database-model trigger whose table is a DbTable. The handler is cached per element until the PSI
 * modification count changes.
 */
package com.intellij.sql.dialects.postgres.psi;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbCustomUsageSearcher;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRoutine;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTrigger;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTriggerStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.sql.psi.stubs.SqlNamedElementStub;
import com.intellij.util.ObjectUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgCreateFunctionStatementImpl extends SqlCreateFunctionStatementImpl {
  public PgCreateFunctionStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreateFunctionStatementImpl(SqlNamedElementStub<?> stub) {
    super(stub);
  }

  /**
   * Trigger declarations are offered only when the place is inside a direct lazily parsed child of
   * this statement, which is the function body. If the trigger processing returns false,
   * resolution stops and the inherited declarations are never reached.
   */
  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor,
                                                    ResolveState state,
                                                    PsiElement lastParent,
                                                    PsiElement place) {
    if (lastParent.getParent() == this &&
        lastParent instanceof LazyParseablePsiElement &&
        isTriggerFunction(this)) {
      if (!processTriggerDeclarations(processor, state, place)) return false;
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }

  /**
   * Passes the handler's simple declarations first, then the implicit columns. The columns are
   * passed only when the processor is an SqlScopeProcessor, so any other processor sees just the
   * handler's names. Returns false as soon as any target makes the processor stop.
   */
  private boolean processTriggerDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement place) {
    SqlCreateTriggerStatementImpl.FakeTablesHandler handler = getFakeHandler();
    if (handler != null && !handler.processSimple(processor, state)) return false;

    SqlScopeProcessor sqlProcessor = ObjectUtils.tryCast(processor, SqlScopeProcessor.class);
    if (sqlProcessor != null) {
      // Every string-typed name, such as tg_op or tg_table_name, gets the dialect's default STRING
      // type.
      for (DasObject entity : LazyData.TRIGGER_STRING_IMPLICITS.values()) {
        if (!sqlProcessor.executeTarget(entity, place, SqlTypeFactory.defaultType(SqlType.Category.STRING, SqlImplUtil.getSqlDialectSafe(this)), false, state)) return false;
      }
      // tg_nargs is typed as INTEGER and tg_argv as ARRAY, using the dialect's defaults for those
      // categories.
      if (!sqlProcessor.executeTarget(LazyData.RE_TG_NARGS, place, SqlTypeFactory.defaultType(SqlType.Category.INTEGER, SqlImplUtil.getSqlDialectSafe(this)), false, state) ||
          !sqlProcessor.executeTarget(LazyData.RE_TG_ARGV, place, SqlTypeFactory.defaultType(SqlType.Category.ARRAY, SqlImplUtil.getSqlDialectSafe(this)), false, state)) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  private SqlCreateTriggerStatementImpl.FakeTablesHandler getFakeHandler() {
    // The handler is recomputed after any PSI modification, so edits to the trigger or function
    // are picked up.
    return CachedValuesManager.getCachedValue(this, () -> CachedValueProvider.Result.create(findOrCreateHandler(), PsiModificationTracker.MODIFICATION_COUNT));
  }

  @Nullable
  private SqlCreateTriggerStatementImpl.FakeTablesHandler findOrCreateHandler() {
    // A trigger statement in the file takes precedence over the database model.
    PgCreateTriggerStatementImpl sqlTrigger = findSqlTrigger();
    if (sqlTrigger != null) return sqlTrigger.getHandler();

    DbTrigger trigger = findDbTrigger();
    // Yields no handler when there is no trigger or when its table is not a DbTable.
    DbTable table = trigger == null ? null : ObjectUtils.tryCast(trigger.getTable(), DbTable.class);
    if (table == null) return null;

    return PgCreateTriggerStatementImpl.createHandler(this, table);
  }

  @Nullable
  private DbTrigger findDbTrigger() {
    SqlReferenceExpression ref = ObjectUtils.tryCast(getNameElement(), SqlReferenceExpression.class);
    if (ref == null) return null;

    // Builds a fresh reference from the name's text, with this element as context, so that its
    // resolve results can be checked for DbRoutine elements from data sources.
    SqlReferenceExpression unboundedRef = SqlPsiElementFactory.createReferenceFromText(
      ref.getText(), SqlImplUtil.getSqlDialectSafe(ref), ref.getReferenceElementType(), this
    );
    if (unboundedRef == null) return null;

    for (ResolveResult result : unboundedRef.multiResolve(false)) {
      PsiElement resolved = result.getElement();
      if (!(resolved instanceof DbRoutine)) continue;

      DasObject routine = DbUtil.getDasObject(resolved);
      if (routine == null) continue;

      DbDataSource dataSource = ((DbRoutine)resolved).getDataSource();
      // Takes the first trigger in that data source's model that references the routine as a
      // ROUTINE. When none is found, the loop moves on to the next resolve result.
      DasTrigger trigger = dataSource.getDelegate()
                                     .getModel()
                                     .traverser()
                                     .filter(DasTrigger.class)
                                     .filter(candidate -> DbCustomUsageSearcher.referencesTarget(candidate, routine, ObjectKind.ROUTINE))
                                     .first();
      if (trigger != null) return (DbTrigger)DbImplUtil.findElement(dataSource, trigger);
    }

    return null;
  }

  @Nullable
  private PgCreateTriggerStatementImpl findSqlTrigger() {
    PgCreateTriggerStatementImpl statement = null;
    SqlFile file = ObjectUtils.tryCast(getContainingFile(), SqlFile.class);
    if (file != null) {
      // Uses the original element when this is a completion copy, so the parent lookup and
      // isReferenceTo compare against the real file's element.
      SqlCreateFunctionStatementImpl target = (SqlCreateFunctionStatementImpl)CompletionUtil.getOriginalOrSelf(this);
      // Covers a function declared inside a CREATE TRIGGER statement.
      statement = PsiTreeUtil.getParentOfType(target, PgCreateTriggerStatementImpl.class);
      if (statement != null) return statement;

      // Otherwise picks the first top-level trigger whose procedure call name resolves to this
      // function. A procedure that is not a function call is skipped.
      for (SqlElement element : file.getDdl()) {
        PgCreateTriggerStatementImpl trigger = ObjectUtils.tryCast(element, PgCreateTriggerStatementImpl.class);
        if (trigger == null) continue;

        SqlFunctionCallExpression call = ObjectUtils.tryCast(trigger.getTriggerProcedure(), SqlFunctionCallExpression.class);
        SqlReferenceExpression ref = (call == null) ? null : call.getNameElement();
        if (ref == null || !ref.getReference().isReferenceTo(target)) continue;

        statement = trigger;
        break;
      }
    }

    return statement;
  }

  /**
   * The maps and entities are created only when LazyData is first touched, through Java's lazy
   * class initialization.
   */
  private static class LazyData {
    static final Map<String, DasObject> TRIGGER_STRING_IMPLICITS = SqlDialectImplUtil.buildEntities(
      ObjectKind.COLUMN, "tg_name", "tg_when", "tg_level", "tg_op", "tg_relid", "tg_relname", "tg_table_name", "tg_table_schema", "tg_tag", "tg_event"
    );

    static final ReservedEntity RE_TG_NARGS = new ReservedEntity("tg_nargs", ObjectKind.COLUMN);
    static final ReservedEntity RE_TG_ARGV = new ReservedEntity("tg_argv", ObjectKind.COLUMN);
  }

  /**
   * Matching ignores case and also matches substrings, so a type name of "TRIGGER" or
   * "event_trigger" gives true. A null routine or a missing return argument gives false.
   */
  public static boolean isTriggerFunction(DasRoutine routine) {
    DasArgument returnArgument = routine == null ? null : routine.getReturnArgument();
    return returnArgument != null && StringUtil.containsIgnoreCase(returnArgument.getDataType().typeName, "trigger");
  }
}
