package com.intellij.javaee.web;

/**
 * What is known of the servlet mapping a path goes through, handed to a {@link CustomServletReferenceProvider}.
 */
public class ServletMappingInfo {
}
