/*
 * Code-completion item for a macro, function, method or built-in callable. The icon is chosen once
 * from the callable kind. equals and hashCode use the icon, name and type, so same-named items of
 * different kinds stay distinct. Rendering shows the parameter signature and result type.
 * Insertion adds parentheses except for macros and parameterless built-ins.
 */
package com.intellij.freemarker.psi;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.PlatformIcons;

import icons.FreemarkerIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class FtlCallableLookupElement extends LookupElement {

    private final String myName;
    private final FtlCallableType myType;
    /**
     * Compared only indirectly in equals, through the icon it helps select; it also decides
     * whether insertion adds parentheses.
     */
    private final boolean myBuiltIn;

    private final Icon myIcon;

    public FtlCallableLookupElement(@NotNull String name, FtlCallableType type, boolean isBuiltIn) {
        myName = name;
        myType = type;
        myBuiltIn = isBuiltIn;
        myIcon = getCallableIcon(type, isBuiltIn);
    }

    public static Icon getCallableIcon(FtlCallableType type, boolean isBuiltIn) {
        // Macros get the macro icon. Non-function callables that are not built-ins get the method
        // icon. Functions and all built-ins get the function icon.
        return type.isMacro() ? FreemarkerIcons.Macro : (!type.isFunction() && !isBuiltIn) ? PlatformIcons.METHOD_ICON : PlatformIcons.FUNCTION_ICON;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FtlCallableLookupElement)) {
            return false;
        }

        FtlCallableLookupElement that = (FtlCallableLookupElement) o;

        // myBuiltIn is not compared directly, but it can change myIcon, which is compared;
        // hashCode uses the same three fields, keeping the two consistent.
        if (!myIcon.equals(that.myIcon)) {
            return false;
        }
        if (!myName.equals(that.myName)) {
            return false;
        }
        if (!myType.equals(that.myType)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = myName.hashCode();
        result = 31 * result + myType.hashCode();
        result = 31 * result + myIcon.hashCode();
        return result;
    }

    @NotNull
    @Override
    public String getLookupString() {
        return myName;
    }

    @Override
    public void handleInsert(InsertionContext context) {
        boolean hasParams = myType.getParameters().length > 0;
        // A macro never gets parentheses, and neither does a built-in with no parameters. A
        // built-in with parameters gets them with the caret inside. A method or function with no
        // parameters still gets empty parentheses.
        if (!myType.isMacro() && (!myBuiltIn || hasParams)) {
            (hasParams ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS)
                    .handleInsert(context, this);
        }
    }

    @Override
    public void renderElement(LookupElementPresentation presentation) {
        presentation.setIcon(myIcon);
        presentation.setItemText(myName);
        presentation.setTailText(getSignature(myType));
        FtlType resultType = myType.getResultType();
        if (resultType != null) {
            presentation.setTypeText(resultType.getPresentableText());
        }
    }

    public static String getSignature(FtlCallableType type) {
        // Each parameter is written as its type text and a space before its name, or as just the
        // name when untyped, for example "(String name, count)"; with no parameters the result is
        // "()".
        return "(" + StringUtil.join(type.getParameters(), parameter -> {
            FtlVariable variable = (FtlVariable) parameter;
            FtlType ftlType = variable.getType();
            return (ftlType == null ? "" : ftlType.getPresentableText() + " ") + variable.getName();
        }, ", ") + ")";
    }

}
