/*
 * Defines the element type that splits an FTL file into template-data text, built from
 * TEMPLATE_TEXT tokens, and FreeMarker parts, which appear in the data-language tree as
 * OUTER_ELEMENT_TYPE fragments.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.psi.templateLanguages.TemplateDataElementType;
import com.intellij.psi.tree.IElementType;

public class FtlFileElementTypes {

    private FtlFileElementTypes() {
    }

    private static final IElementType OUTER_ELEMENT_TYPE = new IElementType("FTL_FRAGMENT", FtlLanguage.INSTANCE);
    public static final TemplateDataElementType TEMPLATE_DATA =
            new TemplateDataElementType("FTL_TEMPLATE_DATA", FtlLanguage.INSTANCE,
                    FtlElementTypes.TEMPLATE_TEXT, OUTER_ELEMENT_TYPE);
}
