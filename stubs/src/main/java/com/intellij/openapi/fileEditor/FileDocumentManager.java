// Stand-in for the host platform: the documents of files. The stand-in keeps one document per file, read on first use.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileEditor.impl.LoadTextUtil;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

public class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();
  private final Map<VirtualFile, Document> myDocuments = new WeakHashMap<>();

  @NotNull
  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  @Nullable
  public synchronized Document getDocument(@NotNull VirtualFile file) {
    // Only a directory gives null here; the host also gives null for binary and too-large files.
    if (file.isDirectory()) return null;
    return myDocuments.computeIfAbsent(file, f -> new DocumentImpl(LoadTextUtil.loadText(f)));
  }

  /** Writes the text of every document whose file is writable back to the file. */
  public synchronized void saveAllDocuments() {
    for (Map.Entry<VirtualFile, Document> entry : myDocuments.entrySet()) {
      VirtualFile file = entry.getKey();
      if (!file.isWritable()) continue;
      try {
        byte[] bytes = entry.getValue().getText().getBytes(file.getCharset());
        if (!java.util.Arrays.equals(bytes, file.contentsToByteArray())) file.setBinaryContent(bytes);
      }
      catch (java.io.IOException e) {
        throw new RuntimeException(e);
      }
    }
  }

  @Nullable
  public synchronized VirtualFile getFile(@NotNull Document document) {
    for (Map.Entry<VirtualFile, Document> entry : myDocuments.entrySet()) {
      if (entry.getValue() == document) return entry.getKey();
    }
    return null;
  }

  /** Whether the document may be edited: a document of a read-only file may not. */
  public synchronized boolean requestWriting(@NotNull Document document, @Nullable com.intellij.openapi.project.Project project) {
    VirtualFile file = getFile(document);
    return file == null || file.isWritable();
  }

  /** The document of the file if one was made already, else null (none is made). */
  @Nullable
  public synchronized Document getCachedDocument(@NotNull VirtualFile file) {
    return myDocuments.get(file);
  }

  /** Whether the document's text differs from what its file holds. */
  public synchronized boolean isDocumentUnsaved(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null) return false;
    try {
      return !java.util.Arrays.equals(document.getText().getBytes(file.getCharset()), file.contentsToByteArray());
    }
    catch (java.io.IOException e) {
      return true;
    }
  }

  /** The documents whose text differs from what their files hold. */
  @NotNull
  public synchronized Document[] getUnsavedDocuments() {
    return myDocuments.values().stream().filter(this::isDocumentUnsaved).toArray(Document[]::new);
  }

  public synchronized boolean isFileModified(@NotNull VirtualFile file) {
    Document document = myDocuments.get(file);
    return document != null && isDocumentUnsaved(document);
  }

  /** Writes the document's text to its file. */
  public synchronized void saveDocument(@NotNull Document document) {
    VirtualFile file = getFile(document);
    if (file == null || !file.isWritable() || !isDocumentUnsaved(document)) return;
    try {
      file.setBinaryContent(document.getText().getBytes(file.getCharset()));
    }
    catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }
  }

  /** Sets the documents of the files back to what the files hold, dropping unsaved edits. */
  public synchronized void reloadFiles(@NotNull VirtualFile... files) {
    for (VirtualFile file : files) {
      Document document = myDocuments.get(file);
      if (document != null) document.setText(LoadTextUtil.loadText(file));
    }
  }
}
