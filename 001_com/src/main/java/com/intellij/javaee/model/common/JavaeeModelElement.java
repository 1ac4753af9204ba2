package com.intellij.javaee.model.common;

import com.intellij.jam.model.common.CommonModelElement;

/**
 * An element of a Java EE model: read from a deployment descriptor, from annotations, or merged from both.
 */
public interface JavaeeModelElement extends CommonModelElement {
}
