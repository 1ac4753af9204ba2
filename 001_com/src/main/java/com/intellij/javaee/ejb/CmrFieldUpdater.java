/*
 * Adapts JavaeeFieldUpdater to container-managed relationship fields, seeding it with a supplier
 * for the field, the owning entity bean's DOM element, and the field's current name, description
 * and resolved type.
 */
package com.intellij.javaee.ejb;

import com.intellij.jam.model.common.CommonModelManager;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EntityBean;

public class CmrFieldUpdater extends JavaeeFieldUpdater<CmrField> {

  public CmrFieldUpdater(final CmrField field) {
    super(new Dom<CmrField>() {
      public CmrField getDom() {
        return field;
      }
    },
          (EntityBean)CommonModelManager.getInstance().getDomElement(EjbUtil.getEntityBean(field)),
          field.getCmrFieldName().getValue(),
          JavaeeUtil.getDescription(field),
          EjbUtil.findType(field)
    );
  }

}
