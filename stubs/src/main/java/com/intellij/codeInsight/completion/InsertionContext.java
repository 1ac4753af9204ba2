// Stand-in for the host platform: where a chosen completion item is inserted.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class InsertionContext {
  public static final OffsetKey TAIL_OFFSET = OffsetKey.create("tailOffset", true);

  private final Editor myEditor;
  private final PsiFile myFile;
  private final char myCompletionChar;
  private final int myStartOffset;
  private int myTailOffset;
  private boolean myAddCompletionChar = true;
  private final OffsetMap myOffsetMap = new OffsetMap();

  public InsertionContext(@NotNull Editor editor, @NotNull PsiFile file, char completionChar, int startOffset, int tailOffset) {
    myEditor = editor;
    myFile = file;
    myCompletionChar = completionChar;
    myStartOffset = startOffset;
    myTailOffset = tailOffset;
    myOffsetMap.addOffset(TAIL_OFFSET, tailOffset);
  }

  @NotNull
  public OffsetMap getOffsetMap() {
    return myOffsetMap;
  }

  /** Commits the document so the PSI sees what was inserted. */
  public void commitDocument() {
    com.intellij.psi.PsiDocumentManager.getInstance(getProject()).commitDocument(getDocument());
  }

  @NotNull
  public Editor getEditor() {
    return myEditor;
  }

  @NotNull
  public Document getDocument() {
    return myEditor.getDocument();
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  @NotNull
  public Project getProject() {
    return myFile.getProject();
  }

  public char getCompletionChar() {
    return myCompletionChar;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  /**
   * This is a plain stored number that does not follow later document edits, unlike the platform,
   * where the offset map keeps the tail on a range marker that moves with text inserted before it.
   */
  public int getTailOffset() {
    return myTailOffset;
  }

  public void setTailOffset(int offset) {
    myTailOffset = offset;
    myOffsetMap.addOffset(TAIL_OFFSET, offset);
  }

  public void setAddCompletionChar(boolean addCompletionChar) {
    myAddCompletionChar = addCompletionChar;
  }

  public boolean shouldAddCompletionChar() {
    return myAddCompletionChar;
  }
}
