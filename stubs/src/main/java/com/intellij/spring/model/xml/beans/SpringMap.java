// Stand-in for the host's Spring plug-in: a <map> element.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.SubTagList;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface SpringMap extends DomElement {
  @NotNull
  @SubTagList("entry")
  List<SpringEntry> getEntries();
}
