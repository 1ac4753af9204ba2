// Stand-in for the host platform: a change of a document's text.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public abstract class DocumentEvent {
  @NotNull
  public abstract Document getDocument();

  public abstract int getOffset();

  public abstract int getOldLength();

  public abstract int getNewLength();

  @NotNull
  public abstract CharSequence getOldFragment();

  @NotNull
  public abstract CharSequence getNewFragment();
}
