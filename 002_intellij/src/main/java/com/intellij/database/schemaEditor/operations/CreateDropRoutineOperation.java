/*
 * Generates DDL for renaming a routine. It fetches the routine's source text, rewrites the name
 * inside that text by parsing it as SQL and renaming the top-level definition and its references,
 * and emits the rewritten create statement followed by a drop of the old routine. The fetched
 * source is cached per routine under a user-data key on its flags. The first request starts
 * loading through the building context and may get back a placeholder, which generate turns into
 * an "in progress" comment. The text comes from an existing SQL create-procedure element, or else
 * from the database over a connection.
 */
package com.intellij.database.schemaEditor.operations;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.model.DeRoutine;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCreateProcedureStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.ObjectUtils;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CreateDropRoutineOperation extends DasDdlOperations.DdlOperationGeneratorSimple<DeRoutine> {

  /**
   * Cached source state: first holds the routine text or an error message, and second is true when
   * loaded, false when loading failed, and null while loading is still pending.
   */
  private static final Key<Pair<String, Boolean>> ROUTINE_SOURCE = Key.create("ROUTINE_SOURCE");

  public CreateDropRoutineOperation() {
    super(DasDdlOperations.ALTER_ROUTINE, DeRoutine.class, ObjectKind.ROUTINE);
  }

  @Override
  public @NotNull DdlBuilder generate(@NotNull DdlBuilder builder,
                                      @NotNull DeRoutine object,
                                      @Nullable UserDataHolder data,
                                      @NotNull DdlBuildingContext context) {
    assert data != null;

    // The target state of the routine is read from the data holder; assertNotNull fails if no
    // ALTER_TO value was stored.
    DeRoutine to = (DeRoutine) ObjectUtils.assertNotNull(DdlGraph.ALTER_TO.get(data));

    // With equal names there is nothing to emit, so this operation only handles a name change.
    if (Comparing.equal(to.getName(), object.getName())) return builder;

    Pair<String, Boolean> sources = getSources(object, context);
    if (sources.second == null) {
      builder.comment("Retrieving definition in progress\n");
      return builder;
    }
    else if (sources.second == Boolean.FALSE) {
      builder.comment("Failed to retrieve definition\n");
      if (sources.first != null) builder.comment(sources.first + "\n");
      return builder;
    }

    // If the rename cannot be done, the original text is emitted unchanged under a comment; either
    // way the create statement comes before the drop.
    String renamed = renameRoutine(sources.first, object.name, to.name, context.getContext());
    if (renamed == null) {
      builder.comment("Failed to rename routine. Do it yourself.");
      builder.plain(sources.first);
    }
    else {
      builder.plain(renamed);
    }
    DbImplUtil.endStatement(builder);

    // The drop is built from the old object, so it removes the routine under its old name after
    // the new one is created.
    context.getContext().getDialect().sqlDropProcedure(builder, object);
    DbImplUtil.endStatement(builder);

    return builder;
  }

  private static @Nullable String renameRoutine(@NotNull String text, @NotNull String oldName, @NotNull String newName,
                                                @NotNull DatabaseEditorContext context) {
    SqlLanguageDialect dialect = context.getSqlDialect();
    // The text is parsed as a standalone file in the editor's SQL dialect; any non-SqlFile result
    // counts as a failure.
    SqlFile file = ObjectUtils.tryCast(PsiFileFactory.getInstance(context.getProject()).createFileFromText(dialect, text), SqlFile.class);
    if (file == null) return null;

    // routines are not descended into, so only top-level definitions are matched
    SqlDefinition first = file.traverser()
      .expandAndSkip(Conditions.not(DasUtil.byKind(ObjectKind.ROUTINE)))
      .filter(SqlDefinition.class).filter(DasUtil.byKind(ObjectKind.ROUTINE)).filter(DasUtil.byName(oldName)).first();
    if (first == null) return null;

    // References are searched only inside the parsed file and collected before the write action,
    // so the set is fixed before any names change.
    Collection<PsiReference> refs = ReferencesSearch.search(first, new LocalSearchScope(file)).findAll();
    // Modifying the parsed tree has to run inside a write command; the parsed file is passed as
    // the affected file.
    WriteCommandAction.runWriteCommandAction(context.getProject(), null, null, () -> {
      for (PsiReference ref : refs) {
        // References whose element is not an SqlReferenceExpression are left unrenamed.
        SqlReferenceExpression expression = ObjectUtils.tryCast(ref.getElement(), SqlReferenceExpression.class);
        if (expression != null) expression.setName(newName);
      }
      first.setName(newName);

      // For the HSQLDB family, SPECIFIC clauses are removed from the renamed definition.
      if (context.getDialect().getFamilyId().isHsqldb()) {
        removeSpecificClause(first);
      }
    }, file);

    return first.getText();
  }

  /**
   * Only direct child clauses of the definition are checked, matched by the case-insensitive text
   * of their first child.
   */
  private static void removeSpecificClause(@NotNull SqlDefinition def) {
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
    for (SqlClause clause : api.children(def).filter(SqlClause.class)) {
      if (clause.getFirstChild().getText().equalsIgnoreCase("specific")) {
        clause.delete();
      }
    }
  }

  private static @NotNull Pair<String, Boolean> getSources(@NotNull DeRoutine routine, @NotNull DdlBuildingContext context) {
    DatabaseDialectEx dialect = context.getContext().getDialect();

    // Any cached entry, including the pending placeholder, is returned at once, so loading starts
    // only once per flags holder.
    Pair<String, Boolean> src = ROUTINE_SOURCE.get(routine.flags);
    if (src != null) return src;

    if (dialect.supportsProcedureDefinition()) {
      // The placeholder is stored before loading starts, so calls made meanwhile see the pending
      // state instead of starting another load.
      src = Pair.create(null, null);
      ROUTINE_SOURCE.set(routine.flags, src);
      Ref<Pair<String, Boolean>> ref = Ref.create(src);
      // On success the loaded pair replaces the placeholder; on rejection the cache entry is
      // cleared so a later call retries.
      context
        .process(() -> ref.set(tryLoadProcedure(routine, context)))
        .doWhenDone(() -> ROUTINE_SOURCE.set(routine.flags, ref.get()))
        .doWhenRejected(() -> ROUTINE_SOURCE.set(routine.flags, null));

      return ref.get();
    }
    throw new AssertionError("Dialect " + dialect.getDisplayName() + " does not support sources");
  }

  /**
   * Prefers the text of an existing SQL create-procedure element; otherwise it loads the
   * definition over the data source's connection.
   */
  private static @NotNull Pair<String, Boolean> tryLoadProcedure(@NotNull DeRoutine routine, @NotNull DdlBuildingContext context) {
    DatabaseDialectEx dialect = context.getContext().getDialect();

    SqlElement elem = DbRenamePsiElementProcessor.getSqlElement(routine);
    if (elem instanceof SqlCreateProcedureStatement) {
      return Pair.create(elem.getText(), true);
    }
    else {
      DbDataSource source = context.getContext().getDataSource();
      if (source == null) return Pair.create("No database connection", false);
      ConnectionProvider provider = ConnectionProvider.forElement(source);
      try {
        if (!provider.acquire()) return Pair.create("No database connection", false);
        String def = dialect.tryToLoadProcedureDefinition(routine, provider.getConnection());

        // When the dialect's direct loader returns null or empty text, the dialect's definition
        // query is run and its string results are concatenated.
        if (StringUtil.isEmpty(def)) {
          Pair<String, DbImplUtil.ConcatenationProps> query = dialect.sqlProcedureDefinition(routine);
          def = DbImplUtil.concatStringResults(provider.getConnection(), dialect, query.first, 0, new StringBuilder(), query.second).toString();
        }
        // Line separators are normalized so the text parses and prints consistently.
        if (StringUtil.isNotEmpty(def)) def = StringUtil.convertLineSeparators(def);
        return Pair.create(def, true);
      }
      catch (Exception e) {
        // The exception message becomes the failure text that generate prints as a comment.
        return Pair.create(e.getMessage(), false);
      }
      finally {
        // Release runs on every exit from the try block, including the early return after a failed
        // acquire.
        provider.release();
      }
    }
  }
}
