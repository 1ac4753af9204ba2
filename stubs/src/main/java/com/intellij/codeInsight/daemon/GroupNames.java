// Stand-in for the host platform: the display names of the inspection groups.
package com.intellij.codeInsight.daemon;

public interface GroupNames {
  String JAVAEE_GROUP_NAME = "Java EE issues";
  String BUGS_GROUP_NAME = "Probable bugs";
  String DECLARATION_REDUNDANCY = "Declaration redundancy";
}
