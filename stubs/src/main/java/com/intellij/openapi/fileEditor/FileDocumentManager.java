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
}
