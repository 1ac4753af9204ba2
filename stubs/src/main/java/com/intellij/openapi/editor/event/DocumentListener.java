// Stand-in for the host platform: DocumentListener (com.intellij.openapi.editor.event).
package com.intellij.openapi.editor.event;

public interface DocumentListener extends java.util.EventListener {
}
