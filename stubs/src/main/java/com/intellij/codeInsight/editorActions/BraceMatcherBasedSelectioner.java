// Stand-in for the host platform: extends the selection to the text between matching braces; the stand-in selects the
// element's own range (see ExtendWordSelectionHandlerBase).
package com.intellij.codeInsight.editorActions;

public abstract class BraceMatcherBasedSelectioner extends ExtendWordSelectionHandlerBase {
}
