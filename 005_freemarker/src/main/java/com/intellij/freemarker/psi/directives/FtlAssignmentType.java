package com.intellij.freemarker.psi.directives;

import com.intellij.openapi.util.Key;
import com.intellij.psi.ResolveState;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

/**
 * The kinds of assignment, narrowest first: local (in a macro or function), assign (in the
 * namespace of the template) and global. Where two assignments to one name compete, the narrower
 * one wins.
 */
public enum FtlAssignmentType {
  /**
   * The order is narrowest first, and range() in allowAssignments depends on it. Reordering
   * changes which kinds each call allows.
   */
  LOCAL, ASSIGN, GLOBAL;

  /**
   * The kinds of assignment a declaration walk may offer; no value means all kinds.
   */
  public static final Key<EnumSet<FtlAssignmentType>> TYPE_KEY = Key.create("FtlAssignmentType.allowed");

  /**
   * Allows only assignments of the given kind or wider, within what the state already allows: an
   * assignment made by a called macro is seen by its caller unless it is local, an imported
   * template's globals are seen by the importing one.
   */
  @NotNull
  public static ResolveState allowAssignments(@NotNull ResolveState state, @NotNull FtlAssignmentType type) {
    // For ASSIGN this gives {ASSIGN, GLOBAL}. A new set each time, so the set already in the state
    // is never changed.
    EnumSet<FtlAssignmentType> allowed = EnumSet.range(type, GLOBAL);
    EnumSet<FtlAssignmentType> current = state.get(TYPE_KEY);
    if (current != null) {
      // Narrowing only ever shrinks the set: {GLOBAL} already allowed plus ASSIGN gives {GLOBAL}.
      // The result can be empty, which then allows nothing.
      allowed.retainAll(current);
    }
    return state.put(TYPE_KEY, allowed);
  }

  public static boolean isAssignmentAllowed(@NotNull ResolveState state, @NotNull FtlAssignmentType type) {
    EnumSet<FtlAssignmentType> allowed = state.get(TYPE_KEY);
    // No set in the state means the walk is not limited.
    return allowed == null || allowed.contains(type);
  }
}
