/*
 * Reports SQL variables and parameters that nothing references. The visitor skips returns clauses,
 * object attributes and PostgreSQL OUT arguments. It also skips definitions in procedures with no
 * body or an empty lazily parsed one, and parameters whose nearest container is neither a create
 * statement nor a procedure definition. For the remaining definitions it searches references
 * within the definition's use scope, and if it finds none other than the definition itself, it
 * marks the name as unused.
 */
package com.intellij.sql.inspections;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.database.model.DasArgument;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlReturnsClause;
import com.intellij.sql.psi.SqlVariableDefinition;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlObjectAttributeDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlUnusedVariableInspection extends SqlInspectionBase {
  @NotNull
  @Override
  public String getDisplayName() {
    return SqlMessages.message("inspection.name.unused");
  }

  @Nullable
  @Override
  protected SqlAnnotationVisitor createAnnotationVisitor(@NotNull final SqlLanguageDialectEx dialect,
                                                         @NotNull final InspectionManager manager,
                                                         @NotNull final List<ProblemDescriptor> result,
                                                         final boolean onTheFly) {
    return new SqlAnnotationVisitor(manager, dialect, result) {
      @Override
      public void visitSqlVariableDefinition(final SqlVariableDefinition o) {
        // Returns clauses and object attribute definitions are never reported.
        if (o instanceof SqlReturnsClause) return;

        if (o instanceof SqlObjectAttributeDefinitionImpl) {
          return;
        }

        // PostgreSQL OUT arguments need not be referenced
        if (dialect.getFamilyId().isPostgres() && o instanceof DasArgument && ((DasArgument)o).getArgumentDirection() == DasArgument.Direction.OUT) {
          return;
        }

        // The nearest enclosing file, create statement, procedure definition or block statement
        // decides which of the later rules apply; with none found, nothing is checked.
        PsiElement parent = PsiTreeUtil.getParentOfType(
          o, new Class[]{PsiFile.class, SqlCreateStatement.class, SqlProcedureDefinitionImpl.class, SqlBlockStatementImpl.class});
        if (parent == null) {
          return;
        }

        // skip procedures that have no body or an empty lazily parsed one
        if (parent instanceof SqlProcedureDefinitionImpl) {
          // The body is the procedure's first statement or lazily parsed child; a lazily parsed
          // body with no lazily parsed children of its own counts as empty.
          PsiElement bodyFst = SqlImplUtil.sqlChildren(parent).filter(Conditions.instanceOf(SqlStatementImpl.class, LazyParseableElement.class)).first();
          if (bodyFst == null || (bodyFst instanceof LazyParseableElement && SqlImplUtil.sqlChildren(bodyFst).filter(LazyParseableElement.class).isEmpty())) {
            return;
          }
        }

        // Parameters are checked only directly under a create statement or procedure definition;
        // one whose nearest container is a block or the file is left alone.
        if (o.getNode().getElementType() == SqlCompositeElementTypes.SQL_PARAMETER_DEFINITION && !(parent instanceof SqlCreateStatement) && !(parent instanceof SqlProcedureDefinitionImpl)) {
          return;
        }

        // The Ref lets the anonymous processor record a usage it finds.
        final Ref<Boolean> hasUsages = Ref.create(false);
        ReferencesSearch.search(o, o.getUseScope()).forEach(new Processor<PsiReference>() {
          @Override
          public boolean process(PsiReference psiReference) {
            // A reference whose element is the definition itself is ignored; any other reference
            // sets the flag and stops the search by returning false.
            if (psiReference.getElement() == o) return true;
            hasUsages.set(true);
            return false;
          }
        });
        if (hasUsages.get()) return;

        // Marks the name element when there is one, else the whole definition. The message
        // lowercases the kind name and then capitalizes it, so a kind named VARIABLE on x would
        // read "Variable x is never used".
        PsiElement toMark = ObjectUtils.chooseNotNull(o.getNameElement(), o);
        addDescriptor(myManager.createProblemDescriptor(
          toMark, StringUtil.capitalize(StringUtil.toLowerCase(o.getKind().name())) + " " + o.getName() + " is never used", true,
          ProblemHighlightType.LIKE_UNUSED_SYMBOL, onTheFly));
      }
    };
  }
}
