/*
 * Builds the panel for an EJB module's general settings: a top viewlet for the ejb-jar display
 * name and description, and below it a titled panel that holds the list of the module's EJBs. The
 * constructor builds the Swing form first, so myPanel and myEjbsPanel exist before setupViewlets
 * fills them. The viewlet placed in the form carries the view key "DISPLAY_NAME_DESCRIPTION", and
 * setupViewlets uses that key to attach its editor. As a DataProvider it answers the help id
 * itself and passes every other data id to the base panel.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel.viewlets;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.module.view.CommittableViewletsPanel;
import com.intellij.javaee.module.view.DisplayNameDescriptionPanel;
import com.intellij.javaee.module.view.EditorViewlet;
import com.intellij.javaee.module.view.ejb.moduleLevel.EjbModuleEjbListPanel;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class EjbModuleGeneralViewlets extends CommittableViewletsPanel implements DataProvider {
  private final EjbFacet myEjbFacet;
  private JPanel myPanel;
  private JPanel myEjbsPanel;

  public EjbModuleGeneralViewlets(final EjbFacet ejbFacet) {
    super(ejbFacet.getModule().getProject());
    myEjbFacet = ejbFacet;
    // Must run before the layout call below because it creates myEjbsPanel; called later, the next
    // line would throw NullPointerException.
    $$$setupUI$$$();
    myEjbsPanel.setLayout(new BorderLayout());
  }

  protected void setupViewlets() {
    final EjbJar ejbJar = myEjbFacet.getXmlRoot();
    // With no XML root the display-name viewlet gets no component, but the EJB list is still
    // added.
    if (ejbJar != null) {
      addComponentForViewlet("DISPLAY_NAME_DESCRIPTION", new DisplayNameDescriptionPanel(ejbJar));
    }

    final EjbModuleEjbListPanel ejbsPanel = new EjbModuleEjbListPanel(myEjbFacet);
    // The list panel is registered with the base panel and also placed in the BorderLayout center
    // that the constructor set on myEjbsPanel.
    registerComponent(ejbsPanel);
    myEjbsPanel.add(ejbsPanel.getComponent(), BorderLayout.CENTER);
  }

  public JComponent $$$getRootComponent$$$() {
    return myPanel;
  }

  public JComponent createComponent() {
    return myPanel;
  }

  @Nullable
  public Object getData(@NonNls final String dataId) {
    // The help id is supplied here; the viewlet keys are answered by the panel.
    if (PlatformDataKeys.HELP_ID.is(dataId)) {
      return "newEJBedit_module_main";
    }
    return super.getData(dataId);
  }

  /**
   * Builds the form: general properties viewlet on top, configured EJBs panel below.
   */
  private void $$$setupUI$$$() {
    myPanel = new JPanel();
    myPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    myEjbsPanel = new JPanel();
    myEjbsPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
    myPanel.add(myEjbsPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
        GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
    myEjbsPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent
        .createTitledBorder(BorderFactory.createEtchedBorder(),
            ResourceBundle.getBundle("messages/J2EEBundle").getString("title.edit.module.configured.ejbs"), TitledBorder.DEFAULT_JUSTIFICATION,
            TitledBorder.DEFAULT_POSITION, null, null));
    final EditorViewlet viewlet = new EditorViewlet();
    viewlet.setTitle(ResourceBundle.getBundle("messages/J2EEBundle").getString("title.edit.module.general.properties"));
    // The same string is passed to addComponentForViewlet in setupViewlets, so the two must stay
    // equal.
    viewlet.setViewKey("DISPLAY_NAME_DESCRIPTION");
    // Row 0 has a fixed vertical size policy while row 1 can grow and wants to, so any extra
    // height goes to the EJB list.
    myPanel.add(viewlet,
        new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
            GridConstraints.SIZEPOLICY_FIXED, null, null, null));
  }
}
