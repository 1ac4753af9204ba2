// Stand-in for the host platform: MarkupModel (com.intellij.openapi.editor.markup).
package com.intellij.openapi.editor.markup;

public interface MarkupModel {
}
