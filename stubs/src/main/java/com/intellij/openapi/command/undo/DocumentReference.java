// Stand-in for the host platform: DocumentReference (com.intellij.openapi.command.undo).
package com.intellij.openapi.command.undo;

public interface DocumentReference {
}
