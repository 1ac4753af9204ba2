/*
 * Tells the IDE's brace matching which FreeMarker tokens pair up, including the "${" and "#{"
 * expression starts, which share one closing token.
 */
package com.intellij.freemarker.editorActions;

import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FreeMarkerPairedBraceMatcher implements PairedBraceMatcher {

    /**
     * Only the two expression starts are marked structural; parentheses, braces and brackets are
     * not.
     */
    private static final BracePair[] PAIRS = {
            new BracePair(FtlElementTypes.EL_START, FtlElementTypes.EL_END, true),                  // ${ }
            new BracePair(FtlElementTypes.NUM_EL_START, FtlElementTypes.EL_END, true),              // #{ }
            new BracePair(FtlElementTypes.LEFT_PAREN, FtlElementTypes.RIGHT_PAREN, false),          // ( )
            new BracePair(FtlElementTypes.LEFT_BRACE, FtlElementTypes.RIGHT_BRACE, false),          // { }
            new BracePair(FtlElementTypes.LEFT_BRACKET, FtlElementTypes.RIGHT_BRACKET, false),      // [ ]
    };

    @NotNull
    @Override
    public BracePair[] getPairs() {
        return PAIRS;
    }

    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType type) {
        // Auto-pairing is suppressed only when the next token is an identifier. A null type, such
        // as at the end of the file, still allows it.
        return type != FtlElementTypes.IDENTIFIER;
    }

    @Override
    public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
        // The code construct is taken to start at the opening brace itself.
        return openingBraceOffset;
    }

}
