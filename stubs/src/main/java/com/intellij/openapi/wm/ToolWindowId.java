// Stand-in for the host platform: ids of the host's tool windows.
package com.intellij.openapi.wm;

public interface ToolWindowId {
  String PROJECT_VIEW = "Project";
  String FIND = "Find";
  String DUPLICATES = "Duplicates";
  String INSPECTION = "Inspection Results";
  String DATABASE_VIEW = "Database";
}
