package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;

/**
 * The methods nobody may call.
 */
public interface ExcludeList extends MethodContainer, DescriptionOwner {
}
