/*
 * Pairs the column infos for T with the list of T values they describe.
 */
package com.intellij.javaee.oss.editor;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface JavaeeSection<T extends DomElement> {
  JavaeeSectionInfo<T>[] createColumnInfos();

  List<T> getValues();
}
