// Stand-in for the host platform: EditorEventMulticaster, listeners of all documents. The stand-in documents do not report
// their changes, so the listeners are kept and told of changes reported through fireDocumentChanged.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EditorEventMulticaster {
  private final List<DocumentListener> myDocumentListeners = new CopyOnWriteArrayList<>();

  public void addDocumentListener(DocumentListener listener) { myDocumentListeners.add(listener); }

  public void addDocumentListener(DocumentListener listener, Disposable parentDisposable) {
    myDocumentListeners.add(listener);
    Disposer.register(parentDisposable, () -> myDocumentListeners.remove(listener));
  }

  public void removeDocumentListener(DocumentListener listener) { myDocumentListeners.remove(listener); }

  public void fireDocumentChanged(DocumentEvent event) {
    for (DocumentListener listener : myDocumentListeners) listener.documentChanged(event);
  }
}
