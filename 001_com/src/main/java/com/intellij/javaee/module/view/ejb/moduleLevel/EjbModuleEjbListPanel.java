/*
 * Lists every enterprise bean of one EJB facet in a read-only, single-column table with create,
 * edit and remove actions. Each row holds the EnterpriseBean object itself. A striped renderer
 * registered for EnterpriseBean.class draws each bean as an icon, its name and a tooltip. Edit
 * opens the selected bean's virtual file in a text editor. Remove passes the bean to EjbUtil for
 * deletion, with a DefaultUserResponse to handle prompts. New pops up the facet's add-bean action
 * group at the toolbar's add button. refreshModelImpl rebuilds all rows from EjbCommonModelUtil.
 */
package com.intellij.javaee.module.view.ejb.moduleLevel;

import com.intellij.ide.DataManager;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.module.view.ejb.editor.EjbAsVirtualFileImpl;
import com.intellij.javaee.module.view.ejb.nodes.EjbNodeDescriptor;
import com.intellij.javaee.ui.DefaultUserResponse;
import com.intellij.javaee.ui.TableWithCRUDButtons;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.xml.ui.StripeTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class EjbModuleEjbListPanel extends TableWithCRUDButtons {
  private final EjbFacet myEjbFacet;
  private final DefaultTableModel myTableModel;

  public EjbModuleEjbListPanel(EjbFacet ejbFacet) {
    super(ejbFacet.getModule().getProject(), true, true);
    myEjbFacet = ejbFacet;

    // The model has no editable cells and one unnamed column. That column reports EnterpriseBean
    // as its class so that the renderer registered for that class is used.
    myTableModel = new DefaultTableModel() {
      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }

      public int getColumnCount() {
        return 1;
      }

      public Class getColumnClass(int columnIndex) {
        return EnterpriseBean.class;
      }

      public String getColumnName(int column) {
        return null;
      }
    };

    refreshModel();
    myTable.setModel(myTableModel);
    myTable.setShowHorizontalLines(false);
    myTable.setShowVerticalLines(false);
    // The renderer is keyed by EnterpriseBean.class, which matches getColumnClass. Changing either
    // one alone makes the table fall back to its default renderer.
    myTable.setDefaultRenderer(EnterpriseBean.class, new StripeTableCellRenderer(new MyTableCellRenderer()));
    // Rows are exactly as tall as the entity bean icon, so bean icons fit without clipping.
    myTable.setRowHeight(JavaeeIcons.ENTITY_BEAN.getIconHeight());
  }

  /**
   * Does nothing when no bean is selected or no virtual file is found for it. Passing true makes
   * the opened editor take focus.
   */
  protected void doEdit() {
    EnterpriseBean ejb = getSelectedEjb();
    if (ejb != null) {
      EjbAsVirtualFileImpl virtualFile = EjbAsVirtualFileImpl.findFile(ejb);
      if (virtualFile != null) {
        OpenFileDescriptor descriptor = new OpenFileDescriptor(myProject, virtualFile);
        FileEditorManager.getInstance(myProject).openTextEditor(descriptor, true);
      }
    }
  }

  private EnterpriseBean getSelectedEjb() {
    return (EnterpriseBean)getSelectedValue();
  }

  /**
   * Removal is always allowed, with no check on the selected bean.
   */
  protected boolean isRemoveOk() {
    return true;
  }

  /**
   * Does nothing when there is no selection. Otherwise deletion goes through EjbUtil, which gets
   * the DefaultUserResponse to use with the user.
   */
  protected void doRemove() {
    EnterpriseBean ejb = getSelectedEjb();
    if (ejb != null) {
      EjbUtil.deleteModelElement(ejb, new DefaultUserResponse(myProject));
    }
  }

  /**
   * If the toolbar has no add button, no popup appears. Otherwise the popup numbers its items,
   * shows disabled actions too, and uses the add button's data context.
   */
  protected void doNew() {
    EjbHelper helper = EjbHelper.getEjbHelper();
    ActionGroup group = helper.createAddEjbActionGroup(myEjbFacet);

    final AnActionButton toolbarAddButton = ToolbarDecorator.findAddButton(getComponent());
    if (toolbarAddButton != null) {
      JBPopupFactory.getInstance().
        createActionGroupPopup(null, group, DataManager.getInstance().getDataContext(toolbarAddButton.getContextComponent()),
          JBPopupFactory.ActionSelectionAid.NUMBERING, true)
        .show(toolbarAddButton.getPreferredPopupPoint());
    }
  }

  /**
   * Clears all rows before refilling, so repeated refreshes do not duplicate entries. For example,
   * a facet with three beans always yields three rows.
   */
  protected void refreshModelImpl() {
    myTableModel.setRowCount(0);

    EnterpriseBean[] ejbs = EjbCommonModelUtil.getAllEjbs(myProject, null, myEjbFacet).toArray(new EnterpriseBean[0]);
    for (EnterpriseBean ejb : ejbs) {
      myTableModel.addRow(new EnterpriseBean[] {ejb});
    }
  }

  protected String getHelpID() {
    return "newEJBedit_module_main";
  }

  private static class MyTableCellRenderer extends DefaultTableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                                   int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      EnterpriseBean ejb = ((EnterpriseBean)value);
      // A null cell keeps the default rendering, with no icon, name or tooltip.
      if (ejb == null) return this;

      setIcon(EjbNodeDescriptor.getEjbIcon(ejb));
      // The displayed text is the bean's EJB name value, and the tooltip prefixes it with "EJB ",
      // so a bean named OrderBean shows the tooltip "EJB OrderBean".
      String ejbName = ejb.getEjbName().getValue();
      setText(ejbName);
      String toolTip = "EJB " + ejbName;
      setToolTipText(toolTip);

      return this;
    }
  }
}
