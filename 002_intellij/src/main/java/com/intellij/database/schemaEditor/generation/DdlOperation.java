/*
 * Names one kind of DDL step together with the operations it also counts as. The constructor
 * flattens its arguments into an insertion-ordered set, adding each given operation and then that
 * operation's own interfaces, so duplicates are dropped. Because each argument's array is already
 * flattened this way, getInterfaces holds the full transitive set: an operation built from ALTER
 * would get [ALTER, RENAME]. Instances do not override equals, and DdlOperationKey compares them
 * with ==, so the shared constants are the identities that matter. DdlOperationSupport lets
 * callers ask whether an operation applies to a specific object or only to an object kind.
 */
package com.intellij.database.schemaEditor.generation;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DdlOperation {
  @NotNull private final String myName;
  @NotNull private final DdlOperation[] myInterfaces;

  public DdlOperation(@NotNull String name, @NotNull DdlOperation @NotNull ... ifaces) {
    myName = name;
    Set<DdlOperation> allIfaces = ContainerUtil.newLinkedHashSet();
    for (DdlOperation op : ifaces) {
      allIfaces.add(op);
      Collections.addAll(allIfaces, op.getInterfaces());
    }
    myInterfaces = allIfaces.toArray(new DdlOperation[0]);
  }

  @Override
  public String toString() {
    return myName;
  }

  @NotNull
  public DdlOperation @NotNull [] getInterfaces() {
    return myInterfaces;
  }

  public static final DdlOperation ANY_OP = new DdlOperation("any");
  public static final DdlOperation CREATE = new DdlOperation("create");
  public static final DdlOperation DROP = new DdlOperation("drop");
  public static final DdlOperation POST_RENAME = new DdlOperation("post-rename");
  public static final DdlOperation RENAME = new DdlOperation("rename");
  public static final DdlOperation ALTER = new DdlOperation("alter", RENAME);
  public static final DdlOperation ALTER_COMMENT = new DdlOperation("alter-comment");
  public static final DdlOperation TEMPORARY_RENAME = new DdlOperation("temporary-rename", RENAME);
  public static final DdlOperation BEGIN_TRANSACTION = new DdlOperation("begin-transaction");
  public static final DdlOperation COMMIT = new DdlOperation("commit");

  /**
   * isSupported judges a concrete object, while isSupportedLight needs only the object kind.
   */
  public interface DdlOperationSupport {
    boolean isSupported(@NotNull DdlOperation op, @NotNull DeObject obj);
    boolean isSupportedLight(@NotNull DdlOperation op, @NotNull ObjectKind kind);
  }
}
