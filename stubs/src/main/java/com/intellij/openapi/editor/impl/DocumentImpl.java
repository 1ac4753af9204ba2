// Stand-in for the host platform: a document over a text held in memory.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

public class DocumentImpl extends UserDataHolderBase implements Document {
  private final StringBuilder myText;
  private long myModificationStamp;

  public DocumentImpl(@NotNull CharSequence text) {
    myText = new StringBuilder(text);
  }

  @NotNull
  @Override
  public CharSequence getCharsSequence() {
    return myText;
  }

  @Override
  public void insertString(int offset, @NotNull CharSequence s) {
    myText.insert(offset, s);
    myModificationStamp++;
  }

  @Override
  public void deleteString(int startOffset, int endOffset) {
    myText.delete(startOffset, endOffset);
    myModificationStamp++;
  }

  @Override
  public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
    myText.replace(startOffset, endOffset, s.toString());
    myModificationStamp++;
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    myText.setLength(0);
    myText.append(text);
    myModificationStamp++;
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }
}
