/*
 * Flags uses of deprecated FreeMarker built-ins and, when the built-in's descriptor supplies
 * replacement text, offers a quick fix that rewrites the source. The visitor reacts only to
 * identifier tokens whose parent is an FtlBuiltIn. It looks up that built-in's descriptor and
 * registers a warning on the identifier. The fix later starts again from the problem descriptor's
 * element and edits the document text directly instead of the PSI tree. The other overrides supply
 * the group, the names, the warning level and the on-by-default state.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlDeprecatedBuiltInsInspection extends FtlSuppressableInspection {
    @Override
    public @NotNull
    PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                // Matching the identifier child instead of the FtlBuiltIn node anchors the problem
                // on the built-in's name token rather than on the whole built-in.
                if (element.getParent() instanceof FtlBuiltIn &&
                        element.getNode().getElementType() == FtlElementTypes.IDENTIFIER) {
                    FtlBuiltIn builtIn = (FtlBuiltIn)element.getParent();
                    final FtlBuiltInDescriptor descriptor = builtIn.getBuiltInDescriptor();
                    if (descriptor != null && descriptor.isDeprecated()) {
                        // The replacement is computed once, at visit time, and captured by the fix
                        // below. Null means the warning is still reported but without any fix.
                        final String replacement = descriptor.getQuickFixReplacement(builtIn);
                        String message = FreeMarkerBundle.message("deprecated.builtin.usage", builtIn.getBuiltInName());
                        if (replacement == null) {
                            holder.registerProblem(element, message);
                        } else {
                            holder.registerProblem(element, message, new LocalQuickFix() {
                                @Override
                                public @NotNull
                                String getFamilyName() {
                                    return FreeMarkerBundle.message("replace.with.0", replacement);
                                }

                                @Override
                                public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
                                    // This is the identifier the problem was registered on, so its
                                    // parent is again the FtlBuiltIn, which the cast below relies
                                    // on.
                                    PsiElement psiElement = descriptor.getPsiElement();
                                    Document document = PsiDocumentManager.getInstance(project)
                                            .getDocument(psiElement.getContainingFile());
                                    FtlBuiltIn builtIn = (FtlBuiltIn)psiElement.getParent();
                                    PsiElement parent = builtIn.getParent();
                                    // replace from the '?' through the end of the built-in, including a call's arguments
                                    int endOffset = (parent instanceof FtlMethodCallExpression ?
                                            parent : psiElement).getTextRange().getEndOffset();
                                    // The question token is inside the replaced range, so the
                                    // replacement text stands in for it as well.
                                    document.replaceString(builtIn.getQuestionToken().getTextRange().getStartOffset(),
                                            endOffset, replacement);
                                }
                            });
                        }
                    }
                }
            }
        };
    }

    @Override
    public @Nls
    @NotNull
    String getGroupDisplayName() {
        return FreeMarkerBundle.message("freemarker.inspections.group");
    }

    @Override
    public @NotNull
    HighlightDisplayLevel getDefaultLevel() {
        return HighlightDisplayLevel.WARNING;
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public @Nls
    @NotNull
    String getDisplayName() {
        return FreeMarkerBundle.message("ftl.deprecated.builtins.inspection");
    }

    @Override
    public @NonNls
    @NotNull
    String getShortName() {
        return "FtlDeprecatedBuiltInsInspection";
    }
}
