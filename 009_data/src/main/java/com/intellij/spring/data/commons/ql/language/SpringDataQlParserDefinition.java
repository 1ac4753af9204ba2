/*
 * Reuses the QL parser definition but gives Spring Data query files their own root node type and
 * file type. Both statics are bound to SpringDataQLLanguage.INSTANCE. createFile wraps the view
 * provider in a QL file of that language that reports the shared Spring Data file type.
 */
package com.intellij.spring.data.commons.ql.language;

import com.intellij.jpa.ql.QlFileType;
import com.intellij.jpa.ql.parser.QlParserDefinition;
import com.intellij.jpa.ql.psi.impl.QlFileImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

public class SpringDataQlParserDefinition extends QlParserDefinition {

    public static final IFileElementType SPRING_DATA_QL_FILE_ELEMENT_TYPE = new IFileElementType("SPRING_DATA_QL_FILE_ELEMENT_TYPE", SpringDataQLLanguage.INSTANCE);
    public static final QlFileType SPRING_DATA_QL_FILE_TYPE = new QlFileType(SpringDataQLLanguage.INSTANCE);

    @Override
    public IFileElementType getFileNodeType() {
        return SPRING_DATA_QL_FILE_ELEMENT_TYPE;
    }

    @Override
    public PsiFile createFile(FileViewProvider viewProvider) {
        // Overriding getFileType makes each created file report SPRING_DATA_QL_FILE_TYPE instead
        // of whatever QlFileImpl reports by default.
        return new QlFileImpl(viewProvider, SpringDataQLLanguage.INSTANCE) {
            @Override
            public @NotNull FileType getFileType() {
                return SPRING_DATA_QL_FILE_TYPE;
            }
        };
    }
}
