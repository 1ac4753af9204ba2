/*
 * Holds the orders parsed from an OrderBy clause as a list that cannot be changed. Each Order
 * keeps its text as written, its direction, whether that direction was written in the name, and
 * the property path it sorts by.
 */
package com.intellij.spring.data.commons.util.parser.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The orders of an OrderBy clause.
 */
public class Sort {
  private final List<Order> myOrders;

  public Sort(@NotNull List<Order> orders) {
    // Copying before wrapping keeps later changes to the caller's list out of this Sort, and the
    // wrapper rejects changes made through getOrders.
    myOrders = Collections.unmodifiableList(new ArrayList<>(orders));
  }

  @NotNull
  public List<Order> getOrders() {
    return myOrders;
  }

  public enum Direction {
    ASC, DESC
  }

  /**
   * One property to sort by, with its direction (ascending when not written).
   */
  public static class Order {
    private final String mySource;
    private final Direction myDirection;
    /**
     * Separates a direction written in the name from one the caller filled in, so a written Asc
     * can be told apart from the default.
     */
    private final boolean myDirectionGiven;
    private final PropertyPath myPropertyPath;

    public Order(@NotNull String source, @NotNull Direction direction, boolean directionGiven, @NotNull PropertyPath propertyPath) {
      mySource = source;
      myDirection = direction;
      myDirectionGiven = directionGiven;
      myPropertyPath = propertyPath;
    }

    /**
     * The order as written, e.g. "NameDesc".
     */
    @NotNull
    public String getSource() {
      return mySource;
    }

    @NotNull
    public Direction getDirection() {
      return myDirection;
    }

    public boolean isDirectionGiven() {
      return myDirectionGiven;
    }

    @NotNull
    public PropertyPath getPropertyPath() {
      return myPropertyPath;
    }

    @Override
    public String toString() {
      // Gives, for example, "address.city: DESC" for a path address.city sorted descending.
      return myPropertyPath.toDotPath() + ": " + myDirection;
    }
  }
}
