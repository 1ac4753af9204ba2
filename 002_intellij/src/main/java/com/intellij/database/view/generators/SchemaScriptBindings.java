package com.intellij.database.view.generators;

import com.intellij.database.extensions.Binding;
import com.intellij.database.model.DasObject;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;

/**
 * The names a schema script sees: the project, the selected database objects, and helpers for the
 * clipboard, the log and files.
 */
public final class SchemaScriptBindings {
  /**
   * Each string is the name a script refers to, so renaming one breaks scripts that use the old
   * name.
   */
  public static final Binding<Project> PROJECT = new Binding<>("PROJECT");
  public static final Binding<JBIterable<DasObject>> SELECTION = new Binding<>("SELECTION");
  public static final Binding<Clipboard> CLIPBOARD = new Binding<>("CLIPBOARD");
  public static final Binding<Logger> LOG = new Binding<>("LOG");
  public static final Binding<Files> FILES = new Binding<>("FILES");

  /**
   * Holds constants only and is never created.
   */
  private SchemaScriptBindings() {
  }
}
