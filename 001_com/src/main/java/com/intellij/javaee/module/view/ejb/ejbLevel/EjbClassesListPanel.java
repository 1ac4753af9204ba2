package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbWithHome;

/**
 * The classes of a bean: its bean class and, for session and entity beans, its home and component interfaces.
 */
public class EjbClassesListPanel extends EjbPropertiesPanelBase {
  public EjbClassesListPanel(EjbBase ejb) {
    addRow("EJB class:", ejb.getEjbClass());
    if (ejb instanceof EjbWithHome) {
      EjbWithHome withHome = (EjbWithHome)ejb;
      addRow("Home interface:", withHome.getHome());
      addRow("Remote interface:", withHome.getRemote());
      addRow("Local home interface:", withHome.getLocalHome());
      addRow("Local interface:", withHome.getLocal());
    }
  }
}
