/*
 * Maps what an entity and a mapped superclass share: id class, listener settings, one tag per
 * lifecycle callback, and named queries. Single tags use @SubTag, and repeated ones use a getter
 * and adder pair under @SubTagList.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * An entity or mapped superclass of orm.xml.
 */
public interface EntityBase extends PersistentObjectBase, com.intellij.javaee.model.common.persistence.mapping.EntityBase {

  @SubTag("id-class")
  IdClass getIdClass();

  /**
   * Indicator tags are true when the empty tag is present and false when it is absent, so there is
   * no written form for false.
   */
  @SubTag(value = "exclude-default-listeners", indicator = true)
  GenericDomValue<Boolean> getExcludeDefaultListeners();

  @SubTag(value = "exclude-superclass-listeners", indicator = true)
  GenericDomValue<Boolean> getExcludeSuperclassListeners();

  @SubTag("entity-listeners")
  EntityListeners getEntityListeners();

  /**
   * Each lifecycle event has its own single tag holding a LifecycleCallback, so at most one method
   * per event is modelled here.
   */
  @SubTag("pre-persist")
  LifecycleCallback getPrePersist();

  @SubTag("post-persist")
  LifecycleCallback getPostPersist();

  @SubTag("pre-remove")
  LifecycleCallback getPreRemove();

  @SubTag("post-remove")
  LifecycleCallback getPostRemove();

  @SubTag("pre-update")
  LifecycleCallback getPreUpdate();

  @SubTag("post-update")
  LifecycleCallback getPostUpdate();

  @SubTag("post-load")
  LifecycleCallback getPostLoad();

  @SubTagList("named-query")
  List<NamedQuery> getNamedQueries();

  @SubTagList("named-query")
  NamedQuery addNamedQuery();

  @SubTagList("named-native-query")
  List<NamedNativeQuery> getNamedNativeQueries();

  @SubTagList("named-native-query")
  NamedNativeQuery addNamedNativeQuery();

}
