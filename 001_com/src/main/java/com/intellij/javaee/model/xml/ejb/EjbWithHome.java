package com.intellij.javaee.model.xml.ejb;

import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;

/**
 * A session or entity bean of ejb-jar.xml, with home and component interfaces.
 */
public interface EjbWithHome extends EjbBase, com.intellij.javaee.model.common.ejb.EjbWithHome {
  /**
   * Home and remote make up the remote view; local home and local make up the local view.
   */
  GenericDomValue<PsiClass> getHome();

  GenericDomValue<PsiClass> getRemote();

  GenericDomValue<PsiClass> getLocalHome();

  GenericDomValue<PsiClass> getLocal();
}
