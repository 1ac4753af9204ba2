// Stand-in for the host platform: FocusChangeListener (com.intellij.openapi.editor.ex).
package com.intellij.openapi.editor.ex;

public interface FocusChangeListener {
}
