/*
 * Reports unresolved file paths written in FreeMarker string literals. For each literal, it
 * collects the FileReference segments. It gives up without a report as soon as a custom directive
 * file reference resolves. The last segment, which is the full path, is accepted when it resolves
 * to one or more FtlFile targets that all share a directory. Otherwise, the first segment that
 * fails to resolve is reported, so a broken path yields at most one error, placed at its first bad
 * segment.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.XmlSuppressableInspectionTool;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.directives.FtlFileReferenceDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlFileReferencesInspection extends XmlSuppressableInspectionTool {
    @Override
    public @NotNull
    PsiElementVisitor buildVisitor(final @NotNull ProblemsHolder holder, boolean isOnTheFly) {
        return new PsiElementVisitor() {
            @Override
            public void visitElement(PsiElement element) {
                if (element instanceof FtlStringLiteral) {
                    List<FileReference> fileRefs = new ArrayList<>();
                    for (PsiReference reference : element.getReferences()) {
                        // A resolved custom reference settles the whole literal, even if plain
                        // file references were already collected.
                        if (reference instanceof FtlFileReferenceDirective.FtlCustomFileReference
                                && reference.resolve() != null) {
                            return;
                        }
                        if (reference instanceof FileReference) {
                            fileRefs.add((FileReference)reference);
                        }
                    }
                    if (!fileRefs.isEmpty()) {
                        // accepted when every target of the last reference is an FTL file in one and the same directory
                        boolean resolvesCorrectly = true;
                        PsiDirectory parent = null;
                        // Resolution is not strict, so one path can yield several candidates, and
                        // all of them are checked.
                        for (ResolveResult result : fileRefs.get(fileRefs.size() - 1).multiResolve(false)) {
                            PsiElement psiElement = result.getElement();
                            if (!(psiElement instanceof FtlFile)) {
                                resolvesCorrectly = false;
                                break;
                            } else {
                                PsiDirectory currentParent = ((PsiFile)psiElement).getContainingDirectory();
                                if (parent == null) {
                                    parent = currentParent;
                                } else {
                                    if (!parent.equals(currentParent)) {
                                        resolvesCorrectly = false;
                                        break;
                                    }
                                }
                            }
                        }
                        // A null parent means the last segment had no results at all, so the path
                        // counts as unresolved. For "a/b.ftl" where "a" resolves but "b.ftl" does
                        // not, this loop skips "a" and reports "b.ftl".
                        if (!(resolvesCorrectly && parent != null)) {
                            // If every segment resolves on its own, for example when the path ends
                            // at a non-FTL file, nothing is reported.
                            for (FileReference reference : fileRefs) {
                                if (reference.resolve() == null) {
                                    holder.registerProblem(reference);
                                    break;
                                }
                            }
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
        // Unresolved paths are reported as errors by default, while deprecated built-ins are only
        // warnings.
        return HighlightDisplayLevel.ERROR;
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public @Nls
    @NotNull
    String getDisplayName() {
        return FreeMarkerBundle.message("ftl.file.references.inspection");
    }

    @Override
    public @NonNls
    @NotNull
    String getShortName() {
        return "FtlFileReferencesInspection";
    }
}
