package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ql.QlFile;
import com.intellij.jpa.ql.QlTypes;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlComparisonExpression;
import com.intellij.jpa.ql.psi.QlConstructorExpression;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlFromClause;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlLikeExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSubtype;
import com.intellij.jpa.ql.psi.QlUpdateClause;
import com.intellij.jpa.ql.psi.QlDeleteClause;
import com.intellij.jpa.ql.psi.QlInsertClause;
import com.intellij.jpa.ql.psi.QlVisitor;
import com.intellij.jpa.ql.psi.impl.QlReferenceImpl;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Checks JPA queries against the entity model: names that resolve to nothing, comparisons of values
 * of different basic types, LIKE on a non-string, a NEW with no fitting constructor, and named and
 * positional parameters mixed in one query. Entity names are only checked when the query knows an
 * entity model; paths are checked only where their qualifier is known.
 */
public class JpaQlInspection extends LocalInspectionTool {
  /**
   * Only these types are compared. Any other type, such as an entity or an unknown type, never
   * triggers the comparison or LIKE checks.
   */
  private static final Set<QlType> BASIC_TYPES = new HashSet<>(Arrays.asList(QlType.STRING, QlType.NUMBER, QlType.BOOLEAN, QlType.DATETIME));

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.ql");
  }

  @Override
  @NotNull
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "JpaQlInspection";
  }

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new QlVisitor() {
      @Override
      public void visitReferenceExpression(@NotNull QlReferenceExpression o) {
        checkReference(o, holder);
      }

      @Override
      public void visitComparisonExpression(@NotNull QlComparisonExpression o) {
        List<QlExpression> operands = o.getExpressionList();
        // A comparison without exactly two operands, e.g. one still being typed, is skipped.
        if (operands.size() != 2) return;
        QlType left = operands.get(0).getType();
        QlType right = operands.get(1).getType();
        // Both sides need a known basic type: NUMBER = STRING is reported, NUMBER compared with an
        // entity is not.
        if (BASIC_TYPES.contains(left) && BASIC_TYPES.contains(right) && left != right) {
          holder.registerProblem(o, JpaHighlightingMessages.message("ql.types.0.and.1.are.not.comparable", left, right));
        }
      }

      @Override
      public void visitLikeExpression(@NotNull QlLikeExpression o) {
        QlType type = o.getOperand().getType();
        // Only a known non-string basic type is reported. An unknown type passes.
        if (BASIC_TYPES.contains(type) && type != QlType.STRING) {
          holder.registerProblem(o.getOperand(), JpaHighlightingMessages.message("ql.like.needs.string.0", type));
        }
      }

      @Override
      public void visitConstructorExpression(@NotNull QlConstructorExpression o) {
        QlReferenceExpression reference = o.getReferenceExpression();
        // Without a resolved class there is nothing to match. Only a failed choice of constructor
        // is reported.
        if (reference == null || o.getPsiClass() == null) return;
        if (o.resolveConstructor() == null) {
          holder.registerProblem(reference, JpaHighlightingMessages.message("ql.no.constructor.0.fits", o.getPsiClass().getName()));
        }
      }

      @Override
      public void visitInputParameter(@NotNull QlInputParameter o) {
        // Only positional parameters report, each against the whole file, so in a mixed query
        // every positional one is marked. Text containing #{ is skipped on both sides.
        if (!o.isPositional() || o.getText().contains("#{")) return;
        PsiFile file = o.getContainingFile();
        for (QlInputParameter other : PsiTreeUtil.findChildrenOfType(file, QlInputParameter.class)) {
          if (!other.isPositional() && !other.getText().contains("#{")) {
            holder.registerProblem(o, JpaHighlightingMessages.message("ql.named.and.positional.parameters.mixed"));
            return;
          }
        }
      }
    };
  }

  /**
   * A name is reported when nothing answers to it: an unqualified name that is no alias, attribute
   * in scope, entity, class or package; a qualified name whose qualifier is an entity or embeddable
   * without such an attribute, or a package without such a class.
   */
  private static void checkReference(@NotNull QlReferenceExpression reference, @NotNull ProblemsHolder holder) {
    if (reference.getIdentifier() == null) return; // the parser reports the missing name
    List<QlReferenceImpl.Target> targets = QlReferenceImpl.resolveTargets(reference);
    // Any target counts as resolved, even an ambiguous one.
    if (!targets.isEmpty()) return;
    QlReferenceExpression qualifier = reference.getQualifier();
    if (qualifier == null) {
      // An unresolved entity name is only reported when the query has an entity model. Any other
      // unqualified name is always reported.
      if (isEntityName(reference) && !knowsEntities(reference)) return;
    }
    else {
      List<QlReferenceImpl.Target> qualifierTargets = QlReferenceImpl.resolveTargets(qualifier);
      // An unresolved or ambiguous qualifier gives no basis to judge the member, so nothing is
      // reported.
      if (qualifierTargets.size() != 1) return;
      QlReferenceImpl.Target target = qualifierTargets.get(0);
      // Known qualifiers are an entity, a package, an alias of an entity-valued expression, or a
      // class.
      boolean knownQualifier = target.entity != null || target.element instanceof PsiPackage ||
                               target.element instanceof QlAliasDefinition &&
                               QlReferenceImpl.getTargetEntity(((QlAliasDefinition)target.element).getExpression()) != null ||
                               target.element instanceof PsiClass;
      if (!knownQualifier) return;
    }
    holder.registerProblem(reference.getIdentifier(), JpaHighlightingMessages.message("ql.cannot.resolve.symbol.0", reference.getReferenceName()),
                           ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
  }

  /**
   * Whether the reference stands where an entity is named: the path of a FROM item, the target of
   * UPDATE, DELETE or INSERT, or the subtype of TREAT.
   */
  private static boolean isEntityName(@NotNull QlReferenceExpression reference) {
    PsiElement parent = reference.getParent();
    // An aliased path, as in FROM Order o, sits under its alias definition, so the check looks one
    // level higher.
    if (parent instanceof QlAliasDefinition) parent = parent.getParent();
    // A join path names an entity only when unqualified. In JOIN o.items, items is an attribute.
    return parent instanceof QlFromClause || parent instanceof QlUpdateClause || parent instanceof QlDeleteClause ||
           parent instanceof QlInsertClause || parent instanceof QlSubtype ||
           parent != null && parent.getNode().getElementType() == QlTypes.QL_JOIN_EXPRESSION && reference.getQualifier() == null;
  }

  private static boolean knowsEntities(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    // A file that is not a QlFile uses the empty model and so knows no entities.
    QlModel model = file instanceof QlFile ? ((QlFile)file).getQlModel() : QlModel.EMPTY_MODEL;
    return model.getEntities().length > 0;
  }
}
