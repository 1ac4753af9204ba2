/*
 * Supplies HQL to JpaModelValidatorBase through getQueryLanguage; the constructor passes the model
 * browser on to the base class unchanged.
 */
package com.intellij.jpa.highlighting;

import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.lang.Language;
import com.intellij.persistence.util.PersistenceModelBrowser;

import org.jetbrains.annotations.NotNull;

/**
 * Names checked against HQL, whose words entity names must avoid.
 */
public class HibernateModelValidator extends JpaModelValidatorBase {
  public HibernateModelValidator(@NotNull PersistenceModelBrowser browser) {
    super(browser);
  }

  @NotNull
  @Override
  protected Language getQueryLanguage() {
    return JpqlLanguage.HQL;
  }
}
