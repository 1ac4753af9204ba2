// Stand-in for the host platform: the text of a file being edited.
package com.intellij.openapi.editor;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;

public interface Document extends UserDataHolder {
  @NotNull
  default String getText() {
    return getCharsSequence().toString();
  }

  @NotNull
  default String getText(@NotNull TextRange range) {
    return range.substring(getText());
  }

  @NotNull
  CharSequence getCharsSequence();

  /** The text as it is now; later edits do not show in it. */
  @NotNull
  default CharSequence getImmutableCharSequence() {
    return getCharsSequence().toString();
  }

  default int getTextLength() {
    return getCharsSequence().length();
  }

  default int getLineCount() {
    return getLineNumber(getTextLength()) + 1;
  }

  default int getLineNumber(int offset) {
    CharSequence text = getCharsSequence();
    int line = 0;
    for (int i = 0; i < offset && i < text.length(); i++) if (text.charAt(i) == '\n') line++;
    return line;
  }

  default int getLineStartOffset(int line) {
    CharSequence text = getCharsSequence();
    int offset = 0;
    for (int l = 0; l < line && offset <= text.length(); offset++) if (offset == text.length() || text.charAt(offset) == '\n') l++;
    return Math.min(offset, text.length());
  }

  default int getLineEndOffset(int line) {
    CharSequence text = getCharsSequence();
    int offset = getLineStartOffset(line);
    while (offset < text.length() && text.charAt(offset) != '\n') offset++;
    return offset;
  }

  void insertString(int offset, @NotNull CharSequence s);

  void deleteString(int startOffset, int endOffset);

  void replaceString(int startOffset, int endOffset, @NotNull CharSequence s);

  void setText(@NotNull CharSequence text);

  default boolean isWritable() {
    return !Boolean.TRUE.equals(getUserData(ReadOnlyKey.KEY));
  }

  /** Marks the document read-only (kept as user data here). */
  default void setReadOnly(boolean isReadOnly) {
    putUserData(ReadOnlyKey.KEY, isReadOnly);
  }

  /** The key of the read-only mark. */
  final class ReadOnlyKey {
    static final com.intellij.openapi.util.Key<Boolean> KEY = com.intellij.openapi.util.Key.create("Document.readOnly");

    private ReadOnlyKey() {
    }
  }

  /**
   * Always 0 in this stub, so no change shows in it; the platform's stamp grows with every change
   * to the document.
   */
  default long getModificationStamp() {
    return 0;
  }

  @NotNull
  default RangeMarker createRangeMarker(@NotNull com.intellij.openapi.util.TextRange range) {
    return createRangeMarker(range.getStartOffset(), range.getEndOffset());
  }

  /** A marker of the range; it keeps its offsets and is valid while they lie within the text. */
  @NotNull
  default RangeMarker createRangeMarker(int startOffset, int endOffset) {
    Document document = this;
    class Marker extends com.intellij.openapi.util.UserDataHolderBase implements RangeMarker {
      @NotNull
      @Override
      public Document getDocument() {
        return document;
      }

      @Override
      public int getStartOffset() {
        return startOffset;
      }

      @Override
      public int getEndOffset() {
        return endOffset;
      }

      @Override
      public boolean isValid() {
        return startOffset >= 0 && startOffset <= endOffset && endOffset <= document.getTextLength();
      }
    }
    return new Marker();
  }

  /** Listeners of this document; the stand-in keeps them in the document's user data and DocumentImpl tells them of changes. */
  default void addDocumentListener(@NotNull com.intellij.openapi.editor.event.DocumentListener listener) {
    java.util.List<com.intellij.openapi.editor.event.DocumentListener> listeners = getUserData(com.intellij.openapi.editor.impl.DocumentImpl.LISTENERS_KEY);
    if (listeners == null) {
      listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
      putUserData(com.intellij.openapi.editor.impl.DocumentImpl.LISTENERS_KEY, listeners);
    }
    listeners.add(listener);
  }

  default void addDocumentListener(@NotNull com.intellij.openapi.editor.event.DocumentListener listener,
                                   @NotNull com.intellij.openapi.Disposable parentDisposable) {
    addDocumentListener(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> removeDocumentListener(listener));
  }

  default void removeDocumentListener(@NotNull com.intellij.openapi.editor.event.DocumentListener listener) {
    java.util.List<com.intellij.openapi.editor.event.DocumentListener> listeners = getUserData(com.intellij.openapi.editor.impl.DocumentImpl.LISTENERS_KEY);
    if (listeners != null) listeners.remove(listener);
  }

  /** A range the user should not edit; the stand-in only marks it (edits are not refused). */
  @NotNull
  default RangeMarker createGuardedBlock(int startOffset, int endOffset) {
    RangeMarker marker = createRangeMarker(startOffset, endOffset);
    java.util.List<RangeMarker> blocks = getUserData(GuardedBlocksKey.KEY);
    if (blocks == null) {
      blocks = new java.util.concurrent.CopyOnWriteArrayList<>();
      putUserData(GuardedBlocksKey.KEY, blocks);
    }
    blocks.add(marker);
    return marker;
  }

  /** The guarded block that overlaps the range, or null. */
  @org.jetbrains.annotations.Nullable
  default RangeMarker getRangeGuard(int start, int end) {
    java.util.List<RangeMarker> blocks = getUserData(GuardedBlocksKey.KEY);
    if (blocks == null) return null;
    for (RangeMarker block : blocks) {
      if (start < block.getEndOffset() && block.getStartOffset() < end) return block;
    }
    return null;
  }

  /** Where a document keeps its guarded blocks. */
  final class GuardedBlocksKey {
    public static final com.intellij.openapi.util.Key<java.util.List<RangeMarker>> KEY = com.intellij.openapi.util.Key.create("Document.guardedBlocks");

    private GuardedBlocksKey() {
    }
  }
}
