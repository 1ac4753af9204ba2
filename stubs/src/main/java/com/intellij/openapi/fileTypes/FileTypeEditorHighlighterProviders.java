// Stand-in for the host platform: the editor highlighter providers, by file type.
package com.intellij.openapi.fileTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one provider per file type, added only by code; adding again replaces it.
 */
public class FileTypeEditorHighlighterProviders {
  public static final FileTypeEditorHighlighterProviders INSTANCE = new FileTypeEditorHighlighterProviders();

  private final Map<FileType, EditorHighlighterProvider> myExplicit = new ConcurrentHashMap<>();

  public void addExplicitExtension(@NotNull FileType fileType, @NotNull EditorHighlighterProvider provider) {
    myExplicit.put(fileType, provider);
  }

  @Nullable
  public EditorHighlighterProvider forFileType(@NotNull FileType fileType) {
    return myExplicit.get(fileType);
  }
}
