// Stand-in for the host platform: a file-like element compared by a directory diff: a name, children and content.
package com.intellij.ide.diff;

import com.intellij.diff.DiffContentFactory;
import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class DiffElement<T> {
  public static final DiffElement[] EMPTY_ARRAY = new DiffElement[0];

  public String getSeparator() {
    return "/";
  }

  public abstract String getPath();

  @NotNull
  public abstract String getName();

  public String getPresentablePath() {
    return getPath();
  }

  public abstract long getSize();

  public abstract long getTimeStamp();

  @Nullable
  public FileType getFileType() {
    return null;
  }

  public abstract boolean isContainer();

  public abstract DiffElement[] getChildren() throws IOException;

  /** The content compared, or null for containers. */
  @Nullable
  public abstract byte[] getContent() throws IOException;

  public Charset getCharset() {
    // Always UTF-8 here; the host uses the IDE's default encoding.
    return StandardCharsets.UTF_8;
  }

  public abstract T getValue();

  @Nullable
  public Icon getIcon() {
    return null;
  }

  public boolean isOperationsEnabled() {
    return false;
  }

  /** The content as text in a diff content (no host editor here, so a plain document content). */
  @NotNull
  public DiffContent createDiffContent(@Nullable Project project, @NotNull ProgressIndicator indicator)
    throws DiffRequestProducerException, ProcessCanceledException {
    try {
      byte[] content = getContent();
      String text = content == null ? "" : new String(content, getCharset());
      return DiffContentFactory.getInstance().create(project, new DocumentImpl(text), null);
    }
    catch (IOException e) {
      throw new DiffRequestProducerException(e);
    }
  }
}
