package com.intellij.spring.data.commons.util.parser;

import com.intellij.openapi.util.TextRange;
import com.intellij.spring.data.commons.util.parser.domain.Sort;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Locates the pieces of a parsed method name in the name's text.
 */
public class SpringDataParserUtil {
  private SpringDataParserUtil() {
  }

  /**
   * Each part with its range in the method name, in name order.
   */
  @NotNull
  public static Map<Part, TextRange> getPartTextRanges(@NotNull PartTree partTree) {
    Map<Part, TextRange> result = new LinkedHashMap<>();
    String source = partTree.getSource();
    int offset = partTree.getPredicateOffset();
    for (Part part : partTree.getParts()) {
      // The search starts after the subject and then after the previous match, so repeated text
      // maps to successive occurrences and the And or Or between parts lies outside every range.
      int start = source.indexOf(part.getSource(), offset);
      // Parsing and searching stop together, so the map may hold fewer entries than there are
      // parts.
      if (start < 0) break;
      int end = start + part.getSource().length();
      // Part has no equals, so keys compare by identity and parts with the same text stay
      // separate.
      result.put(part, TextRange.create(start, end));
      offset = end;
    }
    return result;
  }

  /**
   * Each order of the OrderBy clause with its range in the method name, in name order.
   */
  @NotNull
  public static Map<Sort.Order, TextRange> getSortTextRanges(@NotNull PartTree partTree) {
    Map<Sort.Order, TextRange> result = new LinkedHashMap<>();
    OrderBySource orderBy = partTree.getOrderBySource();
    if (orderBy == null) return result;
    String source = partTree.getSource();
    // The clause is a suffix of the name: "findByNameOrderByAgeDesc" has 24 characters and
    // "AgeDesc" has 7, so the search starts at 17.
    int offset = source.length() - orderBy.getSource().length();
    for (Sort.Order order : orderBy.getOrders()) {
      int start = source.indexOf(order.getSource(), offset);
      if (start < 0) break;
      int end = start + order.getSource().length();
      result.put(order, TextRange.create(start, end));
      offset = end;
    }
    return result;
  }
}
