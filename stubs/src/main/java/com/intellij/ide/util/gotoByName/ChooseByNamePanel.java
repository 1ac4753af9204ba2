// Stand-in for the host platform: ChooseByNamePanel (com.intellij.ide.util.gotoByName), an embedded "Go to" search: a text
// field and the list of elements whose names contain the typed text.
package com.intellij.ide.util.gotoByName;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ChooseByNamePanel implements Disposable {
  protected final Project myProject;
  protected final ChooseByNameModel myModel;
  protected final JTextField myTextField;
  protected final DefaultListModel<Object> myListModel = new DefaultListModel<>();
  protected final JList<Object> myList = new JList<>(myListModel);
  protected ChooseByNamePopupComponent.Callback myActionListener;
  private final JPanel myPanel = new JPanel(new BorderLayout());

  /**
   * The checkbox flag and the context are ignored here, and isCheckboxVisible always returns
   * false, while the platform panel uses both.
   */
  public ChooseByNamePanel(Project project, ChooseByNameModel model, String initialText, boolean isCheckboxVisible, PsiElement context) {
    myProject = project;
    myModel = model;
    myTextField = new JTextField(initialText == null ? "" : initialText);
  }

  protected boolean isCheckboxVisible() {
    return false;
  }

  public void invoke(ChooseByNamePopupComponent.Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    initUI(callback, modalityState, allowMultipleSelection);
  }

  protected void initUI(ChooseByNamePopupComponent.Callback callback, ModalityState modalityState, boolean allowMultipleSelection) {
    myActionListener = callback;
    myPanel.add(myTextField, BorderLayout.NORTH);
    myPanel.add(new JScrollPane(myList), BorderLayout.CENTER);
    myTextField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) { rebuildList(); }

      @Override
      public void removeUpdate(DocumentEvent e) { rebuildList(); }

      @Override
      public void changedUpdate(DocumentEvent e) { rebuildList(); }
    });
    myTextField.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) close(true);
      }
    });
    myList.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) close(true);
      }
    });
    rebuildList();
  }

  protected void rebuildList() {
    String pattern = myTextField.getText().trim();
    myListModel.clear();
    for (String name : myModel.getNames(false)) {
      // A name is kept when it contains the trimmed text, ignoring case, and the checkbox state is
      // always false; the platform panel matches names with camel-hump patterns.
      if (!name.toLowerCase().contains(pattern.toLowerCase())) continue;
      for (Object element : myModel.getElementsByName(name, false, pattern)) {
        myListModel.addElement(element);
      }
    }
    if (!myListModel.isEmpty()) myList.setSelectedIndex(0);
  }

  protected void close(boolean isOk) {
    if (isOk && myActionListener != null) myActionListener.elementChosen(getChosenElement());
    if (myActionListener != null) myActionListener.onClose();
  }

  protected void showTextFieldPanel() {
  }

  public JPanel getPanel() {
    return myPanel;
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public Object getChosenElement() {
    return myList.getSelectedValue();
  }

  public JComponent getPreferredFocusedComponent() {
    return myTextField;
  }

  @Override
  public void dispose() {
  }
}
