package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.ejb.CmpFieldUpdater;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.ui.DefaultEjbUserResponse;
import com.intellij.util.xml.ui.Committable;

import javax.swing.text.JTextComponent;

/**
 * What is particular to an entity bean: its persistence, primary key class, reentrance, CMP version, abstract schema and
 * the names of its CMP fields.
 */
public class EntityBeanPropertiesPanel extends EjbPropertiesPanelBase {
  public EntityBeanPropertiesPanel(EntityBean bean) {
    addRow("Persistence type:", bean.getPersistenceType());
    addRow("Primary key class:", bean.getPrimKeyClass());
    addRow("Reentrant:", bean.getReentrant());
    addRow("CMP version:", bean.getCmpVersion());
    addRow("Abstract schema name:", bean.getAbstractSchemaName());
    // Rows are made only for the CMP fields present when the panel is built.
    for (CmpField field : bean.getCmpFields()) {
      addCmpFieldRow(bean, field);
    }
  }

  /** A new name is given to the field by its updater, so the accessors of the bean's classes and the primary key follow it. */
  private void addCmpFieldRow(final EntityBean bean, final CmpField field) {
    final JTextComponent text = addRow("CMP field:").getTextComponent();
    addComponent(new Committable() {
      public void commit() {
        String name = text.getText().trim();
        // The name is compared after trimming, and an unchanged name runs no rename.
        if (name.equals(field.getFieldName().getValue())) return;
        // The updater asks the user through a response bound to this bean.
        CmpFieldUpdater updater = new CmpFieldUpdater(field, new DefaultEjbUserResponse(bean));
        updater.setNewName(name);
        updater.performChange();
      }

      public void reset() {
        text.setText(field.getFieldName().getValue());
      }
    });
  }
}
