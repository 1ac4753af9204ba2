package com.intellij.database.dataSource.url;

import com.intellij.openapi.util.TextRange;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A stateful URL parser: holds one URL text split into the parameters of its template. Setting the
 * text fills the parameters, setting a parameter rebuilds the text.
 */
public interface JdbcUrlParser extends StatelessJdbcUrlParser {
  /** Takes the text; text the template does not fit is kept as invalid ranges. */
  void setUrlText(@NotNull String text);

  /** Takes a half-typed text: reads every parameter it can and keeps the rest as invalid ranges. */
  void setUrlTextTolerantly(@NotNull String text);

  /**
   * After setParameter this is the rebuilt text, not the text last set.
   */
  @NotNull
  String getUrlText();

  /** Marks parameters whose values do not fit their patterns as invalid. */
  void validateParameters();

  /** Where the parameter's value is in the URL text, null when it contributes no text. */
  @Nullable
  TextRange getParameterRange(@NotNull String name);

  boolean isValid();

  @NotNull
  List<TextRange> getInvalidRanges();

  /** The value of the parameter ("" when it has none), null when the template has no such parameter. */
  @Nullable
  String getParameter(@NotNull String key);

  /**
   * Rebuilds the URL text, so ranges obtained before this call may no longer point at the right
   * characters.
   */
  void setParameter(@NotNull String key, @NotNull String value);

  /** The value of a key=value property from the template's property list, matched ignoring case. */
  @Nullable
  String findProperty(@NotNull String name);
}
