// Stand-in for the host platform: Caret (com.intellij.openapi.editor).
package com.intellij.openapi.editor;

public interface Caret {
}
