package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import java.util.function.BiConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A naming identifying family that can be changed.
 */
public interface ModNamingIdentifyingFamily<E extends BasicModNamedElement & BasicModIdentifiedElement>
  extends NamingIdentifyingFamily<E>, ModNamingFamily<E>, ModIdentifyingFamily<E> {
  /**
   * The child with the id (renamed to the name when it was renamed), or the child with the name and no id yet
   * (which takes the id); created when none fits. The result is no longer sync-pending.
   */
  @NotNull
  E renew(long objectId, String name);

  /** For ids the database keeps as int (Sybase, SQL Server). */
  @NotNull
  default E renew(int objectId, String name) {
    // Widening keeps the sign, e.g. -1 stays -1, so this renews the same child as the long
    // overload would.
    return renew((long)objectId, name);
  }

  /** As {@link #renew(long, String)}; tells the handler the old and new name when the child was renamed. */
  @NotNull
  E renew(long objectId, String name, @NotNull BiConsumer<String, String> renameHandler);
}
