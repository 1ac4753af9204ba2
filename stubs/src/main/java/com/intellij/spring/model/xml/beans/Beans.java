// Stand-in for the host's Spring plug-in: the <beans> root of a Spring XML file.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.SubTagList;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface Beans extends DomElement {
  @NotNull
  @SubTagList("bean")
  List<SpringBean> getBeans();
}
