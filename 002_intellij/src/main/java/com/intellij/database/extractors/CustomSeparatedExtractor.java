/*
 * Separated-values extractor whose quotes, separators, line prefix and suffix come from an
 * XsvState instead of fixed values. Setters store the text in escaped form and getters unescape
 * it, so the state holds control characters as printable escape sequences while the base extractor
 * gets the real characters. The alwaysQuote flag makes isStringLiteral answer true for every
 * value, bypassing the base check.
 */
package com.intellij.database.extractors;

import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomSeparatedExtractor extends SeparatedValuesExtractor<DatabaseSettings.XsvState> {

  /**
   * Starts from a fresh default XsvState.
   */
  public CustomSeparatedExtractor(ObjectFormatter converter) {
    this(new DatabaseSettings.XsvState(), converter);
  }

  public CustomSeparatedExtractor(DatabaseSettings.XsvState state, ObjectFormatter converter) {
    super(state, converter);
  }


  @Override
  public String getOpeningQuote() {
    return StringUtil.unescapeStringCharacters(myState.openingQuote);
  }

  public void setOpeningQuote(String openingQuote) {
    myState.openingQuote = escapeStringValue(openingQuote);
  }

  @Override
  public String getClosingQuote() {
    return StringUtil.unescapeStringCharacters(myState.closingQuote);
  }

  public void setClosingQuote(String closingQuote) {
    myState.closingQuote = StringUtil.escapeStringCharacters(closingQuote);
  }

  @Override
  public String getLineSeparator() {
    return StringUtil.unescapeStringCharacters(myState.lineSeparator);
  }

  public void setLineSeparator(String lineSeparator) {
    myState.lineSeparator = StringUtil.escapeStringCharacters(lineSeparator);
  }

  @Override
  public String getValueSeparator() {
    // Example: a stored separator written as a backslash followed by t comes back as a single tab
    // character.
    return StringUtil.unescapeStringCharacters(myState.valueSeparator);
  }

  public void setValueSeparator(String separator) {
    myState.valueSeparator = StringUtil.escapeStringCharacters(separator);
  }

  @Override
  public @NotNull String getLinePrefix() {
    return StringUtil.unescapeStringCharacters(myState.linePrefix);
  }

  public void setLinePrefix(String linePrefix) {
    myState.linePrefix = escapeStringValue(linePrefix);
  }

  @Override
  public @NotNull String getLineSuffix() {
    return StringUtil.unescapeStringCharacters(myState.lineSuffix);
  }

  public void setLineSuffix(String lineSuffix) {
    myState.lineSuffix = StringUtil.escapeStringCharacters(lineSuffix);
  }

  public void setAlwaysQuote(boolean alwaysQuote) { myState.alwaysQuote = alwaysQuote; }

  @Override
  protected boolean isStringLiteral(@NotNull DatabaseDialect dialect,
                                    @NotNull String value,
                                    DataConsumer.Row row,
                                    @Nullable DataConsumer.Column column) {
    // With alwaysQuote set the superclass check is skipped; otherwise it decides from dialect,
    // value, row and column.
    return myState.alwaysQuote || super.isStringLiteral(dialect, value, row, column);
  }

  @Override
  public @NotNull String getFileExtension() {
    // Output files get the txt extension whatever separators are configured.
    return "txt";
  }
}
