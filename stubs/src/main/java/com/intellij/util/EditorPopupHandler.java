// Stand-in for the host platform: EditorPopupHandler (com.intellij.util).
package com.intellij.util;

public class EditorPopupHandler {
}
