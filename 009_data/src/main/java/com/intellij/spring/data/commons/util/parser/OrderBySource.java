/*
 * Splits an OrderBy clause into orders; each order records its direction, whether the direction
 * was written, and the property path resolved against the domain class. toSort hands the same
 * orders to a Sort.
 */
package com.intellij.spring.data.commons.util.parser;

import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.commons.util.parser.domain.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The text after "OrderBy": properties each followed by Asc or Desc, e.g. "LastnameAscAgeDesc". An
 * empty clause (a name ending in "OrderBy") has no orders.
 */
public class OrderBySource {
  /**
   * A zero-width split after Asc or Desc and before an upper-case letter: "LastnameAscAgeDesc"
   * gives "LastnameAsc" and "AgeDesc", while "LastnameAge" stays one part.
   */
  private static final Pattern DIRECTION_SPLIT = Pattern.compile("(?<=Asc|Desc)(?=\\p{Lu})");

  private final String mySource;
  private final List<Sort.Order> myOrders = new ArrayList<>();

  public OrderBySource(@NotNull String clause, @Nullable PsiClass domainClass) {
    mySource = clause;
    for (String part : DIRECTION_SPLIT.split(clause)) {
      // An empty clause splits into one empty string, which is skipped, so there are no orders.
      if (part.isEmpty()) continue;
      Sort.Direction direction = Sort.Direction.ASC;
      boolean given = false;
      String property = part;
      // The length check keeps a part that is exactly "Desc" as a property named Desc with the
      // default ascending order; the check on Asc works the same way.
      if (part.endsWith("Desc") && part.length() > 4) {
        direction = Sort.Direction.DESC;
        given = true;
        property = part.substring(0, part.length() - 4);
      }
      else if (part.endsWith("Asc") && part.length() > 3) {
        given = true;
        property = part.substring(0, part.length() - 3);
      }
      // The part keeps its direction keyword as source; for "AgeDesc" the property is "Age", the
      // direction is DESC and given is true.
      myOrders.add(new Sort.Order(part, direction, given, PropertyPath.from(property, domainClass)));
    }
  }

  @NotNull
  public String getSource() {
    return mySource;
  }

  @NotNull
  public List<Sort.Order> getOrders() {
    // Callers get a read-only view; the list itself is filled only in the constructor.
    return Collections.unmodifiableList(myOrders);
  }

  @NotNull
  public Sort toSort() {
    return new Sort(myOrders);
  }
}
