/*
 * Represents one enterprise bean of an EJB facet as a virtual file, identified by a facet pointer,
 * a type string and the bean's name. findFile maps a live bean to its file: it builds a path from
 * the facet, type and name and asks the framework file system for that path. findElement goes the
 * other way and looks the name up in the facet's module. The type string picks the label and icon
 * shown for the file.
 */
package com.intellij.javaee.module.view.ejb.editor;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.openapi.project.Project;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class EjbAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<EjbFacet> implements EjbAsVirtualFile {
  @NonNls
  public static final String ENTITY_TYPE = "EntityEjb";
  @NonNls
  public static final String SESSION_TYPE = "SessionEjb";
  @NonNls
  public static final String MESSAGE_TYPE = "MessageEjb";

  EjbAsVirtualFileImpl(FacetPointer<EjbFacet> pointer, final String type, final String ejbName) {
    super(pointer, type, ejbName);
  }

  @Override
  @Nullable
  public EnterpriseBean findElement(final Project project){
    // The bean is resolved again on each call instead of being held, and a missing facet yields
    // null; the project argument is not used.
    final JavaeeFacet facet = findFacet();
    if (facet == null) {
      return null;
    }
    return EjbUtil.findEjbByName(facet.getModule(), getElementName());
  }

  @Override
  public String getPresentableName() {
    final String ejbTypeName;
    if (myElementType.equals(SESSION_TYPE)) {
      ejbTypeName = J2EEBundle.message("ejb.type.session.bean");
    }
    else if (myElementType.equals(ENTITY_TYPE)) {
      ejbTypeName = J2EEBundle.message("ejb.type.entity.bean");
    }
    else if (myElementType.equals(MESSAGE_TYPE)) {
      ejbTypeName = J2EEBundle.message("ejb.type.message.driven.bean");
    }
    else {
      ejbTypeName = null;
    }
    // For example, a session bean named Cart gives the bundle's session-bean label, a space, then
    // Cart in single quotes.
    return ejbTypeName + " '" + getElementName() + "'";
  }

  @Override
  @Nullable
  public Icon getIcon() {
    if (myElementType.equals(SESSION_TYPE)) {
      return JavaeeIcons.SESSION_BEAN;
    }
    else if (myElementType.equals(ENTITY_TYPE)) {
      return JavaeeIcons.ENTITY_BEAN;
    }
    else if (myElementType.equals(MESSAGE_TYPE)) {
      return JavaeeIcons.MESSAGE_BEAN;
    }
    return null;
  }

  @Nullable
  public static EjbAsVirtualFileImpl findFile(EnterpriseBean enterpriseBean) {
    // Invalid beans and beans not under an EJB facet have no file.
    if (!enterpriseBean.isValid()){
      return null;
    }
    EjbFacet ejbFacet = EjbModuleUtil.getEjbFacet(enterpriseBean);
    if (ejbFacet == null) {
      return null;
    }
    String ejbName = enterpriseBean.getEjbName().getValue();
    // The bean's interface decides the type string, tested in the order entity, session, then
    // message-driven, matching the constants EjbFileProvider accepts.
    String type = enterpriseBean instanceof EntityBean ? ENTITY_TYPE :
                  enterpriseBean instanceof SessionBean ? SESSION_TYPE :
                  enterpriseBean instanceof MessageDrivenBean ? MESSAGE_TYPE : null;
    String path = getPath(ejbFacet, type, ejbName);

    // The file comes from the shared J2EE framework file-system instance rather than being
    // constructed here, and is cast to this class.
    return (EjbAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }
}
