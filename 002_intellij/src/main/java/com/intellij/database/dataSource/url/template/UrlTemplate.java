/*
 * Pairs a template name with its template text as an immutable value whose equality, hash and
 * string form all use both strings.
 */
package com.intellij.database.dataSource.url.template;

import org.jetbrains.annotations.NotNull;

/**
 * A named URL template of a driver, e.g. "default" = "jdbc:h2:{file}". See {@link JdbcTemplateParser}
 * for the template syntax.
 */
public final class UrlTemplate {
  private final String myName;
  private final String myTemplate;

  public UrlTemplate(@NotNull String name, @NotNull String template) {
    myName = name;
    myTemplate = template;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public String getTemplate() {
    return myTemplate;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof UrlTemplate && myName.equals(((UrlTemplate)o).myName) && myTemplate.equals(((UrlTemplate)o).myTemplate);
  }

  @Override
  public int hashCode() {
    // Uses both fields, as equals does, so equal templates hash alike; the factor 31 weights the
    // name apart from the template, so swapping the two strings usually changes the hash.
    return 31 * myName.hashCode() + myTemplate.hashCode();
  }

  @Override
  public String toString() {
    return myName + ": " + myTemplate;
  }
}
