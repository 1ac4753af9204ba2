// Stand-in for the host platform: a page of the colour settings for one language (colorSettingsPage).
package com.intellij.openapi.options.colors;

import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Map;

public interface ColorSettingsPage {
  @Nullable
  Icon getIcon();

  @NotNull
  SyntaxHighlighter getHighlighter();

  @NotNull
  String getDemoText();

  @Nullable
  Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap();

  @NotNull
  AttributesDescriptor[] getAttributeDescriptors();

  @NotNull
  ColorDescriptor[] getColorDescriptors();

  @NotNull
  String getDisplayName();
}
