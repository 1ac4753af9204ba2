// Stand-in for the host platform: a document over a text held in memory.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class DocumentImpl extends UserDataHolderBase implements com.intellij.openapi.editor.ex.DocumentEx {
  /** Where a document keeps the listeners added by addDocumentListener. */
  public static final Key<List<DocumentListener>> LISTENERS_KEY = Key.create("DocumentListeners");
  private final StringBuilder myText;
  private long myModificationStamp;

  public DocumentImpl(@NotNull CharSequence text) {
    myText = new StringBuilder(text);
  }

  /** The stand-in has no thread checks, so the flag changes nothing. */
  public DocumentImpl(@NotNull CharSequence text, boolean forUseInNonAWTThread) {
    this(text);
  }

  @NotNull
  @Override
  public CharSequence getCharsSequence() {
    // Gives the live buffer, so a kept sequence sees later edits; the platform's document hands
    // out unchanging text.
    return myText;
  }

  @Override
  public void insertString(int offset, @NotNull CharSequence s) {
    // No read-only or write-action check here, unlike the platform's document, which refuses such
    // edits.
    DocumentEvent event = beforeChange(offset, offset, s);
    myText.insert(offset, s);
    // Counts this document's edits only; the platform takes stamps from one clock shared by all
    // documents.
    myModificationStamp++;
    changed(event);
  }

  @Override
  public void deleteString(int startOffset, int endOffset) {
    DocumentEvent event = beforeChange(startOffset, endOffset, "");
    myText.delete(startOffset, endOffset);
    myModificationStamp++;
    changed(event);
  }

  @Override
  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    DocumentEvent event = beforeChange(startOffset, endOffset, s);
    myText.replace(startOffset, endOffset, s.toString());
    myModificationStamp++;
    changed(event);
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    DocumentEvent event = beforeChange(0, myText.length(), text);
    myText.setLength(0);
    myText.append(text);
    myModificationStamp++;
    changed(event);
  }

  /** Tells the listeners of the coming change; null when nobody listens. */
  private DocumentEvent beforeChange(int startOffset, int endOffset, @NotNull CharSequence newText) {
    List<DocumentListener> listeners = getUserData(LISTENERS_KEY);
    if (listeners == null || listeners.isEmpty()) return null;
    String oldFragment = myText.substring(startOffset, endOffset);
    String newFragment = newText.toString();
    DocumentEvent event = new DocumentEvent() {
      @NotNull
      @Override
      public Document getDocument() {
        return DocumentImpl.this;
      }

      @Override
      public int getOffset() {
        return startOffset;
      }

      @Override
      public int getOldLength() {
        return oldFragment.length();
      }

      @Override
      public int getNewLength() {
        return newFragment.length();
      }

      @NotNull
      @Override
      public CharSequence getOldFragment() {
        return oldFragment;
      }

      @NotNull
      @Override
      public CharSequence getNewFragment() {
        return newFragment;
      }
    };
    for (DocumentListener listener : listeners) listener.beforeDocumentChange(event);
    return event;
  }

  private void changed(DocumentEvent event) {
    List<DocumentListener> listeners = getUserData(LISTENERS_KEY);
    if (event == null || listeners == null) return;
    for (DocumentListener listener : listeners) listener.documentChanged(event);
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }
}
