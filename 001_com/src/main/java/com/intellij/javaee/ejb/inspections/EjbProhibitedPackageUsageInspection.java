/*
 * Warns about references to classes from a fixed list of packages and types, but only for
 * references inside classes accepted by the inherited acceptClass. For each reference, the visitor
 * finds the enclosing top-level class and filters by it, then resolves the reference and matches
 * the qualified name of the resolved class against a single regular expression.
 */
package com.intellij.javaee.ejb.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbHighlightingMessages;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.util.PsiUtil;

import java.util.regex.Pattern;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class EjbProhibitedPackageUsageInspection extends AbstractEjbInspection {

  @Override
  @Nls
  @NotNull
  public String getDisplayName() {
    return EjbHighlightingMessages.message("inspection.name.prohibited.package.usage");
  }

  @Override
  @NotNull
  public String getShortName() {
    return "EjbProhibitedPackageUsageInspection";
  }

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WARNING;
  }

  @Override
  protected JavaElementVisitor createJavaVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitReferenceElement(final PsiJavaCodeReferenceElement reference) {
        // Null when the reference is not inside any class; such references are skipped.
        PsiClass topLevelClass = PsiUtil.getTopLevelClass(reference);
        if (topLevelClass != null && acceptClass(topLevelClass)) {
          checkReferenceElement(holder, reference);
        }
      }
    };
  }

  private static void checkReferenceElement(ProblemsHolder holder, PsiJavaCodeReferenceElement element) {
    // A reference with null text is ignored before resolving.
    if (element.getText() == null) return;

    final PsiElement resolved = element.resolve();
    // References that resolve to something other than a class, or that fail to resolve, are not
    // reported.
    if (resolved instanceof PsiClass) {
      PsiClass psiClass = (PsiClass)resolved;
      final String qualifiedName = psiClass.getQualifiedName();
      // The pattern is anchored at the start and followed by ".*", so it matches by prefix.
      // "java.io.FileReader" matches through "java.io.File", and "java.lang.ThreadLocal" matches
      // through "java.lang.Thread", while "java.io.InputStream" does not match.
      if (qualifiedName != null && Pattern.matches(
        "^(java\\.io\\.File|java\\.awt|javax\\.swing" +
        "|java\\.lang\\.reflect" +
        "|java\\.security\\.Policy" +
        "|java\\.security\\.Security" +
        "|java\\.security\\.Provider" +
        "|java\\.security\\.Signer" +
        "|java\\.security\\.Identity" +
        "|java\\.net\\.ServerSocket" +
        "|java\\.lang\\.ClassLoader" +
        "|java\\.lang\\.SecurityManager" +
        "|java\\.lang\\.Thread)" + ".*$", qualifiedName)) {
        final String message = EjbHighlightingMessages.message("prohibited.package.usage", qualifiedName);
        // The warning names the full qualified class name and offers no quick fixes.
        holder.registerProblem(element, message, new LocalQuickFix[0]);
      }
    }
  }
}
