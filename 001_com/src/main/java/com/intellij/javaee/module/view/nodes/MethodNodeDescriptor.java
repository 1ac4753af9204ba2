/*
 * Leaf node for a method whose text is the method formatted by PsiFormatUtil and cut at the first
 * line break; it has no tooltip and no delete provider.
 */
package com.intellij.javaee.module.view.nodes;

import com.intellij.ide.DeleteProvider;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;

public class MethodNodeDescriptor extends PsiNamedElementNodeDescriptor<PsiMethod> {
    public MethodNodeDescriptor(PsiMethod method, NodeDescriptor parentDescriptor, Object parameters) {
        super(method, parentDescriptor, parameters);
    }

    public String getNewNodeText() {
        String name = formatMethod();
        int c = name.indexOf('\n');
        // Without a newline the whole formatted text is used; with one at index c the kept text
        // ends before index c - 1, e.g. c = 8 keeps the first seven characters.
        if (c > -1) {
            name = name.substring(0, c - 1);
        }
        return name;
    }

    private String formatMethod() {
        return PsiFormatUtil.formatMethod(getElement(),
                                          PsiSubstitutor.EMPTY,
                                          263, 2);
    }

    public String getNewTooltip() {
        return null;
    }

    public DeleteProvider getDeleteProvider() {
        return null;
    }

    public boolean isAlwaysLeaf() {
        return true;
    }
}
