/*
 * Builds editor fold regions for FreeMarker template files by walking the tag tree under the
 * file's root tag, recursing depth first through sub-tags. Each multi-line tag folds from the end
 * of its name to just before its final character. A tag's sub-tags are visited only when that tag
 * itself produced a region. Folded regions show "..." and are never collapsed by default.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.FoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FtlFoldingBuilder implements FoldingBuilder, DumbAware {

    @NotNull
    @Override
    public FoldingDescriptor[] buildFoldRegions(@NotNull ASTNode node, @NotNull Document document) {
        PsiElement psi = node.getPsi();
        // A node whose PSI is not an FtlFile, or a file without a root tag, yields no regions.
        if (!(psi instanceof FtlFile)) {
            return FoldingDescriptor.EMPTY;
        }
        FtlFile ftlFile = (FtlFile) psi;
        FtlXmlRootTag rootTag = ftlFile.getRootTag();
        if (rootTag != null) {
            List<FoldingDescriptor> descriptors = new ArrayList<FoldingDescriptor>();
            for (FtlXmlTag t : rootTag.getSubTags()) {
                addFoldingDescriptors(descriptors, t);
            }
            return descriptors.toArray(new FoldingDescriptor[descriptors.size()]);
        }
        return FoldingDescriptor.EMPTY;
    }

    private static void addFoldingDescriptors(List<FoldingDescriptor> result, FtlXmlTag element) {
        // A single-line tag returns before the recursion below, so none of its sub-tags are folded
        // either.
        if (!element.textContains('\n')) {
            return;
        }
        PsiElement nameElement = null;
        // Signature directives fold after their declared name; if that name is null, the start tag
        // name is used as for any other tag.
        if (element instanceof FtlSignatureDirective) {
            nameElement = ((FtlSignatureDirective) element).getNameElement();
        }
        if (nameElement == null) {
            nameElement = element.getStartTagNameElement();
        }
        if (nameElement == null) {
            return;
        }
        int foldingStart = nameElement.getTextRange().getEndOffset();
        // Subtracting one keeps the tag's final character visible outside the fold.
        int foldingEnd = element.getTextRange().getEndOffset() - 1;
        // At least two characters must lie between the ends: with a name ending at 10 and a tag
        // ending at 12, the range is 10..11 and is rejected, skipping sub-tags too.
        if (!(foldingStart + 1 < foldingEnd)) {
            return;
        }
        result.add(new FoldingDescriptor(element.getNode(), new TextRange(foldingStart, foldingEnd)));
        for (FtlXmlTag t : element.getSubTags()) {
            addFoldingDescriptors(result, t);
        }
    }

    @Override
    public String getPlaceholderText(@NotNull ASTNode node) {
        return "...";
    }

    @Override
    public boolean isCollapsedByDefault(@NotNull ASTNode node) {
        return false;
    }
}
