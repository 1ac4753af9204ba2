// Stand-in for the host platform: DocumentReferenceManager (com.intellij.openapi.command.undo).
package com.intellij.openapi.command.undo;

public abstract class DocumentReferenceManager {
}
