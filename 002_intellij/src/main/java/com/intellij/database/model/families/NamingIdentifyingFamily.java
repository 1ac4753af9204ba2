package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;

/**
 * Named children with object ids.
 */
public interface NamingIdentifyingFamily<E extends BasicNamedElement & BasicIdentifiedElement>
  extends NamingFamily<E>, IdentifyingFamily<E> {
}
