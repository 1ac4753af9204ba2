/*
 * Maps a version tag: its column and, for date types, a temporal type read as a TemporalType
 * constant.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * A version attribute.
 */
public interface Version extends AttributeBase, com.intellij.javaee.model.common.persistence.mapping.Version {

  @SubTag("column")
  Column getColumn();

  @SubTag("temporal")
  GenericDomValue<TemporalType> getTemporal();

}
