/*
 * Mutable HSQL model whose modify overload fixes the root type, so modifiers are applied against
 * an HsqlModRoot.
 */
package com.intellij.database.model.hsql;

import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

public interface HsqlModModel extends HsqlModel, BasicModModel {
  default void modify(@NotNull ModelModifier<? super HsqlModRoot> modifier) { modify(HsqlModRoot.class, modifier); }
}
