/*
 * Top-level column listing the web services that the module's JAM model reports. Each service is
 * labelled by its short class name, followed by the service name in parentheses when one is set.
 * Selecting a service with at least one web method opens a nested method column with this panel as
 * parent. A service without methods instead shows its class documentation in a description panel.
 * getData exposes the selected service's class for navigation.
 */
package com.intellij.ws.view;

import com.intellij.codeInsight.documentation.DocumentationComponent;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.ui.FinderRecursivePanel;
import com.intellij.ws.model.jam.WSJamModel;
import com.intellij.ws.model.jam.WSJamWebService;

import icons.WSIcons;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WSViewFinderRecursivePanel extends FinderRecursivePanel<WSJamWebService> {

  private final Module myModule;

  public WSViewFinderRecursivePanel(@NotNull final FinderRecursivePanel parent, @NotNull final Module module) {
    super(parent);
    myModule = module;
  }

  @Nullable
  protected JComponent createRightComponent(final WSJamWebService path) {
    // Example: a service with three web methods gets a method column; one with none gets a
    // documentation panel.
    return hasChildren(path) ? new WSJamWebMethodFinderRecursivePanel(this, path, myModule) : createDescriptionPanel(path);
  }

  private JComponent createDescriptionPanel(final WSJamWebService path) {
    // docComp is registered under this description panel, which is constructed with this panel, so
    // disposal follows that chain.
    final DisposablePanel description = new DisposablePanel(new BorderLayout(), this);
    final PsiClass psiClass = path.getPsiElement();
    final DocumentationManager manager = DocumentationManager.getInstance(myModule.getProject());
    DocumentationComponent docComp = new DocumentationComponent(manager);
    Disposer.register(description, docComp);
    manager.fetchDocInfo(psiClass, docComp);
    description.add(docComp, BorderLayout.CENTER);
    return description;
  }

  private static String getDescriptionText(final WSJamWebService path) {
    StringBuffer sb = new StringBuffer();
    sb.append("<html><table>");
    addParameter(sb, "Class", path.getPsiElement().getQualifiedName());
    addParameter(sb, "Service Name", path.getServiceName());
    addParameter(sb, "Port Name", path.getPortName());
    addParameter(sb, "Endpoint Interface", path.getEndpointInterface());
    addParameter(sb, "Wsdl Location", path.getWsdlLocation());
    sb.append("</table></html>");
    return sb.toString();
  }

  private static void addParameter(@NotNull final StringBuffer sb, @NotNull final String name, @Nullable final String value) {
    // A null value drops the whole row instead of printing an empty cell.
    if (value == null) return;
    sb.append("<tr><td><b>").append(name).append(":</b></td><td>").append(value).append("</td></tr>");
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    final WSJamWebService selectedService = getSelectedValue();

    // Only the navigatable key with a selection returns the service class; everything else falls
    // through to the superclass.
    if (CommonDataKeys.NAVIGATABLE.is(dataId) && selectedService != null) return selectedService.getPsiElement();
    return super.getData(dataId);
  }

  @NotNull
  protected String getItemText(final WSJamWebService item) {
    // Example: class com.example.Calc with service name CalcService gives Calc(CalcService); with
    // a null service name, just Calc.
    String name = StringUtil.getShortName(item.getPsiElement().getQualifiedName());
    final String serviceName = item.getServiceName();
    return name + (serviceName == null ? "" : ("(" + serviceName + ")"));
  }

  @Nullable
  protected Icon getItemIcon(final WSJamWebService path) {
    return WSIcons.WebServicesClass;
  }

  @NotNull
  protected List<WSJamWebService> getListItems() {
    // Copies the model's services into a new list on each call.
    return new ArrayList<WSJamWebService>(WSJamModel.getModel(myModule).getWebServices());
  }

  protected boolean hasChildren(final WSJamWebService path) {
    // Decides both whether a service shows as expandable and which right component it gets.
    return path.getWebMethods().size() > 0;
  }
}
