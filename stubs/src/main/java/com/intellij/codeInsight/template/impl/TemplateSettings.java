// Stand-in for the host platform: the live templates the user has, by key and group. None are loaded here; they can
// be added in code.
package com.intellij.codeInsight.template.impl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TemplateSettings {
  private static final TemplateSettings INSTANCE = new TemplateSettings();
  private final List<TemplateImpl> myTemplates = new ArrayList<>();

  @NotNull
  public static TemplateSettings getInstance() {
    return INSTANCE;
  }

  @Nullable
  public synchronized TemplateImpl getTemplate(@NotNull String key, @NotNull String group) {
    for (TemplateImpl template : myTemplates) {
      if (template.getKey().equals(key) && template.getGroupName().equals(group)) return template;
    }
    return null;
  }

  public synchronized void addTemplate(@NotNull TemplateImpl template) {
    myTemplates.add(template);
  }
}
