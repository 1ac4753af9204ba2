/*
 * Validates entity and attribute names for JPQL, using the JPQL lexer's keywords plus five extra
 * reserved identifiers.
 */
package com.intellij.jpa.highlighting;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.Language;
import com.intellij.persistence.util.PersistenceModelBrowser;

import java.util.Arrays;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Names checked against JPQL: besides its words, the identifiers the specification reserves.
 */
public class JpaModelValidator extends JpaModelValidatorBase {
  public JpaModelValidator(@NotNull PersistenceModelBrowser browser) {
    super(browser);
  }

  @NotNull
  @Override
  protected Language getQueryLanguage() {
    return JpqlLanguage.JPQL;
  }

  @NotNull
  @Override
  protected Set<String> getReservedWords() {
    // The base builds a new case-insensitive TreeSet on each call, so these additions change no
    // shared set and also match lowercase names.
    Set<String> result = super.getReservedWords();
    result.addAll(Arrays.asList("UNKNOWN", "POSITION", "CHARACTER_LENGTH", "CHAR_LENGTH", "BIT_LENGTH"));
    return result;
  }
}
