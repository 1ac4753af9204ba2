/*
 * Smart-enter fixer that closes an unfinished CREATE TABLE statement by inserting ')' at its end,
 * when the element is such a statement (matched by node type or by PSI class) and its text does
 * not already end with ')'.
 */
package com.intellij.sql.smartenter;

import com.intellij.lang.SmartEnterProcessorWithFixers;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlCreateTableStatement;

import org.jetbrains.annotations.NotNull;

public class SqlCreateTableFixer extends SmartEnterProcessorWithFixers.Fixer {
    @Override
    public void apply(@NotNull Editor editor, @NotNull SmartEnterProcessorWithFixers processor, @NotNull PsiElement element) {
        if ((element.getNode().getElementType() == SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT ||
                element instanceof SqlCreateTableStatement) &&
                !StringUtil.endsWithChar(element.getText(), ')')
            ) {
            // The end offset places the ')' directly after the statement's last character.
            int offset = element.getTextRange().getEndOffset();
            editor.getDocument().insertString(offset, ")");
        }
    }
}
