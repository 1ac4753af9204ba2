/*
 * Supplies the structure tree for a FreeMarker file. The root node stands for the file and is
 * labelled with the root tag's presentable name. Each node below wraps one tag, and its children
 * are that tag's direct sub-tags. Children are rebuilt each time the tree asks for them, so the
 * tree reflects the current PSI. Tags that are variables of a callable type show that callable's
 * icon.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlCallableLookupElement;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FtlStructureViewModel extends TextEditorBasedStructureViewModel {

    /**
     * The file given at construction, returned as the model's PSI file.
     */
    private final FtlFile myFile;

    public FtlStructureViewModel(FtlFile file) {
        super(file);
        myFile = file;
    }

    @Override
    protected PsiFile getPsiFile() {
        return myFile;
    }

    private static Collection<StructureViewTreeElement> getFtlChildren(FtlXmlTag element) {
        // A null tag gives an empty list, covering both a file with no root tag and a tree element
        // whose element is null.
        if (element == null) return Collections.emptyList();
        List<StructureViewTreeElement> result = new ArrayList<StructureViewTreeElement>();
        for (FtlXmlTag nestedTag : element.getSubTags()) {
            result.add(new FtlXmlTagTreeElement(nestedTag));
        }
        return result;
    }

    @NotNull
    @Override
    public StructureViewTreeElement getRoot() {
        return new PsiTreeElementBase<FtlFile>(myFile) {
            @NotNull
            @Override
            public Collection<StructureViewTreeElement> getChildrenBase() {
                final FtlFile file = getElement();
                // A null file or a missing root tag gives no children here and an empty label
                // below.
                final FtlXmlRootTag rootTag = file == null ? null : file.getRootTag();
                return getFtlChildren(rootTag);
            }

            @Override
            public String getPresentableText() {
                final FtlFile file = getElement();
                final FtlXmlRootTag rootTag = file == null ? null : file.getRootTag();
                return rootTag == null ? "" : rootTag.getPresentableName();
            }
        };
    }

    private static class FtlXmlTagTreeElement extends PsiTreeElementBase<FtlXmlTag> {
        public FtlXmlTagTreeElement(FtlXmlTag psiElement) {
            super(psiElement);
        }

        @Override
        public Icon getIcon(boolean open) {
            FtlXmlTag element = getElement();
            // Tags that are not variables, and variables whose type is not callable, fall back to
            // the base class icon.
            if (element instanceof FtlVariable) {
                FtlCallableType callableType = FtlPsiUtil.asInstanceOf(((FtlVariable) element).getType(), FtlCallableType.class);
                if (callableType != null) {
                    return FtlCallableLookupElement.getCallableIcon(callableType, false);
                }
            }
            return super.getIcon(open);
        }

        @Override
        @NotNull
        public Collection<StructureViewTreeElement> getChildrenBase() {
            FtlXmlTag element = getElement();
            return getFtlChildren(element);
        }

        @Override
        public String getPresentableText() {
            FtlXmlTag element = getElement();
            // An element that is null gets an empty label rather than failing.
            return element == null ? "" : element.getPresentableName();
        }
    }
}
