// Stand-in for the host platform: MarkupModelEx (com.intellij.openapi.editor.ex).
package com.intellij.openapi.editor.ex;

public interface MarkupModelEx extends com.intellij.openapi.editor.markup.MarkupModel {
}
