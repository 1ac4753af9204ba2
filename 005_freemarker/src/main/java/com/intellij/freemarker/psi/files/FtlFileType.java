/*
 * Defines the single file type for FTL templates and ties it to FtlLanguage. Its constructor also
 * registers an editor highlighter provider for this type, so editors for these files get an
 * FtlEditorHighlighter built from the project, file and colour scheme. The name, the bundle-based
 * description, the default extension and the icon are fixed values.
 */
package com.intellij.freemarker.psi.files;

import com.intellij.freemarker.FreeMarkerBundle;
import com.intellij.freemarker.psi.FtlLanguage;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.EditorHighlighterProvider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.fileTypes.TemplateLanguageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import icons.FreemarkerIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlFileType extends LanguageFileType implements TemplateLanguageFileType {

  /**
   * The only instance, because the constructor is private, so the highlighter provider
   * registration in the constructor happens once, when this class is initialised.
   */
  public static final FtlFileType INSTANCE = new FtlFileType();

  private FtlFileType() {
    super(FtlLanguage.INSTANCE);
    // The provider ignores the fileType argument and builds a new FtlEditorHighlighter on each
    // call; project and virtualFile may be null and are passed on unchanged.
    FileTypeEditorHighlighterProviders.INSTANCE.
        addExplicitExtension(this, new EditorHighlighterProvider() {
      public EditorHighlighter getEditorHighlighter(@Nullable Project project, final @NotNull FileType fileType, @Nullable VirtualFile virtualFile, final @NotNull EditorColorsScheme colors) {
        return new FtlEditorHighlighter(project, virtualFile, colors);
      }
    });
  }

  @NotNull
  @NonNls
  public String getName() {
    // Internal identifier marked NonNls, so it is not localised, unlike the description.
    return "FTL";
  }

  @NotNull
  public String getDescription() {
    return FreeMarkerBundle.message("file.type.description");
  }

  @NotNull
  @NonNls
  public String getDefaultExtension() {
    return "ftl";
  }

  @Override
  @Nullable
  public Icon getIcon() {
    return FreemarkerIcons.Freemarker_icon;
  }

}
