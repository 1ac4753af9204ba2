/*
 * Models a welcome-file-list element, whose only children are welcome-file entries read as a list
 * of strings.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTagList;

import java.util.List;

/**
 * A welcome-file-list.
 */
public interface WelcomeFileList extends JavaeeDomModelElement {
  @SubTagList("welcome-file")
  List<GenericDomValue<String>> getWelcomeFiles();
}
