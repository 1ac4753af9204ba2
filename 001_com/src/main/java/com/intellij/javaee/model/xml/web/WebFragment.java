package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.GenericDomValue;

/**
 * The root of web-fragment.xml: a web.xml part shipped in a library.
 */
public interface WebFragment extends WebApp {
  /**
   * Only the fragment has a name; everything else is as in web.xml.
   */
  GenericDomValue<String> getName();
}
