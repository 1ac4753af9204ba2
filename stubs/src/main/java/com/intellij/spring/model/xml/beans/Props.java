// Stand-in for the host's Spring plug-in: a <props> element.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.SubTagList;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface Props extends DomElement {
  @NotNull
  @SubTagList("prop")
  List<Prop> getProps();
}
