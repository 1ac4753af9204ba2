/*
 * Adds a FreeMarker page to the editor color settings, supplying the FTL highlighter, an icon and
 * a sample template. It builds the configurable attributes by reflection over the highlighter's
 * public FTL_ constants, so a key declared there with that prefix appears on the page without
 * further registration. No separate color descriptors are offered.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.files.FtlSyntaxHighlighter;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import icons.FreemarkerIcons;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlColorSettingsPage implements ColorSettingsPage {
  private static final Logger LOG=Logger.getInstance("#com.intellij.freemarker.FtlColorSettingsPage");
  @Nullable
  public Icon getIcon() {
    return FreemarkerIcons.Freemarker_icon;
  }

  @NotNull
  public SyntaxHighlighter getHighlighter() {
    return new FtlSyntaxHighlighter();
  }

  @NotNull
  public String getDemoText() {
    // The sample uses square-bracket tag syntax and covers a condition, a loop over a literal
    // sequence, an interpolation and a comment for the preview.
    return "[#if group.userCount()>settings.minUserCount]\n" +
           "[/#if]\n" +
           "[#foreach v in [1,'2']]\n" +
           "  ${v}" +
           "[/#foreach]\n" +
           "[#-- comment --]";
  }

  @Nullable
  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    return null;
  }

  @NotNull
  public AttributesDescriptor[] getAttributeDescriptors() {
    List<AttributesDescriptor> result = ContainerUtil.newArrayList();
    // getFields lists public fields only, inherited ones included, and fields without the FTL_
    // prefix are skipped.
    for (Field key : FtlSyntaxHighlighter.class.getFields()) {
      if (!key.getName().startsWith("FTL_")) continue;
      try {
        // Strips the prefix, turns underscores into spaces, lowercases and capitalizes: a field
        // named FTL_DIRECTIVE_NAME would appear as "Directive name".
        String readableName = StringUtil.capitalize(key.getName().substring("FTL_".length()).replace('_', ' ').toLowerCase());
        // get(null) reads a static field, and each matching field is cast to TextAttributesKey.
        result.add(new AttributesDescriptor(readableName, ((TextAttributesKey)key.get(null))));
      }
      catch (IllegalAccessException e) {
        // An inaccessible field is logged and left out, while the remaining fields are still
        // listed.
        LOG.error(e);
      }
    }
    return result.toArray(new AttributesDescriptor[result.size()]);
  }

  @NotNull
  public ColorDescriptor[] getColorDescriptors() {
    return ColorDescriptor.EMPTY_ARRAY;
  }

  @NotNull
  public String getDisplayName() {
    return "FreeMarker";
  }
}
