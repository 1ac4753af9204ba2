/*
 * Reports SQL identifiers and reference expressions that resolve to nothing, and offers quick
 * fixes for them. A visitor is built per dialect. It walks each reference expression and bare
 * identifier, skips parameters, IF EXISTS targets and some exempt contexts, and files a problem
 * whose message depends on the expected object kind. Fixes are picked by that kind: create or add
 * a table, add a column to tables found by replaying resolution through a collecting scope
 * processor, introspect a hidden schema or database whose name matches, or the generic scope and
 * console fixes for physical script files. Fixes are attached only when the inspection runs on the
 * fly.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TemplateSettings;
import com.intellij.codeInsight.template.impl.Variable;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.actions.DdlActions;
import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsoleProvider;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.srcStorage.DbSrcUtils;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.intentions.RunQueryInConsoleIntentionAction;
import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.database.run.actions.ChooseConsoleAction;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.util.Case;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.DataManager;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.MultiSelectionListPopupStep;
import com.intellij.openapi.ui.popup.PopupStep;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.NonPhysicalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiRecursiveElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlImportState;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.SqlResolveConfigurable;
import com.intellij.sql.highlighting.SqlAnnotator;
import com.intellij.sql.psi.JdbcProcedureCall;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlAlterTableStatement;
import com.intellij.sql.psi.SqlAsExpression;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDropStatement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlGrantStatement;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlRevokeStatement;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlTableExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.NameChecker;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Gives the base inspection its display name and the visitor that does the actual resolve checks.
 */
public class SqlResolveInspection extends SqlInspectionBase {
  @NotNull
  @Override
  public String getDisplayName() {
    return SqlMessages.message("inspection.name.resolve");
  }

  /**
   * Each call builds a fresh anonymous visitor, so the data-source cache inside it is not shared
   * between visitors.
   */
  @Nullable
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlLanguageDialectEx dialect,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      // Keeps only reference expressions; withRoot re-roots it at the visited expression so nested
      // qualifier references are walked too.
      @SuppressWarnings("unchecked")
      SyntaxTraverser<PsiElement> traverser = SqlImplUtil.sqlTraverser().filter(Conditions.instanceOf(SqlReferenceExpression.class));
      // Filled lazily from the containing file the first time a column or namespace fix needs data
      // sources; null until then.
      List<DbDataSource> myDataSources;

      @Override
      public void visitSqlReferenceExpression(@NotNull SqlReferenceExpression re) {
        // The first element that should not be checked, or that the dialect says not to resolve,
        // ends the whole walk through return, so later nested references are skipped as well. An
        // unqualified name is checked and the walk goes on. A name whose qualifier resolves is
        // checked and the walk stops. A name whose qualifier does not resolve is not checked at
        // all.
        for(PsiElement element : traverser.withRoot(re)) {
          SqlReferenceExpression o = (SqlReferenceExpression)element;
          if (shouldNotCheckElement(o)) return;

          // The expected object kind comes from the reference's element type and is handed to the
          // dialect to decide whether this reference is resolved at all.
          ObjectKind type = o.getReferenceElementType().getTargetKind();
          if (!myDialect.shallResolve(o, type)) return;

          SqlExpression qualifier = o.getQualifierExpression();
          SqlIdentifier identifier = o.getIdentifier();
          // Computed once for the element and passed down, so a name guarded by IF EXISTS is never
          // reported even when its qualifier resolves.
          boolean afterIfExists = afterIfExistsClause(o);
          if (!(qualifier instanceof SqlReferenceExpression)) {
            checkIdentifier(identifier, afterIfExists);
          }
          else if (((SqlReferenceExpression)qualifier).resolve() != null) {
            checkIdentifier(identifier, afterIfExists);
            break;
          }
        }
      }

      // Skips absent identifiers and IF EXISTS targets and otherwise runs the full check; the
      // boolean result is not used here.
      private void checkIdentifier(@Nullable SqlIdentifier identifier, boolean afterIfExists) {
        if (identifier == null || afterIfExists) return;
        checkResolve(identifier);
      }

      // True only when the direct parent is a DROP statement, an ALTER TABLE statement or an ALTER
      // TABLE instruction and an IF EXISTS clause node comes before o among its siblings, as with
      // the name in DROP TABLE IF EXISTS t.
      private boolean afterIfExistsClause(@NotNull SqlReferenceExpression o) {
        PsiElement parent = o.getParent();
        return (parent instanceof SqlDropStatement || parent instanceof SqlAlterTableStatement || parent instanceof SqlAlterTableInstruction) &&
               FormatterUtil.hasPrecedingSiblingOfType(o.getNode(), SqlCompositeElementTypes.SQL_IF_EXISTS_CLAUSE);
      }

      // Handles identifiers visited directly rather than through a reference expression; the
      // target of a RENAME TO clause is a new name and is not resolved.
      @Override
      public void visitSqlIdentifier(@NotNull SqlIdentifier o) {
        if (shouldNotCheckElement(o)) return;
        if (o.getParent() instanceof SqlRenameToClause) return;

        checkResolve(o);
      }

      // Left empty so this visitor reports nothing for parameter elements.
      @Override
      public void visitSqlParameter(SqlParameter o) {
      }

      // Returns true when the identifier is accepted (parameter-like, resolved or exempt) and
      // false when it is empty or a problem was added. The checks run in a fixed order, and each
      // early return ends the method before a later, more general rule could report the name.
      private boolean checkResolve(@Nullable SqlIdentifier o) {
        if (o == null || o.getTextLength() == 0) return false;
        IElementType firstChildType = PsiUtilCore.getElementType(o.getFirstChild());
        // An identifier that starts with an external parameter token, its prefix, a custom
        // parameter left quote or a parameter node, or that ends with a parameter, is treated as a
        // parameter and never reported.
        if (firstChildType == SqlTokens.SQL_EXTERNAL_PARAM ||
            firstChildType == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX ||
            firstChildType == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE ||
            o.getFirstChild() instanceof SqlParameter) {
          return true;
        }
        if (o.getLastChild() instanceof SqlParameter) return true;
        PsiElement parent = o.getParent();
        PsiElement grandPa = parent == null ? null : parent.getParent();

        // For the name in an ALTER statement that is itself a definition, as in ALTER TABLE t,
        // resolution is judged from the definition's related elements instead of the reference
        // target.
        if (parent instanceof SqlReferenceExpression && grandPa instanceof SqlDefinition && grandPa instanceof SqlAlterStatement) {
          return checkAlterResolve(o, (SqlDefinition)grandPa);
        }

        // getTargetElement supplies the resolved target; for a star, the parent reference itself
        // coming back as target means the star could not be expanded.
        PsiElement target = SqlAnnotator.getTargetElement(o);
        // A star is reported when it is not inside an expression or when its expression's SQL type
        // is unknown.
        if (target == parent && "*".equals(o.getText()) && (!(parent instanceof SqlExpression) || SqlType.UNKNOWN == ((SqlExpression)parent).getSqlType())) {
          SqlStatement st = PsiTreeUtil.getParentOfType(o, SqlStatement.class);
          // GRANT and REVOKE accept a star in object position, so it is not reported there.
          if (st instanceof SqlGrantStatement || st instanceof SqlRevokeStatement) return true;
          addDescriptor(
            myManager.createProblemDescriptor(o, "Unable to resolve * in this context", true, ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                                              onTheFly));
          return false;
        }

        // Any target at all counts as resolved; the rest of the method only deals with unresolved
        // names.
        if (target != null) return true;
        // A bare identifier with no reference parent gets ANY, which also selects the generic
        // message and the fallback fix branch.
        ObjectKind expectedType = parent instanceof SqlReferenceExpression ? ((SqlReferenceExpression)parent).getReferenceElementType().getTargetKind() : SqlDbElementType.ANY;

        boolean isFunction = expectedType == ObjectKind.ROUTINE;
        // ROUTINE can only come from a reference expression parent, so parent is non-null here;
        // routine names inside a JDBC procedure call are never reported.
        if (isFunction && parent.getParent().getParent() instanceof JdbcProcedureCall) return true;

        SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApi();
        // An argument name is checked against the ancestor three steps further up the chain from
        // parent. If that is a function call inside a JDBC procedure call, or a call whose routine
        // name is missing or does not resolve, the argument is not reported.
        if (expectedType == ObjectKind.ARGUMENT) {
          SqlFunctionCallExpression call = ObjectUtils.tryCast(api.parents(parent).skip(3).first(), SqlFunctionCallExpression.class);
          if (call != null) {
            if (call.getParent() instanceof JdbcProcedureCall) return true;
            SqlReferenceExpression name = call.getNameElement();
            if (name == null || name.resolve() == null) {
              return true;
            }
          }
        }

        // The kind's display name comes from the database dialect behind the file's SQL dialect,
        // so the same kind can read differently between databases.
        String kindName = DbPresentation.getPresentableName(expectedType, SqlImplUtil.getSqlDialectSafe(o).getDatabaseDialect());
        String message;
        // Three message forms: a routine uses the unknown-function message, a known kind such as
        // TABLE uses the message with kind and name, and ANY uses the name-only message.
        if (isFunction) message = SqlMessages.message("unknown.function", o.getName());
        else if (expectedType != SqlDbElementType.ANY) message = SqlMessages.message("unable.to.resolve.symbol.0.1", kindName, o.getName());
        else message = SqlMessages.message("unable.to.resolve.symbol.0", o.getName());

        // Fixes are built even off the fly, but only the on-the-fly descriptor carries them; batch
        // runs get the empty array.
        List<LocalQuickFix> fixes = createQuickFixesFor(o, parent, expectedType);
        addDescriptor(myManager.createProblemDescriptor(o, message, true,
                                                 ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly,
                                                 //provide fixes only for on-the-fly
                                                 onTheFly ? fixes.toArray(new LocalQuickFix[fixes.size()]) : LocalQuickFix.EMPTY_ARRAY));
        return false;
      }

      // Resolved only when the definition has at least one related element that is not itself an
      // ALTER statement. For example, if the only element related to ALTER TABLE t is that ALTER
      // statement, the name counts as unresolved. The report then uses the definition's own kind
      // for both the message and the fixes.
      private boolean checkAlterResolve(SqlIdentifier o, SqlDefinition def) {
        PsiElement[] elements = SqlImplUtil.getRelatedElements(def);

        boolean resolved = elements.length != 0;
        if (resolved) {
          PsiElement res = JBIterable.of(elements).filter(element -> !(element instanceof SqlAlterStatement)).first();
          resolved = res != null;
        }
        if (!resolved) {

          String message = SqlMessages.message("unable.to.resolve.symbol.0.1", def.getKind(), o.getName());
          List<LocalQuickFix> fixes = createQuickFixesFor(o, o.getParent(), def.getKind());
          addDescriptor(myManager.createProblemDescriptor(o, message, true,
                                                          ProblemHighlightType.GENERIC_ERROR_OR_WARNING, onTheFly,
                                                          //provide fixes only for on-the-fly
                                                          onTheFly ? fixes.toArray(new LocalQuickFix[fixes.size()]) : LocalQuickFix.EMPTY_ARRAY));
        }
        return resolved;
      }

      // Builds fixes by expected kind. Tables get two creation fixes. Columns get one add-column
      // fix per table found through the qualifier or the resolve scope. Other kinds may get one
      // introspection fix. Every kind except COLUMN can then get the generic fixes.
      @NotNull
      private List<LocalQuickFix> createQuickFixesFor(
        @NotNull SqlIdentifier o,
        @Nullable PsiElement parent,
        @NotNull ObjectKind expectedType
      ) {
        List<LocalQuickFix> result = ContainerUtil.newArrayList();
        // One fix writes a CREATE TABLE into the script and the other adds the table to a data
        // source.
        if (expectedType == ObjectKind.TABLE) {
          result.add(new AddSqlTableFix(o));
          result.add(new AddDbTableFix(o));
        }
        else if (expectedType == ObjectKind.COLUMN) {
          // Column fixes need a reference parent; a bare column identifier gets no kind-specific
          // fix.
          if (parent instanceof SqlReferenceExpression) {
            SqlExpression qualifierExpression = ((SqlReferenceExpression)parent).getQualifierExpression();
            if (qualifierExpression instanceof SqlReferenceExpression) {
              // The qualifier is resolved here because the unresolved column must be added to
              // whatever table the qualifier names.
              PsiReference reference = qualifierExpression.getReference();
              PsiElement resolve = reference != null ? reference.resolve() : null;
              if (resolve instanceof DbTable) {
                // SELECT table.column
                result.add(new AddDbColumnFix(o, (DbTable)resolve));
              }
              else if (resolve instanceof SqlAsExpression) {
                // An alias is followed one level to its aliased expression, which may name a
                // database table or a CREATE TABLE in the script; any other alias target yields no
                // fix.
                SqlExpression expression = ((SqlAsExpression)resolve).getExpression();
                if (expression instanceof SqlReferenceExpression) {
                  PsiReference expressionReference = expression.getReference();
                  PsiElement ref = expressionReference != null ? expressionReference.resolve() : null;
                  if (ref instanceof DbTable) {
                    // SELECT t.column FROM table t
                    result.add(new AddDbColumnFix(o, (DbTable)ref));
                  }
                  else if (ref instanceof SqlCreateTableStatement) {
                    // SELECT t.column FROM ( create table t ... ) t
                    result.add(new AddSqlColumnFix(o, (SqlCreateTableStatement)ref));
                  }
                }
              }
            }
            else {
              // With no qualifier, the reference's own resolve variants are replayed through a
              // collecting processor. Every table in scope then gets its own fix, so several
              // add-column fixes can be offered at once.
              PsiPolyVariantReference r = ((SqlReferenceExpression)parent).getReference();
              if (r instanceof SqlReferenceImpl) {
                // SELECT column FROM ( create table cc ... ) c, table t
                if (myDataSources == null) myDataSources = SqlImplUtil.getDataSources(parent.getContainingFile());
                MyResolveContextProcessor processor = new MyResolveContextProcessor(myDialect, myDataSources);
                ((SqlReferenceImpl)r).processResolveVariants(processor);

                Set<DbTable> dbTables = processor.getDbTables();
                Set<SqlCreateTableStatement> sqlTables = processor.getSqlTables();
                for (DbTable table : dbTables) {
                  result.add(new AddDbColumnFix(o, table));
                }
                for (SqlCreateTableStatement table : sqlTables) {
                  result.add(new AddSqlColumnFix(o, table));
                }
              }
            }
          }
        }
        else {
          // Only SqlReferenceImpl can report its expected target types, which reach the processor
          // as an EXPECTED_TYPE event.
          SqlReferenceImpl ref = parent instanceof SqlReferenceExpression ?
                                 ObjectUtils.tryCast(parent.getReference(), SqlReferenceImpl.class) : null;
          if (ref != null) {
            MyResolveContextProcessor processor = new MyResolveContextProcessor(myDialect, myDataSources);
            ref.initExpectedTargetTypes(processor);

            // The introspection fix is considered only when a schema or a database is among the
            // expected kinds.
            boolean schemaExpected = processor.getExpectedTypes().contains(ObjectKind.SCHEMA);
            boolean dbExpected = processor.getExpectedTypes().contains(ObjectKind.DATABASE);

            if (schemaExpected || dbExpected) {
              SqlReferenceExpression qual = ObjectUtils.tryCast(((SqlReferenceExpression)parent).getQualifierExpression(), SqlReferenceExpression.class);
              // A missing qualifier gives an empty result array, which sends the search to every
              // data source of the file instead of to a qualifier's children.
              ResolveResult[] resolved = qual == null ? ResolveResult.EMPTY_ARRAY : qual.multiResolve(false);
              JBIterable<Pair<DbDataSource, BasicMateNamespace>> namespaces = JBIterable.empty();
              if (resolved.length == 0) {
                SqlFile file = ObjectUtils.tryCast(o.getContainingFile(), SqlFile.class);
                if (file != null) {
                  if (myDataSources == null) myDataSources = SqlImplUtil.getDataSources(file);
                  SqlImportState checker = SqlDialectImplUtil.getImportCheckerAt(file, o);
                  for (DbDataSource source : myDataSources) {
                    // Data sources whose model is not a BasicModel have no namespaces to offer and
                    // are skipped.
                    BasicModel model = ObjectUtils.tryCast(source.getDelegate().getModel(), BasicModel.class);
                    if (model == null) continue;
                    // The import checker taken at o's position limits which parts of each model
                    // are expanded, so only namespaces visible from this point in the file are
                    // collected.
                    namespaces = namespaces.append(
                      model.traverser(true).expand(SqlFileImpl.importedCondition(checker, source))
                        .filter(BasicMateNamespace.class)
                        .transform(namespace -> Pair.create(source, namespace)));
                  }
                }
              }
              else {
                // Only DbElement results are used; each contributes the namespace children of its
                // BasicElement delegate, paired with its data source.
                namespaces = JBIterable.of(resolved)
                  .transform(r -> r.getElement())
                  .filter(DbElement.class)
                  .flatten(e -> {
                    BasicElement object = ObjectUtils.tryCast(e.getDelegate(), BasicElement.class);
                    DbDataSource source = e.getDataSource();
                    return
                      object == null ? JBIterable.empty() :
                      object.getDbChildren().filter(BasicMateNamespace.class)
                        .transform(n -> Pair.create(source, n));
                  });
              }

              String name = ref.getReferenceName();
              // A candidate must be hidden (not visible), have a name equal to the reference name
              // under the dialect's name comparison, and be of a kind that is actually expected.
              List<Pair<DbDataSource, BasicMateNamespace>> candidates = namespaces
                .filter(pair -> {
                  return
                    !pair.second.isVisible() &&
                    DasUtil.nameEqual(pair.second, name, dialect) &&
                    (pair.second.getKind() == ObjectKind.SCHEMA && schemaExpected ||
                     pair.second.getKind() == ObjectKind.DATABASE && dbExpected);
                })
                .toList();
              if (!candidates.isEmpty()) {
                // The kind only sets the fix's label: NONE when both kinds are expected, otherwise
                // DATABASE or SCHEMA.
                ObjectKind kind = dbExpected && schemaExpected ? ObjectKind.NONE : dbExpected ? ObjectKind.DATABASE : ObjectKind.SCHEMA;
                result.add(new IntrospectSchemaFix(candidates, kind));
              }
            }
          }
        }

        // Generic fixes are added only for non-column kinds in a real top-level file that is
        // neither a data-source source file nor a console file.
        VirtualFile file = SqlImplUtil.getTopLevelFile(o.getContainingFile());
        boolean addGenericFixes = expectedType != ObjectKind.COLUMN && file != null &&
                                  !(file.getFileSystem() instanceof NonPhysicalFileSystem) &&
                                  !DbSrcUtils.isDbSrcFile(file) && !DbConsoleRootType.isConsoleFile(file);

        if (addGenericFixes) {
          result.add(new GoToResolutionScopesFix());
          // Attaching a console is offered only on the fly and only when no console is attached to
          // the file yet.
          if (onTheFly && JdbcConsoleProvider.getAttachedConsole(o.getProject(), file) == null) {
            result.add(new AttachConsoleFix());
          }
        }

        return result;
      }
    };
  }

  /**
   * Collects the texts of column references in the statement that do not resolve, keeping
   * first-seen order and dropping duplicates through the linked set. If the element sits inside an
   * AS expression, a qualified column is skipped when its qualifier neither resolves to that AS
   * expression nor passes the name check against the element's parent. Unqualified columns are
   * always kept.
   */
  @NotNull
  private static Collection<String> collectColumnNames(@NotNull SqlIdentifier element, @NotNull SqlStatement statement) {
    SqlLanguageDialectEx sqlLanguage = SqlImplUtil.getSqlDialectSafe(statement);
    // The casing provider depends on the dialect and the statement's data sources and is queried
    // once per column, because quoted and plain names can use different casing.
    CasingProvider casingProvider = SqlImplUtil.getCasingProvider(sqlLanguage, SqlImplUtil.getDataSources(statement));
    SqlAsExpression asExpression = PsiTreeUtil.getParentOfType(element, SqlAsExpression.class);

    final Collection<String> columnsNames = ContainerUtil.newLinkedHashSet();
    JBIterable<SqlReferenceExpression> iterable = SqlImplUtil.sqlTraverser(statement).filter(SqlReferenceExpression.class);
    for (SqlReferenceExpression e : iterable) {
      ObjectKind type = e.getReferenceElementType().getTargetKind();
      PsiReference reference = e.getReference();
      SqlIdentifier identifier = e.getIdentifier();
      // Only unresolved COLUMN references that have an identifier count; every other reference
      // kind is ignored.
      if (type != ObjectKind.COLUMN || identifier == null || reference.resolve() != null) continue;

      boolean isPlain = !DbSqlUtil.isQuoted(e);
      Case casing = casingProvider.getCasing(ObjectKind.COLUMN, null).choose(isPlain);
      SqlExpression qualifier = e.getQualifierExpression();
      PsiReference qualifierReference = qualifier != null ? qualifier.getReference() : null;
      String qualifierText = qualifier != null ? qualifier.getText() : null;
      // The NameChecker compares the qualifier text against the element's parent using the chosen
      // casing, so a qualifier that differs only in letter case can still match a plain name.
      if (asExpression != null && qualifierReference != null && !asExpression.equals(qualifierReference.resolve()) &&
          !new NameChecker(qualifierText, casing, isPlain, sqlLanguage, casingProvider).checkName(element.getParent(), false)) continue;
      columnsNames.add(identifier.getText());
    }
    return columnsNames;
  }

  /**
   * Opens the SQL resolution scopes settings for the file's top-level file; it runs outside a
   * write action because it only opens UI.
   */
  private static class GoToResolutionScopesFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      return "Go to SQL Resolution Scopes";
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlMessages.message("sql.quickfix.family");
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      SqlResolveConfigurable.openResolveScopesConfigurable(project, SqlImplUtil.getTopLevelFile(file));
    }
  }

  /**
   * Only works in a real file editor; it builds an action event from the editor component's data
   * context and runs the console chooser action with it.
   */
  private static class AttachConsoleFix extends IntentionAndQuickFixAction {
    @NotNull
    @Override
    public String getName() {
      return "Attach console";
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlMessages.message("sql.quickfix.family");
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      if (editor == null || !(EditorUtil.isRealFileEditor(editor))) return;
      ChooseConsoleAction action = new ChooseConsoleAction();
      action.actionPerformed(AnActionEvent.createFromAnAction(action, null, "unknown", DataManager.getInstance().getDataContext(editor.getContentComponent())));
    }
  }

  /**
   * Holds the matching hidden namespaces with their data sources, plus a capitalized kind label
   * computed once with the generic dialect.
   */
  private static class IntrospectSchemaFix extends IntentionAndQuickFixAction {
    final List<Pair<DbDataSource, BasicMateNamespace>> myCandidates;
    final String myKindName;

    IntrospectSchemaFix(@NotNull List<Pair<DbDataSource, BasicMateNamespace>> candidates, @NotNull ObjectKind kind) {
      myCandidates = candidates;
      myKindName = StringUtil.capitalize(DbPresentation.getPresentableName(kind, GenericDialect.INSTANCE));
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return SqlMessages.message("sql.quickfix.family");
    }

    @NotNull
    @Override
    public String getName() {
      return "Introspect " + myKindName;
    }

    @Override
    public boolean startInWriteAction() {
      return false;
    }

    @Override
    public void applyFix(@NotNull Project project, PsiFile file, @Nullable Editor editor) {
      // With several candidates, and outside unit tests, the user picks some of them from a
      // multi-select popup. Otherwise, including in unit tests, every candidate is made visible at
      // once.
      if (myCandidates.size() > 1 && !ApplicationManager.getApplication().isUnitTestMode()) {
        // The distinct data sources decide whether popup rows need the data-source name prefix to
        // tell them apart.
        Set<DbDataSource> ds = JBIterable.from(myCandidates).transform(pair -> pair.first).toSet();
        JBPopupFactory.getInstance().createListPopup(new MultiSelectionListPopupStep<Pair<DbDataSource, BasicMateNamespace>>("Add to View", myCandidates) {
          @Override
          public Icon getIconFor(Pair<DbDataSource, BasicMateNamespace> value) {
            return DbPresentation.getIcon(value.second);
          }

          @NotNull
          @Override
          public String getTextFor(Pair<DbDataSource, BasicMateNamespace> value) {
            // A row reads as data source, then parent, then namespace, joined by the separator.
            // The data-source part appears only when several sources are involved, and a ROOT
            // parent is left out.
            BasicElement parent = ObjectUtils.notNull(value.second.getDbParent());
            StringBuilder text = new StringBuilder();
            if (ds.size() > 1) text.append(value.first.getName()).append("\u2006.\u2006");
            if (parent.getKind() != ObjectKind.ROOT) text.append(parent.getName()).append("\u2006.\u2006");
            text.append(value.second.getName());
            return text.toString();
          }

          @Override
          public PopupStep<?> onChosen(List<Pair<DbDataSource, BasicMateNamespace>> selectedValues, boolean finalChoice) {
            setVisible(selectedValues);
            return FINAL_CHOICE;
          }

          @Override
          public boolean isSpeedSearchEnabled() {
            return true;
          }
        }).showCenteredInCurrentWindow(project);
      }
      else {
        setVisible(myCandidates);
      }
    }

    /**
     * Groups the chosen namespaces by data source so each source gets a single call that makes all
     * its chosen namespaces visible.
     */
    private static void setVisible(List<Pair<DbDataSource, BasicMateNamespace>> selectedValues) {
      MultiMap<DbDataSource, BasicNamespace> byDs = MultiMap.create();
      selectedValues.forEach(e -> byDs.putValue(e.first, e.second));
      for (Map.Entry<DbDataSource, Collection<BasicNamespace>> entry : byDs.entrySet()) {
        BasicNamespace item = ContainerUtil.getFirstItem(entry.getValue());
        if (item == null) continue;
        DataSourceUiUtil.setNamespacesVisible(entry.getKey(), entry.getValue(), true);
      }
    }
  }

  /**
   * Adds a column to a CREATE TABLE in the script. The table is held through a smart pointer so it
   * can still be found after edits, and the names for the label are captured when the fix is
   * built.
   */
  private static class AddSqlColumnFix extends SqlEditorAwareFix<SqlIdentifier> {
    final SmartPsiElementPointer<SqlCreateTableStatement> myTable;
    final String myTableName;
    final String myColumnName;

    AddSqlColumnFix(@NotNull SqlIdentifier o, @NotNull SqlCreateTableStatement table) {
      super(o);
      myTable = SmartPointerManager.getInstance(o.getProject()).createSmartPsiElementPointer(table);
      myTableName = table.getName();
      myColumnName = o.getName();
    }

    @NotNull
    @Override
    public String getText() {
      return "Add column '" + myColumnName + "'to '" + myTableName + "' table";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull SqlIdentifier element, @Nullable Editor editor) {
      if (editor == null) return;

      SqlCreateTableStatement table = myTable.getElement();
      if (table == null) return;

      // The insertion point is right after the last column, with a comma. For a table with no
      // columns it is right after the left parenthesis, without a comma. Without either, the
      // offset stays -1 and the fix does nothing.
      PsiColumn last = ContainerUtil.getLastItem(table.getColumns());

      int offset = -1;
      boolean insertComma = true;
      if (last == null) {
        ASTNode lParen = table.getNode().findChildByType(SqlTokens.SQL_LEFT_PAREN);
        if (lParen != null) {
          offset = lParen.getTextRange().getEndOffset();
          insertComma = false;
        }
      }
      else {
        offset = last.getTextRange().getEndOffset();
      }
      if (offset == -1) return;

      TemplateManager instance = TemplateManager.getInstance(project);
      // The SQL live template named col is copied so the shared settings template is never
      // changed. Its first variable must be the col variable, and it is pre-filled with the quoted
      // identifier text and not stopped at.
      TemplateImpl template = TemplateSettings.getInstance().getTemplate("col", "SQL");
      if (template == null) return;

      TemplateImpl copy = template.copy();
      Variable variable = copy.getVariables().get(0);
      assert "col".equals(variable.getName());
      variable.setDefaultValueString("\"" + element.getText() + "\"");
      variable.setAlwaysStopAt(false);

      editor.getCaretModel().moveToOffset(offset);

      // For example, with an insertion offset of 40 and a comma needed, ",\n" is inserted and the
      // caret moves to 42, where the template starts.
      String newLine = (insertComma ? "," : "") + "\n";
      editor.getDocument().insertString(offset, newLine);
      editor.getCaretModel().moveToOffset(offset + newLine.length());

      instance.startTemplate(editor, copy);
    }
  }


  /**
   * Inserts a CREATE TABLE for the unresolved name in front of the outermost statement that
   * contains it.
   */
  private static class AddSqlTableFix extends SqlEditorAwareFix<SqlIdentifier> {
    public AddSqlTableFix(SqlIdentifier o) {
      super(o);
    }

    @NotNull
    @Override
    public String getText() {
      return SqlMessages.message("quickfix.name.create.table.definition");
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull SqlIdentifier element, @Nullable Editor editor) {
      if (editor == null) return;

      // The outermost statement sets where the text goes, while the nearest statement is the one
      // scanned for column names.
      SqlStatement placeForInsertBefore = PsiTreeUtil.getTopmostParentOfType(element, SqlStatement.class);

      final SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
      if (statement == null || placeForInsertBefore == null) return;

      Collection<String> columnsNames = collectColumnNames(element, statement);

      int offset = placeForInsertBefore.getTextRange().getStartOffset();
      TemplateManager templateManager = TemplateManager.getInstance(project);
      Template template = getTemplate(templateManager, element, columnsNames);
      if (template == null) return;

      editor.getCaretModel().moveToOffset(offset);
      templateManager.startTemplate(editor, template);
    }

    /**
     * Without column names, it copies the SQL template named tab and pre-fills its table variable
     * with the quoted name. With names, it builds a reformatted template with one line per column,
     * each with an editable type (default int) and a nullability part (default not null),
     * separated by commas. For columns a and b in table t this gives "create table t (", "a int
     * not null,", "b int not null" and ");" on separate lines, with variables type0, not_null0,
     * type1 and not_null1.
     */
    @Nullable
    private static Template getTemplate(@NotNull TemplateManager templateManager, @NotNull PsiElement element,
                                        @NotNull Collection<String> columnsNames) {
      if (columnsNames.isEmpty()) {
        TemplateImpl template = TemplateSettings.getInstance().getTemplate("tab", "SQL");
        if (template == null) return null;
        TemplateImpl copy = template.copy();
        Variable variable = copy.getVariables().get(0);
        assert "table".equals(variable.getName());
        variable.setDefaultValueString("\"" + element.getText() + "\"");
        variable.setAlwaysStopAt(false);
        return copy;
      }
      else {
        Template template = templateManager.createTemplate("", "");
        template.setToReformat(true);
        template.addTextSegment("create table " + element.getText() + " (\n");
        int size = columnsNames.size();
        int i = 0;
        for (String name : columnsNames) {
          template.addTextSegment(name);
          template.addTextSegment(" ");
          template.addVariable("type" + i, new ConstantNode("int"), true);
          template.addTextSegment(" ");
          template.addVariable("not_null" + i, new ConstantNode("not null"), true);

          if (i != size - 1) {
            template.addTextSegment(",");
          }
          template.addTextSegment("\n");
          i++;
        }
        template.addTextSegment(");\n");
        return template;
      }
    }
  }

  /**
   * Opens the add-table dialog with the unresolved name and the collected column names. With a
   * forced data source the dialog opens directly. Otherwise, if there is an editor, the user picks
   * from every data source in the project. With neither, nothing happens.
   */
  private static class AddDbTableFix extends SqlEditorAwareFix<SqlIdentifier> {
    AddDbTableFix(@Nullable SqlIdentifier o) {
      super(o);
    }

    @NotNull
    @Override
    public String getText() {
      return "Add table to data source";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull SqlIdentifier element, @Nullable Editor editor) {
      DbDataSource dataSource = DbImplUtil.getForcedDataSource(element.getContainingFile());
      SqlStatement statement = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
      Collection<String> strings = statement == null ? ContainerUtil.emptyList() : collectColumnNames(element, statement);
      if (dataSource != null) {
        showDialog(dataSource, element, strings);
      }
      else if(editor != null) {
        List<PersistenceConsoleProvider.Runner> runners = ContainerUtil.newArrayList();
        for (DbDataSource source : DbPsiFacade.getInstance(project).getDataSources()) {
          runners.add(JdbcConsoleProvider.newRunner(source, () -> showDialog(source, element, strings)));
        }
        RunQueryInConsoleIntentionAction.chooseAndRunRunners("Data Sources", runners, editor, null);
      }
    }

    /**
     * The dialog is deferred with invokeLater and then run inside a transaction that is submitted
     * and waited for.
     */
    private static void showDialog(@NotNull DbDataSource source,
                                   @NotNull SqlIdentifier element,
                                   @NotNull Collection<String> strings) {
      ApplicationManager.getApplication().invokeLater(() -> {
        TransactionGuard.getInstance().submitTransactionAndWait(() -> {
            DdlActions.AddTableAction.showAddTableDialogAndRun(source, null, element.getText(), strings);
          }
        );
      });
    }
  }

  /**
   * Keeps the table's virtual file rather than the table itself and looks the table up again when
   * applied; it needs a forced data source on the file.
   */
  private static class AddDbColumnFix extends SqlEditorAwareFix<SqlIdentifier> {
    final VirtualFile myTable;
    final String myColumnName;

    AddDbColumnFix(@NotNull SqlIdentifier o, @NotNull DbTable table) {
      super(o);
      myColumnName = o.getName();
      myTable = table.getVirtualFile();
    }

    @NotNull
    @Override
    public String getText() {
      return "Add '" + myColumnName + "' to '" + myTable.getName() + "' table";
    }

    @Override
    public void applyFix(@NotNull Project project, @NotNull SqlIdentifier element, @Nullable Editor editor) {
      DbDataSource dataSource = DbImplUtil.getForcedDataSource(element.getContainingFile());
      if (dataSource == null) return;
      DbElement table = ((DatabaseElementVirtualFileImpl)myTable).findElement();
      // If the stored file no longer yields a DbTable, the fix does nothing; the column dialog
      // itself runs later on the event queue.
      if (!(table instanceof DbTable)) return;
      ApplicationManager.getApplication().invokeLater(() -> {
        DdlActions.AddColumnAction.perform((DbTable)table, null, element.getText());
      });
    }
  }


  /**
   * Scope processor used only to gather context, not to resolve. executeTarget accepts everything
   * without storing it. EXPECTED_TYPE events record the expected kinds, and RESOLVE_CONTEXT events
   * collect the tables in scope as database tables or script CREATE TABLE statements. The result
   * counts as empty until a table is found.
   */
  private static class MyResolveContextProcessor extends SqlScopeProcessor {
    final Set<DbTable> myMyDbTables = new HashSet<>();
    final Set<SqlCreateTableStatement> myMySqlTables = new HashSet<>();
    /**
     * Stays empty unless an EXPECTED_TYPE event arrives, so getExpectedTypes never returns null.
     */
    private Set<ObjectKind> myExpectedTypes = Collections.emptySet();

    MyResolveContextProcessor(SqlLanguageDialectEx dialect, Iterable<DbDataSource> dataSources) {
      super(true, dialect, dataSources);
    }

    @Override
    public boolean isResultEmpty() {
      return myMyDbTables.isEmpty() && myMySqlTables.isEmpty();
    }

    @Override
    public void handleEvent(@NotNull Event event, Object context) {
      if (event == EXPECTED_TYPE) {
        // The event's context is taken to be the set of expected kinds.
        myExpectedTypes = (Set<ObjectKind>)context;
      }

      if (event != SqlScopeProcessor.RESOLVE_CONTEXT) return;
      if (!(context instanceof PsiElement)) return;

      // For a DML instruction the target table is collected first, as in INSERT INTO t.
      if (context instanceof SqlDmlInstruction) {
        SqlExpression targetExpression = ((SqlDmlInstruction)context).getTargetExpression();
        processReference(targetExpression == null ? null : targetExpression.getReference());
      }

      // The place to look depends on the context's parent. A query contributes the references in
      // its table expression, a column list contributes its table reference, and a table
      // expression is walked whole.
      PsiElement contextParent = ((PsiElement)context).getParent();
      PsiRecursiveElementVisitor visitor = new PsiRecursiveElementVisitor() {
        @Override
        public void visitElement(PsiElement o) {
          // The walk stops at each reference expression and resolves it whole, so qualifier parts
          // inside it are not processed on their own.
          if (o instanceof SqlReferenceExpression) {
            processReference(o.getReference());
          }
          else {
            super.visitElement(o);
          }
        }
      };
      if (contextParent instanceof SqlQueryExpression) {
        SqlTableExpression tableExpression = ((SqlQueryExpression)contextParent).getTableExpression();
        if (tableExpression != null) tableExpression.accept(visitor);
      }
      else if (contextParent instanceof SqlTableColumnsList) {
        SqlReferenceExpression tableReference = ((SqlTableColumnsList)contextParent).getTableReference();
        processReference(tableReference == null ? null : tableReference.getReference());
      }
      else if (contextParent instanceof SqlTableExpression) {
        contextParent.accept(visitor);
      }
    }

    /**
     * Resolves the reference and files the target by type; other targets and null references are
     * ignored, and the sets merge duplicates.
     */
    private void processReference(@Nullable PsiReference ref) {
      PsiElement resolve = ref != null ? ref.resolve() : null;
      if (resolve instanceof DbTable) {
        myMyDbTables.add((DbTable)resolve);
      }
      else if (resolve instanceof SqlCreateTableStatement) {
        myMySqlTables.add((SqlCreateTableStatement)resolve);
      }
    }

    @Override
    public boolean executeTarget(@Nullable DasObject target,
                                 @NotNull PsiElement element,
                                 @Nullable SqlType sqlType, Boolean forcedCaseSens, @NotNull ResolveState state) {
      return true;
    }

    @NotNull
    public Set<DbTable> getDbTables() {
      return myMyDbTables;
    }

    @NotNull
    public Set<SqlCreateTableStatement> getSqlTables() {
      return myMySqlTables;
    }

    @NotNull
    @Override
    public Set<ObjectKind> getExpectedTypes() {
      return myExpectedTypes;
    }
  }
}
