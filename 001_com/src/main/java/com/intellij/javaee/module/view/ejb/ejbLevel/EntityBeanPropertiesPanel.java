package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.EntityBean;

/**
 * What is particular to an entity bean: its persistence, primary key class, reentrance, CMP version and abstract schema.
 */
public class EntityBeanPropertiesPanel extends EjbPropertiesPanelBase {
  public EntityBeanPropertiesPanel(EntityBean bean) {
    addRow("Persistence type:", bean.getPersistenceType());
    addRow("Primary key class:", bean.getPrimKeyClass());
    addRow("Reentrant:", bean.getReentrant());
    addRow("CMP version:", bean.getCmpVersion());
    addRow("Abstract schema name:", bean.getAbstractSchemaName());
  }
}
