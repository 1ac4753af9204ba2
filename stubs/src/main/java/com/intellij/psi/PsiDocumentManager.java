// Stand-in for the host platform: the documents of PSI files. A file's document is made from its text once and kept.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiDocumentManager {
  private static final Key<Document> DOCUMENT_KEY = Key.create("PsiDocumentManager.document");
  private static final PsiDocumentManager INSTANCE = new PsiDocumentManager();

  @NotNull
  public static PsiDocumentManager getInstance(@Nullable Project project) {
    // One shared instance whatever the project, unlike the platform, which keeps a manager per
    // project.
    return INSTANCE;
  }

  @Nullable
  public Document getDocument(@Nullable PsiFile file) {
    if (file == null) return null;
    Document document = file.getUserData(DOCUMENT_KEY);
    if (document == null) {
      document = new TextDocument(file.getText());
      file.putUserData(DOCUMENT_KEY, document);
      document.putUserData(FILE_KEY, file);
    }
    return document;
  }

  private static final Key<PsiFile> FILE_KEY = Key.create("PsiDocumentManager.file");

  /** The file whose document this is (documents are made by getDocument). */
  @Nullable
  public PsiFile getPsiFile(@NotNull Document document) {
    return document.getUserData(FILE_KEY);
  }

  /**
   * Does nothing here, so document edits never reach the PSI; the platform reparses the file on
   * commit.
   */
  public void commitDocument(@NotNull Document document) {
  }

  public void commitAllDocuments() {
  }

  public boolean isUncommited(@NotNull Document document) {
    return !isCommitted(document);
  }

  /** Documents are never changed apart from their PSI here, so they are always committed. */
  public boolean isCommitted(@NotNull Document document) {
    return true;
  }

  public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {
  }

  /**
   * A document over a text held in memory.
   */
  private static final class TextDocument extends com.intellij.openapi.util.UserDataHolderBase implements Document {
    private final StringBuilder myText;

    TextDocument(@NotNull CharSequence text) {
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
    }

    @Override
    public void deleteString(int startOffset, int endOffset) {
      myText.delete(startOffset, endOffset);
    }

    @Override
    public void replaceString(int startOffset, int endOffset, @NotNull CharSequence s) {
      myText.replace(startOffset, endOffset, s.toString());
    }

    @Override
    public void setText(@NotNull CharSequence text) {
      myText.setLength(0);
      myText.append(text);
    }
  }
}
