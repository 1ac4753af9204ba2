// Stand-in for the host platform: a live template with its text ("$VAR$" marks variables).
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Template;
import org.jetbrains.annotations.NotNull;

public class TemplateImpl extends Template {
  private String myString;
  private String myDescription;

  public TemplateImpl(@NotNull String key, @NotNull String group) {
    this(key, "", group);
  }

  public TemplateImpl(@NotNull String key, @NotNull String string, @NotNull String group) {
    super(key, group);
    myString = string;
  }

  /** The template text. */
  @NotNull
  public String getString() {
    return myString;
  }

  public void setString(@NotNull String string) {
    myString = string;
  }

  public String getDescription() {
    return myDescription;
  }

  public void setDescription(String description) {
    myDescription = description;
  }
}
