package com.intellij.javaee.oss.editor;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;

/**
 * A column of a section of a vendor descriptor editor: one value of each element of the section.
 */
public abstract class JavaeeSectionInfo<T extends DomElement> extends ColumnInfo<T, String> {
  protected JavaeeSectionInfo(String name) {
    // The name is the column's header in the section's table.
    super(name);
  }
}
