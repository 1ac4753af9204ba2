package com.intellij.javaee.model.xml.ejb;

/**
 * The finder or select method of a query.
 */
public interface QueryMethod extends NamedMethod {
}
