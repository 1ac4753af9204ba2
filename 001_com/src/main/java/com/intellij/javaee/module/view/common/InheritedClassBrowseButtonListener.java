/*
 * Action listener for a browse button beside a class-name text field. It opens a chooser of
 * classes inheriting from a fixed base class, preselects whatever the field currently names, and
 * writes the chosen class's qualified name back. The base class is resolved once, at construction,
 * across the whole project scope including libraries.
 */
package com.intellij.javaee.module.view.common;

import com.intellij.ide.util.TreeClassChooser;
import com.intellij.ide.util.TreeClassChooserFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.FixedSizeButton;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

public class InheritedClassBrowseButtonListener implements ActionListener {
  private final PsiClass myBaseClass;
  private final String myTitle;
  private final Project myProject;

  public InheritedClassBrowseButtonListener(String baseClass, String title, Project project) {
    myTitle = title;
    myProject = project;
    // A null base class name gives a null myBaseClass. A name that does not resolve also leaves it
    // null, since findClass then returns null.
    myBaseClass =
           baseClass == null ? null :JavaPsiFacade.getInstance(myProject).findClass(baseClass, GlobalSearchScope.allScope(myProject));
  }

  public void actionPerformed(ActionEvent e) {
    final TreeClassChooserFactory classChooserFactory = TreeClassChooserFactory.getInstance(myProject);
    final Component component = (Component)e.getSource();
    // Requires the event source to be a FixedSizeButton whose attached component is a JTextField;
    // otherwise a cast here throws.
    JTextField textField = (JTextField)((FixedSizeButton)component).getAttachedComponent();
    // Resolves the typed text only to preselect it in the chooser. Empty or unknown text yields
    // null and the chooser opens with no initial selection.
    PsiClass aClass = JavaPsiFacade.getInstance(myProject).findClass(textField.getText(), GlobalSearchScope.allScope(myProject));

    TreeClassChooser chooser = classChooserFactory.createInheritanceClassChooser(myTitle, GlobalSearchScope.allScope(myProject), myBaseClass, aClass);

    chooser.showDialog();
    aClass = chooser.getSelected();

    // When the dialog ends with no selection, the field keeps its old text.
    if (aClass != null) {
      textField.setText(aClass.getQualifiedName());
    }
  }
}
