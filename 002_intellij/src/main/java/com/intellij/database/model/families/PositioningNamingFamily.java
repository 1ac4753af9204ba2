package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicNamedElement;

/**
 * Named children with positions, such as columns.
 */
public interface PositioningNamingFamily<E extends BasicArrangedElement & BasicNamedElement>
  extends PositioningFamily<E>, NamingFamily<E> {
}
