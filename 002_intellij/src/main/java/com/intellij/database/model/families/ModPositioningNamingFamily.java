package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A positioning naming family that can be changed.
 */
public interface ModPositioningNamingFamily<E extends BasicModArrangedElement & BasicModNamedElement>
  extends PositioningNamingFamily<E>, ModPositioningFamily<E>, ModNamingFamily<E> {
  /**
   * The child with the position and the name: found by both, or by the position when it has no name, or by the
   * name when it has no position (then it takes the position); created when none fits.
   */
  E renewAt(short position, @NotNull String name);
}
