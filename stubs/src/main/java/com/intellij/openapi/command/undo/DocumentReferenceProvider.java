// Stand-in for the host platform: DocumentReferenceProvider (com.intellij.openapi.command.undo), an editor whose undo
// goes to the documents it names.
package com.intellij.openapi.command.undo;

import java.util.Collection;

public interface DocumentReferenceProvider {
  Collection<DocumentReference> getDocumentReferences();
}
