/*
 * Holds the beans of ejb-jar.xml in three repeated tags, one for each bean kind. Each list reads
 * that kind in document order, and each add method appends a new bean of that kind.
 */
package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.common.ejb.EnterpriseBeanSet;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * The enterprise-beans of ejb-jar.xml.
 */
public interface EnterpriseBeans extends JavaeeDomModelElement, EnterpriseBeanSet {
  /**
   * The lists are split by kind, so a caller that needs all beans must combine the three.
   */
  @SubTagList("session")
  List<SessionBean> getSessions();

  @SubTagList("entity")
  List<EntityBean> getEntities();

  @SubTagList("message-driven")
  List<MessageDrivenBean> getMessageDrivens();

  @SubTagList("session")
  SessionBean addSession();

  @SubTagList("entity")
  EntityBean addEntity();

  @SubTagList("message-driven")
  MessageDrivenBean addMessageDriven();

  /** The interceptor classes bound to all beans (interceptor bindings for "*"). */
  List<GenericDomValue<PsiClass>> getDefaultInterceptors();
}
