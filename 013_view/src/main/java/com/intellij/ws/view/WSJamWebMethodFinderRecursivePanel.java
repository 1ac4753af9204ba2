/*
 * Shows the web methods of one web service as a leaf column of a finder panel, with a
 * documentation pane for the selected method. Items come from the service given to the
 * constructor. Each item is labelled with its formatted signature and shown with the method's own
 * icon. Since no method has children, selecting one always builds a documentation component, whose
 * disposal is tied to this panel. getData hands the selected method's PSI element to navigation
 * actions.
 */
package com.intellij.ws.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.util.PsiFormatUtil;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.model.jam.WSJamWebMethod;
import com.intellij.ws.model.jam.WSJamWebService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WSJamWebMethodFinderRecursivePanel extends FinderRecursivePanel<WSJamWebMethod> {

  /**
   * Service whose web methods fill this column; fixed at construction.
   */
  private final WSJamWebService myPath;
  /**
   * Supplies the project whose DocumentationManager renders method docs.
   */
  private final Module myModule;

  public WSJamWebMethodFinderRecursivePanel(@NotNull final FinderRecursivePanel parent,
                                            @NotNull final WSJamWebService path,
                                            Module module) {
    super(parent);
    myPath = path;
    myModule = module;
  }

  @Nullable
  protected JComponent createRightComponent(final WSJamWebMethod item) {
    final PsiMethod psiMethod = item.getPsiElement();
    final DocumentationManager manager = DocumentationManager.getInstance(myModule.getProject());
    DocumentationComponent docComp = new DocumentationComponent(manager);
    // Registering under this panel means the documentation component is disposed when the panel is
    // disposed.
    Disposer.register(this, docComp);
    // Fills docComp with the documentation of the method behind the selected item.
    manager.fetchDocInfo(psiMethod, docComp);
    return docComp;
  }

  @NotNull
  protected List<WSJamWebMethod> getListItems() {
    final List<WSJamWebMethod> result = new ArrayList<WSJamWebMethod>();
    // Copies the methods into a new list on each call.
    for (final WSJamWebMethod method : myPath.getWebMethods()) {
      result.add(method);
    }
    return result;
  }

  @Nullable
  protected Icon getItemIcon(final WSJamWebMethod item) {
    final PsiMethod psiMethod = item.getPsiElement();
    return psiMethod.getIcon(0);
  }

  protected boolean hasChildren(final WSJamWebMethod item) {
    // Methods are leaves, so selecting one shows documentation instead of opening another column.
    return false;
  }

  @NotNull
  protected String getItemText(final WSJamWebMethod item) {
    // Name, then parameters shown by type only, then the return type after them; e.g. a method
    // add(int a, int b) returning int is shown as add(int, int) followed by int.
    return PsiFormatUtil.formatMethod(item.getPsiElement(), PsiSubstitutor.EMPTY, PsiFormatUtil.SHOW_TYPE | PsiFormatUtil.TYPE_AFTER | PsiFormatUtil.SHOW_NAME | PsiFormatUtil.SHOW_PARAMETERS, PsiFormatUtil.SHOW_TYPE);
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    final WSJamWebMethod selectedMethod = getSelectedValue();

    // Only the navigatable key with a selection is answered here; other keys, or no selection, go
    // to the superclass.
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && selectedMethod != null) return selectedMethod.getPsiElement();
    return super.getData(dataId);
  }
}
