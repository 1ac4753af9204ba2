/*
 * Registers a color settings page for table diffs, listing the configurable text attributes and
 * providing a demo text. The demo text is colored through its pseudo-tags, which
 * getAdditionalHighlightingTagToDescriptorMap resolves to TableDiffColors keys. The highlighter is
 * plain, so only those tags add color.
 */
package com.intellij.database.diff;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.PlainSyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.options.colors.AttributesDescriptor;
import com.intellij.openapi.options.colors.ColorDescriptor;
import com.intellij.openapi.options.colors.ColorSettingsPage;
import com.intellij.util.containers.ContainerUtil;

import java.util.Map;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TableDiffColorSettingsPage implements ColorSettingsPage {
  /**
   * Only these three attributes are listed as editable entries on the page, although the demo text
   * also uses the inserted, deleted and modified keys.
   */
  public static final AttributesDescriptor[] DESCRIPTORS = new AttributesDescriptor[]{
    new AttributesDescriptor("Fuzzy match - matched", TableDiffColors.TDIFF_FUZZY_MATCHED),
    new AttributesDescriptor("Fuzzy match - mismatched", TableDiffColors.TDIFF_FUZZY_MISMATCHED),
    new AttributesDescriptor("Excluded from diff", TableDiffColors.TDIFF_EXCLUDED_COLUMN)
  };

  @Nullable
  @Override
  public Icon getIcon() {
    return AllIcons.Actions.Diff;
  }

  @NotNull
  @Override
  public SyntaxHighlighter getHighlighter() {
    return new PlainSyntaxHighlighter();
  }

  @NotNull
  @Override
  public String getDemoText() {
    // Each tag name must match a key in the tag map below. The fmm tag nests inside fm to show a
    // mismatched cell within a fuzzy-matched row.
    return "Matched text\n" +
           "<ins>Inserted text</ins>\n" +
           "<del>Removed text</del>\n" +
           "<mod>Modified text</mod>\n" +
           "<fm>Fuzzy matched <fmm>/mismatch/</fmm> text</fm>\n" +
           "<exc>Excluded from diff</exc>\n";
  }

  @Nullable
  @Override
  public Map<String, TextAttributesKey> getAdditionalHighlightingTagToDescriptorMap() {
    // A new map is built on every call, pairing each of the six demo tags with its attributes key.
    Map<String, TextAttributesKey> map = ContainerUtil.newHashMap();
    map.put("ins", TableDiffColors.TDIFF_INSERTED);
    map.put("del", TableDiffColors.TDIFF_DELETED);
    map.put("mod", TableDiffColors.TDIFF_MODIFIED);
    map.put("fm", TableDiffColors.TDIFF_FUZZY_MATCHED);
    map.put("fmm", TableDiffColors.TDIFF_FUZZY_MISMATCHED);
    map.put("exc", TableDiffColors.TDIFF_EXCLUDED_COLUMN);
    return map;
  }

  @NotNull
  @Override
  public AttributesDescriptor @NotNull [] getAttributeDescriptors() {
    return DESCRIPTORS;
  }

  @NotNull
  @Override
  public ColorDescriptor @NotNull [] getColorDescriptors() {
    // The page defines text attributes only, so it returns no plain color descriptors.
    return ColorDescriptor.EMPTY_ARRAY;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "Table Diff";
  }
}
