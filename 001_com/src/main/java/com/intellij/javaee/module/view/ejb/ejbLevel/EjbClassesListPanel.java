/*
 * Shows a bean's class names as rows bound to its descriptor values, plus a button that opens the
 * EJB classes dialog on an EjbDataHolder built from the bean. When the dialog ends with OK, the
 * edited names are written back inside one write command on the descriptor's file, and then the
 * rows are reset from the model. The rows and the write-back both cover the home and component
 * interfaces of EjbWithHome beans. The write-back also covers the service endpoint of a session
 * bean and the primary key class of an entity bean.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbWithHome;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.JButton;

import org.jetbrains.annotations.NotNull;

/**
 * The classes of a bean: its bean class and, for session and entity beans, its home and component interfaces. The
 * button changes them in the EJB classes dialog, which offers to make the classes that don't exist.
 */
public class EjbClassesListPanel extends EjbPropertiesPanelBase {
  public EjbClassesListPanel(final EjbBase ejb) {
    addRow("EJB class:", ejb.getEjbClass());
    // Beans that are not EjbWithHome get only the bean class row, and the write-back below skips
    // the interfaces for them too.
    if (ejb instanceof EjbWithHome) {
      EjbWithHome withHome = (EjbWithHome)ejb;
      addRow("Home interface:", withHome.getHome());
      addRow("Remote interface:", withHome.getRemote());
      addRow("Local home interface:", withHome.getLocalHome());
      addRow("Local interface:", withHome.getLocal());
    }
    JButton change = new JButton(J2EEBundle.message("message.title.change.ejb.classes") + "...");
    change.addActionListener(e -> changeClasses(ejb));
    getComponent().add(change);
  }

  /** The names given in the dialog are written to the bean's descriptor entry on OK. */
  private void changeClasses(final EjbBase ejb) {
    final EjbDataHolder info = new EjbDataHolder(ejb);
    // showAndGet is false on cancel, so nothing is written and the rows keep showing the current
    // descriptor values.
    if (!new EjbClassesPropertiesDialog(EjbModuleUtil.getEjbFacet(ejb), info, J2EEBundle.message("message.title.change.ejb.classes"),
                                        ejb.getManager().getProject(), ejb).showAndGet()) return;
    // Every change to the descriptor happens inside this command, which is bound to the bean's
    // containing file.
    new WriteCommandAction(ejb.getManager().getProject(), ejb.getContainingFile()) {
      protected void run(@NotNull Result result) {
        // The bean class is written as given, while the optional names below go through nullize.
        ejb.getEjbClass().setStringValue(info.getClassName());
        if (ejb instanceof EjbWithHome) {
          EjbWithHome withHome = (EjbWithHome)ejb;
          // StringUtil.nullize turns an empty name into null, so a cleared field sets the value to
          // null instead of to an empty string.
          withHome.getHome().setStringValue(StringUtil.nullize(info.getRemoteHomeInterfaceName()));
          withHome.getRemote().setStringValue(StringUtil.nullize(info.getRemoteInterfaceName()));
          withHome.getLocalHome().setStringValue(StringUtil.nullize(info.getLocalHomeInterfaceName()));
          withHome.getLocal().setStringValue(StringUtil.nullize(info.getLocalInterfaceName()));
        }
        if (ejb instanceof SessionBean) ((SessionBean)ejb).getServiceEndpoint().setStringValue(StringUtil.nullize(info.getServiceEndpointInterface()));
        if (ejb instanceof EntityBean) ((EntityBean)ejb).getPrimKeyClass().setStringValue(StringUtil.nullize(info.getPKClassName()));
      }
    }.execute();
    // reset reloads every bound row from the descriptor, so the panel shows the names just
    // written.
    reset();
  }
}
