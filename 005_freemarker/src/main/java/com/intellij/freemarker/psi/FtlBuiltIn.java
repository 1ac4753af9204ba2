/*
 * PSI node for a FreeMarker built-in call written as `expr?name`. Built-ins are looked up in
 * FtlBuiltIns by the qualifier expression and the identifier text. The node's type comes only from
 * an unambiguous single match. Callable candidates are gathered from every match. isCallableOnly
 * compares the two results to decide whether the built-in can only be called.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.FtlBuiltInDescriptor;
import com.intellij.freemarker.FtlBuiltIns;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlBuiltIn extends FtlCompositeElement implements FtlReferenceQualifier {

    public FtlBuiltIn(ASTNode node) {
        super(node);
    }

    @Override
    public FtlType getType() {
        FtlBuiltInDescriptor descriptor = getBuiltInDescriptor();
        // The type is null when the name is missing or does not match exactly one built-in.
        return descriptor == null ? null : descriptor.getType(this);
    }

    @Nullable
    public FtlType getQualifierType() {
        return getQualifier().getType();
    }

    public FtlExpression getQualifier() {
        // The qualifier child is required; its absence is treated as an error by
        // findNotNullChildByClass.
        return findNotNullChildByClass(FtlExpression.class);
    }

    @Override
    public Object getConstantValue() {
        return null;
    }

    public boolean isEval() {
        return "eval".equals(getBuiltInName());
    }

    @Nullable
    public String getBuiltInName() {
        PsiElement element = findChildByType(FtlElementTypes.IDENTIFIER);
        return element == null ? null : element.getText();
    }

    @NotNull
    public PsiElement getQuestionToken() {
        return findChildByType(FtlElementTypes.QUESTION);
    }

    @Override
    public FtlCallableType[] getCallableCandidates() {
        String builtInName = getBuiltInName();
        if (builtInName == null) {
            return FtlCallableType.EMPTY_ARRAY;
        }
        // Each matching descriptor's type is split into components and only the callable ones are
        // kept, so two descriptors with one callable component each give two candidates.
        List<FtlBuiltInDescriptor> builtIns = FtlBuiltIns.getBuiltIns(getQualifier(), builtInName);
        if (builtIns.size() == 0) {
            return FtlCallableType.EMPTY_ARRAY;
        }
        List<FtlCallableType> result = new SmartList<>();
        for (FtlBuiltInDescriptor builtIn : builtIns) {
            result.addAll(FtlPsiUtil.getAllTypeComponents(builtIn.getType(this), FtlCallableType.class));
        }
        return result.toArray(new FtlCallableType[result.size()]);
    }

    public boolean isCallableOnly() {
        // True only when every component of the type is callable, checked by count. For example,
        // components [callable, string] give 1 candidate for 2 components, so the result is false.
        // eval and an empty type always give false.
        List<FtlType> typeComponents = FtlPsiUtil.getAllTypeComponents(getType(), FtlType.class);
        return !isEval() &&
                !typeComponents.isEmpty() &&
                getCallableCandidates().length == typeComponents.size();
    }

    @Nullable
    public FtlBuiltInDescriptor getBuiltInDescriptor() {
        String builtInName = getBuiltInName();
        if (builtInName == null) {
            return null;
        }

        List<FtlBuiltInDescriptor> builtIns = FtlBuiltIns.getBuiltIns(getQualifier(), builtInName);
        // With zero or several matches no single descriptor is chosen, so the type stays unknown.
        return builtIns.size() != 1 ? null : builtIns.get(0);
    }

}
