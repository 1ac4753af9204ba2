// Stand-in for the host platform: DocumentReferenceProvider (com.intellij.openapi.command.undo).
package com.intellij.openapi.command.undo;

public interface DocumentReferenceProvider {
}
