/*
 * Holds the editable state of one bean taken from its ejb-jar.xml element. The constructor gives
 * the base class the module, all of the module's beans and the bean's name. It then copies the
 * settings that fit the bean's kind: interface names for beans with homes, the key class and
 * persistence for entities, the endpoint and session type for session beans. Settings that don't
 * fit stay null or false. Setters change only this holder, and createClass makes a class from a
 * file template, creating package directories under a source root as needed.
 */
package com.intellij.javaee;

import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbCommonModelUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbWithHome;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

/**
 * What the EJB dialogs edit for a bean of ejb-jar.xml: its kind, name and class names, whether it has local and remote
 * views, and the persistence and session settings; it makes the classes the bean names from their file templates.
 */
public class EjbDataHolder extends NewAbstractDataHolder {
  private final EjbFacet myEjbFacet;
  private final EjbType myEjbType;
  private String myLocalHomeInterfaceName;
  private String myLocalInterfaceName;
  private String myRemoteHomeInterfaceName;
  private String myRemoteInterfaceName;
  private String myServiceEndpointInterface;
  private String myPKClassName;
  private boolean myGenerateLocal;
  private boolean myGenerateRemote;
  private PersistenceType myPersistenceType;
  private CmpVersion myCmpVersion;
  private SessionType mySessionType;

  public EjbDataHolder(EjbBase ejb) {
    super(ejb.getModule(), EjbCommonModelUtil.getAllEjbs(ejb.getModule().getProject(), ejb.getModule(), null),
          ejb.getEjbName().getValue());
    myEjbFacet = EjbModuleUtil.getEjbFacet(ejb);
    myEjbType = EjbType.getEjbType(ejb);
    setName(ejb.getEjbName().getValue());
    setClassName(ejb.getEjbClass().getStringValue());
    if (ejb instanceof EjbWithHome) {
      final EjbWithHome withHome = (EjbWithHome)ejb;
      myLocalHomeInterfaceName = withHome.getLocalHome().getStringValue();
      myLocalInterfaceName = withHome.getLocal().getStringValue();
      myRemoteHomeInterfaceName = withHome.getHome().getStringValue();
      myRemoteInterfaceName = withHome.getRemote().getStringValue();
      // Generation of a view starts on when either interface of its pair is named; e.g. a bean
      // with only a local-home interface gets generateLocal true and generateRemote false.
      myGenerateLocal = myLocalHomeInterfaceName != null || myLocalInterfaceName != null;
      myGenerateRemote = myRemoteHomeInterfaceName != null || myRemoteInterfaceName != null;
    }
    if (ejb instanceof EntityBean) {
      final EntityBean entity = (EntityBean)ejb;
      // Only entity beans set these three fields; the getters for persistence type and CMP version
      // are marked nullable.
      myPKClassName = entity.getPrimKeyClass().getStringValue();
      myPersistenceType = entity.getPersistenceType().getValue();
      myCmpVersion = entity.getCmpVersion().getValue();
    }
    if (ejb instanceof SessionBean) {
      final SessionBean session = (SessionBean)ejb;
      // Only session beans set the endpoint and session type; for other kinds they stay null.
      myServiceEndpointInterface = session.getServiceEndpoint().getStringValue();
      mySessionType = session.getSessionType().getValue();
    }
  }

  /**
   * Makes the class of the qualified name from the file template, in the package's directory under the source root
   * (created when missing).
   */
  @Nullable
  public PsiClass createClass(String className, String templateName, PsiDirectory sourceRoot) throws IncorrectOperationException {
    PsiDirectory directory = sourceRoot;
    // Only a dot after the first character separates a package; a name with no dot goes straight
    // into the source root. E.g. "a.b.Shop" walks or creates a, then b.
    final int dot = className.lastIndexOf('.');
    if (dot > 0) {
      // Each package segment is reused when it exists and created otherwise, one level at a time.
      for (String name : className.substring(0, dot).split("\\.")) {
        final PsiDirectory subdirectory = directory.findSubdirectory(name);
        directory = subdirectory != null ? subdirectory : directory.createSubdirectory(name);
      }
    }
    // The template call gets the full qualified name and the module held by the base class.
    return CreateClassUtil.createClassFromCustomTemplate(directory, myModule, className, templateName);
  }

  /** The simple name proposed for a new primary key class: the bean's name followed by PK. */
  public String createPrimaryKeyClassName() {
    // E.g. the name "Order" gives "OrderPK"; no package is added.
    return getName() + "PK";
  }

  protected String getDefaultName() {
    return myEjbType.name();
  }

  protected String getObjectName(Object o) {
    // An unchecked cast: anything other than an EnterpriseBean throws ClassCastException.
    return ((EnterpriseBean)o).getEjbName().getValue();
  }

  public com.intellij.openapi.module.Module getModule() {
    return myModule;
  }

  @Nullable
  public EjbFacet getEjbFacet() {
    return myEjbFacet;
  }

  public EjbType getEjbType() {
    return myEjbType;
  }

  public String getLocalHomeInterfaceName() {
    return myLocalHomeInterfaceName;
  }

  public void setLocalHomeInterfaceName(String name) {
    myLocalHomeInterfaceName = name;
  }

  public String getLocalInterfaceName() {
    return myLocalInterfaceName;
  }

  public void setLocalInterfaceName(String name) {
    myLocalInterfaceName = name;
  }

  public String getRemoteHomeInterfaceName() {
    return myRemoteHomeInterfaceName;
  }

  public void setRemoteHomeInterfaceName(String name) {
    myRemoteHomeInterfaceName = name;
  }

  public String getRemoteInterfaceName() {
    return myRemoteInterfaceName;
  }

  public void setRemoteInterfaceName(String name) {
    myRemoteInterfaceName = name;
  }

  public String getServiceEndpointInterface() {
    return myServiceEndpointInterface;
  }

  public void setServiceEndpointInterface(String name) {
    myServiceEndpointInterface = name;
  }

  public String getPKClassName() {
    return myPKClassName;
  }

  public void setPKClassName(String name) {
    myPKClassName = name;
  }

  public boolean isGenerateLocal() {
    // Set from the descriptor in the constructor and later only through setGenerateLocal; changing
    // an interface name does not update it.
    return myGenerateLocal;
  }

  public void setGenerateLocal(boolean generateLocal) {
    myGenerateLocal = generateLocal;
  }

  public boolean isGenerateRemote() {
    // Like generateLocal, changed only by its setter after construction.
    return myGenerateRemote;
  }

  public void setGenerateRemote(boolean generateRemote) {
    myGenerateRemote = generateRemote;
  }

  @Nullable
  public PersistenceType getPersistenceType() {
    return myPersistenceType;
  }

  @Nullable
  public CmpVersion getCmpVersion() {
    return myCmpVersion;
  }

  @Nullable
  public SessionType getSessionType() {
    return mySessionType;
  }
}
