/*
 * Offers an editor intention that rewrites the argument list of a FreeMarker macro call between
 * positional and named form. isAvailable inspects the call under the caret, resolves the macro and
 * records the direction in myToNamed. getText reads that field to word the action, and invoke
 * reads it to pick the rewrite, so isAvailable must run before both. Named-to-positional
 * conversion uses rearrange to order the values by the macro's parameter declarations. Either
 * result replaces the whole argument list text in the document.
 */
package com.intellij.freemarker.inspections;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlInterpolation;
import com.intellij.freemarker.psi.FtlNameValuePair;
import com.intellij.freemarker.psi.directives.FtlDirective;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Function;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeMacroCallStyle implements IntentionAction {
    /**
     * Null until isAvailable succeeds; true means positional arguments become named, false the
     * reverse. It is reset to null at the start of every availability check.
     */
    private volatile Boolean myToNamed;

    @NotNull
    @Override
    public String getText() {
        // Read once into a local so the null check and the branch see the same value even if
        // another thread updates the volatile field.
        final Boolean toNamed = myToNamed;
        if (toNamed == null) {
            // Fallback wording, used while isAvailable has not yet chosen a direction.
            return "Change macro call style";
        }
        final String text;
        if (toNamed) {
            text = FreeMarkerBundle.message("change.macro.call.style.to.named");
        } else {
            text = FreeMarkerBundle.message("change.macro.call.style.to.positinal");
        }
        return text;
    }

    @NotNull
    @Override
    public String getFamilyName() {
        return FreeMarkerBundle.message("change.macro.call.style.family");
    }

    @Override
    public boolean isAvailable(@NotNull final Project project, final Editor editor, final PsiFile file) {
        // Cleared first so a failed check leaves no direction from an earlier caret position.
        myToNamed = null;
        if (!(file instanceof FtlFile)) {
            return false;
        }
        final PsiElement element = file.findElementAt(editor.getCaretModel().getOffset());
        // Walks up from the caret's leaf, including the leaf itself, and gives up at the first
        // enclosing directive or interpolation that is not a macro call, so a caret inside such a
        // nested construct gets no offer.
        final FtlMacro macroCall =
                PsiTreeUtil.getParentOfType(element, FtlMacro.class, false, FtlDirective.class, FtlInterpolation.class);
        if (macroCall == null) {
            return false;
        }
        final FtlArgumentList argumentList = macroCall.getArgumentList();
        final int positionalCount = argumentList.getPositionalArguments().length;
        final FtlNameValuePair[] namedArguments = argumentList.getNamedArguments();
        // A call without arguments has nothing to convert.
        if (positionalCount == 0 && namedArguments.length == 0) {
            return false;
        }
        final FtlSignatureDirective target = macroCall.resolveMacro();
        if (target == null) {
            return false;
        }
        // A macro without declared parameters can supply neither names nor an order, so the
        // intention is withdrawn.
        final int count = target.getParameters().length;
        if (count == 0) {
            return false;
        }
        if (argumentList.isPositional()) {
            // More positional arguments than declared parameters would leave some without a name;
            // rejecting them here also keeps declarations[i] in invoke within bounds.
            if (positionalCount > count) {
                return false;
            }
            myToNamed = true;
        } else {
            final FtlParameterDeclaration[] declarations = target.getParameters();
            // Named form is convertible only when every declared parameter is given exactly once;
            // rearrange returns null otherwise.
            if (rearrange(declarations, namedArguments) == null) {
                return false;
            }
            myToNamed = false;
        }
        return true;
    }

    @Override
    public void invoke(@NotNull final Project project, final Editor editor, final PsiFile file)
            throws IncorrectOperationException {
        // Relies on the direction left by isAvailable; the macro call is located again from the
        // caret and resolved anew.
        assert myToNamed != null;
        final FtlMacro macroCall;
        macroCall = PsiTreeUtil.findElementOfClassAtOffset(file, editor.getCaretModel().getOffset(), FtlMacro.class, false);
        assert macroCall != null;
        final FtlArgumentList argumentList = macroCall.getArgumentList();
        final FtlSignatureDirective macro = macroCall.resolveMacro();
        assert macro != null;
        final FtlParameterDeclaration[] declarations = macro.getParameters();
        final String newArgListText;
        if (myToNamed) {
            final FtlExpression[] arguments = argumentList.getPositionalArguments();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arguments.length; i++) {
                final FtlExpression argument = arguments[i];
                if (i > 0) {
                    sb.append(" ");
                }
                // Each positional argument takes the name of the declaration at the same index,
                // and pairs are joined by single spaces. For a macro m with parameters a and b,
                // the call <@m 1 2/> becomes a=1 b=2.
                sb.append(declarations[i].getName()).append("=").append(argument.getText());
            }
            newArgListText = sb.toString();
        } else {
            final FtlNameValuePair[] arguments = argumentList.getNamedArguments();
            // Values are ordered by declaration and joined by a comma and a space. For a macro m
            // with parameters a and b, the call <@m b=2 a=1/> becomes 1, 2.
            final PsiElement[] sortByDecl = rearrange(declarations, arguments);
            assert sortByDecl != null;
            newArgListText = StringUtil.join(sortByDecl, new Function<PsiElement, String>() {
                @Override
                public String fun(final PsiElement psiElement) {
                    return psiElement.getText();
                }
            }, ", ");
        }
        final Document document = PsiDocumentManager.getInstance(project).getDocument(file);
        assert document != null;
        final TextRange range = argumentList.getTextRange();
        // The edit goes through the document rather than the PSI and needs write access, which
        // startInWriteAction provides.
        document.replaceString(range.getStartOffset(), range.getEndOffset(), newArgListText);
    }

    /**
     * Places each named argument's value at the index of the declaration with the same name, so
     * the array, sized to the declaration count, holds values in declaration order. Returns null
     * when an argument has no name, its value is missing or is not an expression, a name occurs
     * twice, or any declaration ends up without a value.
     */
    @Nullable
    private static PsiElement[] rearrange(final FtlParameterDeclaration[] declarations,
                                          final FtlNameValuePair[] arguments) {
        final FtlExpression[] sortByDecl = new FtlExpression[declarations.length];
        for (final FtlNameValuePair argument : arguments) {
            final String name = argument.getName();
            if (name == null) {
                return null;
            }
            final PsiElement valueElement = argument.getValueElement();
            if (valueElement == null || !(valueElement instanceof FtlExpression)) {
                return null;
            }
            for (int i = 0; i < declarations.length; i++) {
                final FtlParameterDeclaration decl = declarations[i];
                if (name.equals(decl.getName())) {
                    if (sortByDecl[i] != null) { // duplicate
                        return null;
                    }
                    sortByDecl[i] = (FtlExpression) valueElement;
                }
            }
        }
        // An empty slot means a declared parameter received no argument, so no complete positional
        // list can be built.
        for (final FtlExpression expression : sortByDecl) {
            if (expression == null) {
                return null;
            }
        }
        return sortByDecl;
    }

    @Override
    public boolean startInWriteAction() {
        // The rewrite edits the document, which requires a write action.
        return true;
    }
}
