// Stand-in for the host platform: CreateFileFromTemplateDialog (com.intellij.ide.actions).
package com.intellij.ide.actions;

public class CreateFileFromTemplateDialog extends com.intellij.openapi.ui.DialogWrapper {
  protected CreateFileFromTemplateDialog(com.intellij.openapi.project.Project project){super(project);}
  protected javax.swing.JComponent createCenterPanel(){return null;}
}
