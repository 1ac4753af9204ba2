/*
 * Reports references in FreeMarker templates that fail to resolve. The visitor handles three kinds
 * of element: reference expressions, index expressions and string literals that carry an enum
 * reference. Each reference goes through checkReference, which skips references that are
 * assignment-declared or dynamic. A reference that fails to resolve is reported. A reference that
 * does resolve is passed on to the check for non-public classes. Suppression comes from the
 * FtlSuppressableInspection base class, and the options panel edits the fieldsExposed flag.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlEnumReference;
import com.intellij.freemarker.psi.FtlExistsExpression;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlQualifiedReference;
import com.intellij.freemarker.psi.FtlReferenceExpression;
import com.intellij.freemarker.psi.FtlReferenceQualifier;
import com.intellij.freemarker.psi.FtlResolveResult;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.variables.FtlImplicitVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.resolve.JavaMethodResolveHelper;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlReferencesInspection extends FtlSuppressableInspection {

  // references that directly follow the start of a closing macro tag
  private static final ElementPattern<PsiElement> IN_MACRO_END =
      PsiJavaPatterns.psiElement().afterLeaf(PsiJavaPatterns.psiElement(FtlElementTypes.END_MACRO_START));

  @NonNls
  public static final String SHORT_NAME = "FtlReferencesInspection";

  /**
   * Inspection setting edited by the options checkbox; it stays false until the user selects the
   * box.
   */
  public boolean fieldsExposed = false;

  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    // Only visitElement is overridden, so every element is dispatched here and the instanceof
    // chain picks the three handled kinds; all other elements are ignored.
    PsiElementVisitor visitor = new PsiElementVisitor() {
      public void visitElement(PsiElement element) {
        if (element instanceof FtlReferenceExpression) {
          // Reference and index expressions that sit right after the start of a closing macro tag
          // are never checked.
          if (!IN_MACRO_END.accepts(element)) {
            FtlQualifiedReference ref = ((FtlReferenceExpression) element).getReference();
            checkReference(ref, holder);
          }
        }
        else if (element instanceof FtlIndexExpression) {
          if (!IN_MACRO_END.accepts(element)) {
            checkReference(((FtlIndexExpression) element).getQualifiedReference(), holder);
          }
        }
        else if (element instanceof FtlStringLiteral) {
          // Only the first FtlEnumReference among the literal's references is checked; literals
          // without one produce no problem.
          FtlEnumReference enumReference = ContainerUtil.findInstance(element.getReferences(), FtlEnumReference.class);
          if (enumReference != null) {
            checkEnumReference(enumReference, holder);
          }
        }
      }
    };
    return visitor;
  }

  /**
   * Reports only when the enum class is known but the constant does not resolve in it; with no
   * enum class there is nothing to check against, so the method returns silently.
   */
  private static void checkEnumReference(FtlEnumReference reference, ProblemsHolder holder) {
    PsiClass enumClass = reference.getEnumClass();
    if (enumClass == null) {
      return;
    }

    PsiElement resolve = reference.resolve();
    if (resolve == null) {
      holder.registerProblem(
          reference,
          "Unknown enum constant '#ref' in class " + enumClass.getName(),
          ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
    }
  }

  /**
   * Order matters: null references, references that have an assign declaration and dynamic
   * references return before multiResolve is ever called, so they are never reported.
   */
  private static void checkReference(@Nullable FtlQualifiedReference reference, ProblemsHolder holder) {
    if (reference == null || reference.getAssignDeclaration() != null || isDynamicReference(reference)) {
      return;
    }

    ResolveResult[] results = reference.multiResolve(false);
    // The specific error is read only from the first result, and only if it is an
    // FtlResolveResult; an empty result array or a plain ResolveResult counts as NONE.
    JavaMethodResolveHelper.ErrorType resolveError = results.length > 0 && results[0] instanceof FtlResolveResult
        ? ((FtlResolveResult) results[0]).getResolveError()
        : JavaMethodResolveHelper.ErrorType.NONE;
    boolean hasResolveError = resolveError != JavaMethodResolveHelper.ErrorType.NONE;
    // A specific resolve error gets GENERIC_ERROR_OR_WARNING highlighting and an error-based
    // message, while a plain failure gets LIKE_UNKNOWN_SYMBOL. Accessibility is checked only when
    // nothing was registered, so this method reports at most one problem per reference.
    if (hasResolveError || !resolvesCorrectly(reference, results)) {
      holder.registerProblem(
          reference,
          reference.getUnresolvedMessage(resolveError),
          hasResolveError ? ProblemHighlightType.GENERIC_ERROR_OR_WARNING : ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
    }
    else {
      checkQualifierAccessibility(reference, holder);
    }
  }

  /**
   * Skips references whose parent is an interpolation, such as a bare ${obj}. Otherwise only
   * references typed as FtlPsiType that resolve to a class are checked; primitive, array or
   * unresolvable types give a null class and are skipped.
   */
  private static void checkQualifierAccessibility(FtlQualifiedReference reference, ProblemsHolder holder) {
    boolean directlyInterpolated = reference.getElement().getParent() instanceof FtlInterpolation;
    if (!directlyInterpolated) {
      FtlPsiType ftlPsiType = FtlPsiUtil.asInstanceOf(reference.getType(), FtlPsiType.class);
      if (ftlPsiType == null) {
        return;
      }
      PsiClass psiClass = PsiUtil.resolveClassInClassTypeOnly(ftlPsiType.getPsiType());
      if (psiClass == null) {
        return;
      }
      if (!psiClass.hasModifierProperty(PsiModifier.PUBLIC)) {
        holder.registerProblem(
            reference,
            "Accessing non-public class '" + psiClass.getQualifiedName() + "'",
            ProblemHighlightType.GENERIC_ERROR_OR_WARNING);
      }
    }
  }

  // an ambiguous pair of results is accepted when one of them is an implicit variable
  private static boolean resolvesCorrectly(FtlQualifiedReference reference, ResolveResult[] results) {
    // The && binds tighter than ||. So the check passes if resolve() finds a target, or if there
    // are exactly two results and one is an implicit variable. Three results that include an
    // implicit variable still fail.
    return reference.resolve() != null || results.length == 2
        && ContainerUtil.find(results, (ResolveResult it) -> it.getElement() instanceof FtlImplicitVariable) != null;
  }

  /**
   * A qualifier whose type is null or a hash makes the reference dynamic, as does a qualified name
   * starting with "@". Node-children accessors and references directly inside an exists expression
   * are dynamic too; none of these are checked.
   */
  private static boolean isDynamicReference(@NotNull FtlQualifiedReference reference) {
    FtlReferenceQualifier qualifier = reference.getReferenceQualifier();
    if (qualifier != null) {
      FtlType type = qualifier.getType();
      if (type == null || FtlBuiltInDescriptor.HashBuiltIn.isHash(type)) {
        return true;
      }
      if (isCustomNumberFormat(reference)) {
        return true;
      }
    }
    if (reference.isNodeChildrenAccessor()) {
      return true;
    }
    return reference.getElement().getParent() instanceof FtlExistsExpression;
  }

  private static boolean isCustomNumberFormat(@NotNull FtlQualifiedReference reference) {
    String name = reference.getReferenceName();
    // A null name is never a custom format; "@myFormat" is one, "myFormat" is not.
    return name != null && name.startsWith("@");
  }

  @Nls
  @NotNull
  public String getGroupDisplayName() {
    return FreeMarkerBundle.message("freemarker.inspections.group");
  }

  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  public boolean isEnabledByDefault() {
    return true;
  }

  @Nls
  @NotNull
  public String getDisplayName() {
    return FreeMarkerBundle.message("ftl.references.inspection");
  }

  @Override
  @NonNls
  @NotNull
  public String getShortName() {
    return SHORT_NAME;
  }

  /**
   * Each call builds a new panel. The checkbox starts from the current field value and writes back
   * to it on every change event, so there is no separate apply step.
   */
  @Nullable
  public JComponent createOptionsPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    final JCheckBox cbExpose = new JCheckBox("Public fields are exposed");
    cbExpose.setSelected(fieldsExposed);
    panel.add(cbExpose, BorderLayout.NORTH);
    cbExpose.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        fieldsExposed = cbExpose.isSelected();
      }
    });
    return panel;
  }
}
