// Stand-in for the host platform: SingleConfigurableEditor (com.intellij.openapi.options.ex).
package com.intellij.openapi.options.ex;

public class SingleConfigurableEditor extends com.intellij.openapi.ui.DialogWrapper {
  protected SingleConfigurableEditor(com.intellij.openapi.project.Project project){super(project);}
  protected javax.swing.JComponent createCenterPanel(){return null;}
}
