// Stand-in for the host platform: one page (tab) of the code style settings; the stand-in shows no preview editor.
package com.intellij.application.options;

import com.intellij.lang.Language;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class CodeStyleAbstractPanel {
  private final Language myDefaultLanguage;
  private final CodeStyleSettings myCurrentSettings;
  private final CodeStyleSettings mySettings;

  protected CodeStyleAbstractPanel(@NotNull CodeStyleSettings settings) {
    this(null, null, settings);
  }

  protected CodeStyleAbstractPanel(@Nullable Language defaultLanguage, @Nullable CodeStyleSettings currentSettings,
                                   @NotNull CodeStyleSettings settings) {
    myDefaultLanguage = defaultLanguage;
    myCurrentSettings = currentSettings;
    mySettings = settings;
  }

  @Nullable
  public Language getDefaultLanguage() {
    return myDefaultLanguage;
  }

  protected CodeStyleSettings getCurrentSettings() {
    return myCurrentSettings != null ? myCurrentSettings : mySettings;
  }

  @NotNull
  protected CodeStyleSettings getSettings() {
    return mySettings;
  }

  protected abstract int getRightMargin();

  @Nullable
  protected abstract EditorHighlighter createHighlighter(EditorColorsScheme scheme);

  @NotNull
  protected abstract FileType getFileType();

  @Nullable
  protected abstract String getPreviewText();

  public abstract void apply(CodeStyleSettings settings) throws ConfigurationException;

  public abstract boolean isModified(CodeStyleSettings settings);

  @Nullable
  public abstract JComponent getPanel();

  protected abstract void resetImpl(CodeStyleSettings settings);

  public final void reset(CodeStyleSettings settings) {
    resetImpl(settings);
  }

  protected String getTabTitle() {
    return "Other";
  }

  @Nullable
  protected PsiFile createFileFromText(Project project, String text) {
    return PsiFileFactory.getInstance(project).createFileFromText("a." + getFileType().getDefaultExtension(), getFileType(), text);
  }

  /** The text of a resource beside the class, or "" when there is none. */
  @NotNull
  protected static String readFromFile(@NotNull Class<?> resourceContainerClass, @NotNull String fileName) {
    try (InputStream stream = resourceContainerClass.getClassLoader().getResourceAsStream("codeStyle/preview/" + fileName)) {
      if (stream == null) return "";
      return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
    }
    catch (IOException e) {
      return "";
    }
  }
}
