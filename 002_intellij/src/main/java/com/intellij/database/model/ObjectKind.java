package com.intellij.database.model;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Kind of a database object: table, column, schema... A kind has an upper-case name ("FOREIGN KEY")
 * and a code ("foreign-key") used in serialized models and file names. Kinds are compared by
 * identity; every kind created registers its code in {@link #ourKinds} (the first one wins).
 */
public class ObjectKind implements Comparable<ObjectKind> {
  /** Code to kind. */
  public static final Map<String, ObjectKind> ourKinds = new ConcurrentHashMap<>();

  /**
   * Atomic, so kinds built on several threads never share an order value.
   */
  private static final AtomicInteger ourOrderCounter = new AtomicInteger();

  /**
   * The order of these lines sets each kind's order value; moving one changes how kinds sort.
   */
  public static final ObjectKind NONE = new ObjectKind("NONE");
  public static final ObjectKind ROOT = new ObjectKind("ROOT");
  public static final ObjectKind DATABASE = new ObjectKind("DATABASE");
  public static final ObjectKind SCHEMA = new ObjectKind("SCHEMA");
  public static final ObjectKind COLLATION = new ObjectKind("COLLATION");
  public static final ObjectKind SEQUENCE = new ObjectKind("SEQUENCE");
  public static final ObjectKind ALIAS_TYPE = new ObjectKind("ALIAS TYPE");
  public static final ObjectKind OBJECT_TYPE = new ObjectKind("OBJECT TYPE");
  public static final ObjectKind COLLECTION_TYPE = new ObjectKind("COLLECTION TYPE");
  public static final ObjectKind TABLE_TYPE = new ObjectKind("TABLE TYPE");
  public static final ObjectKind CLUSTER = new ObjectKind("CLUSTER");
  public static final ObjectKind TABLE = new ObjectKind("TABLE");
  public static final ObjectKind VIRTUAL_TABLE = new ObjectKind("VIRTUAL TABLE");
  public static final ObjectKind VIEW = new ObjectKind("VIEW");
  public static final ObjectKind MAT_VIEW = new ObjectKind("MAT VIEW");
  public static final ObjectKind MAT_LOG = new ObjectKind("MAT LOG");
  public static final ObjectKind OBJECT_ATTRIBUTE = new ObjectKind("OBJECT ATTRIBUTE");
  public static final ObjectKind COLUMN = new ObjectKind("COLUMN");
  public static final ObjectKind KEY = new ObjectKind("KEY");
  public static final ObjectKind INDEX = new ObjectKind("INDEX");
  public static final ObjectKind FOREIGN_KEY = new ObjectKind("FOREIGN KEY");
  public static final ObjectKind CHECK = new ObjectKind("CHECK");
  public static final ObjectKind RULE = new ObjectKind("RULE");
  public static final ObjectKind TRIGGER = new ObjectKind("TRIGGER");
  public static final ObjectKind PACKAGE = new ObjectKind("PACKAGE");
  public static final ObjectKind BODY = new ObjectKind("BODY");
  public static final ObjectKind ROUTINE = new ObjectKind("ROUTINE");
  public static final ObjectKind OPERATOR = new ObjectKind("OPERATOR");
  public static final ObjectKind ARGUMENT = new ObjectKind("ARGUMENT");
  public static final ObjectKind VARIABLE = new ObjectKind("VARIABLE");
  public static final ObjectKind SYNONYM = new ObjectKind("SYNONYM");
  public static final ObjectKind DB_LINK = new ObjectKind("DB LINK");
  public static final ObjectKind UNKNOWN_OBJECT = new ObjectKind("UNKNOWN OBJECT");

  private final String myName;
  private final String myCode;
  /** Declaration order, 1-based; scripting sorts objects of different kinds by it. */
  public final int order;

  public ObjectKind(@NotNull String name) {
    // Normalizes the name: "foreign_key" and "Foreign-Key" both become "FOREIGN KEY" with code
    // "foreign-key"; English casing keeps this locale-independent.
    myName = name.trim().toUpperCase(Locale.ENGLISH).replace('_', ' ').replace('-', ' ');
    myCode = myName.toLowerCase(Locale.ENGLISH).replace(' ', '-');
    // Numbered in construction order: NONE gets 1, ROOT 2, and so on; kinds made later get higher
    // numbers.
    order = ourOrderCounter.incrementAndGet();
    // A later kind with a code already taken keeps its own order but is not registered.
    ourKinds.putIfAbsent(myCode, this);
  }

  /** Upper-case name with spaces, e.g. "FOREIGN KEY". */
  @NotNull
  public String name() {
    return myName;
  }

  /** The same as {@link #name()}. */
  @NotNull
  public String getName() {
    return myName;
  }

  /** Lower-case code with dashes, e.g. "foreign-key". */
  @NotNull
  public String code() {
    return myCode;
  }

  @Override
  public int compareTo(@NotNull ObjectKind o) {
    // Sorts by declaration order, not by name.
    return Integer.compare(order, o.order);
  }

  @Override
  public String toString() {
    // Prints the code, not the upper-case name.
    return myCode;
  }
}
