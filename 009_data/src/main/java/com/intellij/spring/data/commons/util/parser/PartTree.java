package com.intellij.spring.data.commons.util.parser;

import com.intellij.psi.PsiClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A derived query method name split into its subject ("findDistinctTop3By"), its criteria (parts
 * joined by Or, each of parts joined by And) and its OrderBy clause, e.g.
 * findByLastnameAndAgeGreaterThanOrderByAgeDesc.
 */
public class PartTree {
  /**
   * An Or or And counts only before an uppercase or non-ASCII character, so "OriginOrAge" splits
   * only before "Age".
   */
  private static final String KEYWORD_TEMPLATE = "(%s)(?=(\\p{Lu}|\\P{InBASIC_LATIN}))";
  private static final String QUERY_PATTERN = "find|read|get|query|search|stream";
  private static final String COUNT_PATTERN = "count";
  private static final String EXISTS_PATTERN = "exists";
  private static final String DELETE_PATTERN = "delete|remove";
  private static final String ORDER_BY = "OrderBy";

  /**
   * The subject of a derived query: a verb, optional Distinct/First/Top/entity words, then "By".
   */
  public static final Pattern PREFIX_TEMPLATE =
    Pattern.compile("^(" + QUERY_PATTERN + "|" + COUNT_PATTERN + "|" + EXISTS_PATTERN + "|" + DELETE_PATTERN + ")((\\p{Lu}.*?))??By");

  private static final Pattern OR = Pattern.compile(String.format(KEYWORD_TEMPLATE, "Or"));
  private static final Pattern AND = Pattern.compile(String.format(KEYWORD_TEMPLATE, "And"));
  private static final String ALL_IGNORE_CASE = "AllIgnoreCase";
  private static final String ALL_IGNORING_CASE = "AllIgnoringCase";

  private final String mySource;
  private final Subject mySubject;
  private final List<OrPart> myOrParts = new ArrayList<>();
  private final OrderBySource myOrderBySource;
  private final boolean myAlwaysIgnoreCase;
  private final int myPredicateOffset;

  public PartTree(@NotNull String source, @Nullable PsiClass domainClass) {
    mySource = source;
    Matcher matcher = PREFIX_TEMPLATE.matcher(source);
    String predicate;
    if (matcher.find()) {
      mySubject = new Subject(matcher.group(0));
      // group(0) includes the closing "By".
      predicate = source.substring(matcher.group(0).length());
    }
    else {
      // Without a known verb the whole name is read as criteria.
      mySubject = new Subject("");
      predicate = source;
    }
    // The length of the subject; part ranges are searched from here.
    myPredicateOffset = source.length() - predicate.length();

    // The first "OrderBy" splits the name, so "NameOrderByAgeDesc" gives the criteria "Name" and
    // the clause "AgeDesc".
    int orderBy = predicate.indexOf(ORDER_BY);
    String criteria = orderBy >= 0 ? predicate.substring(0, orderBy) : predicate;
    myOrderBySource = orderBy >= 0 ? new OrderBySource(predicate.substring(orderBy + ORDER_BY.length()), domainClass) : null;

    boolean ignoreAll = false;
    // AllIgnoreCase counts only at the end of the criteria, that is before any OrderBy.
    for (String suffix : new String[]{ALL_IGNORE_CASE, ALL_IGNORING_CASE}) {
      if (criteria.endsWith(suffix)) {
        criteria = criteria.substring(0, criteria.length() - suffix.length());
        ignoreAll = true;
        break;
      }
    }
    myAlwaysIgnoreCase = ignoreAll;

    // Without this guard "findByOrderByAge" would gain one empty Or branch, because splitting ""
    // yields [""].
    if (!criteria.isEmpty()) {
      for (String or : OR.split(criteria)) {
        myOrParts.add(new OrPart(or, domainClass, ignoreAll));
      }
    }
  }

  @NotNull
  public String getSource() {
    return mySource;
  }

  @NotNull
  public Subject getSubject() {
    return mySubject;
  }

  /**
   * The parts in the order they are written, across all Or branches.
   */
  @NotNull
  public Iterable<Part> getParts() {
    // A new flattened list is built on each call.
    List<Part> result = new ArrayList<>();
    for (OrPart orPart : myOrParts) result.addAll(orPart.getParts());
    return result;
  }

  @NotNull
  public List<OrPart> getOrParts() {
    return Collections.unmodifiableList(myOrParts);
  }

  /**
   * The OrderBy clause, or null when the name has none.
   */
  @Nullable
  public OrderBySource getOrderBySource() {
    return myOrderBySource;
  }

  public boolean isAlwaysIgnoreCase() {
    return myAlwaysIgnoreCase;
  }

  /**
   * Where the criteria start in the method name (after the subject).
   */
  int getPredicateOffset() {
    return myPredicateOffset;
  }

  /**
   * The parts of one Or branch, joined by And.
   */
  public static class OrPart {
    private final String mySource;
    private final List<Part> myParts = new ArrayList<>();

    OrPart(@NotNull String source, @Nullable PsiClass domainClass, boolean alwaysIgnoreCase) {
      mySource = source;
      for (String and : AND.split(source)) {
        if (!and.isEmpty()) myParts.add(new Part(and, domainClass, alwaysIgnoreCase));
      }
    }

    @NotNull
    public String getSource() {
      return mySource;
    }

    @NotNull
    public List<Part> getParts() {
      return Collections.unmodifiableList(myParts);
    }
  }

  /**
   * What the query returns or does: find (the default), count, exists or delete, with Distinct and
   * a First/Top limit.
   */
  public static class Subject {
    /**
     * The digits are optional and a capital or non-ASCII character must follow, so "TopBy" gives
     * 1, "Top10By" gives 10 and "Topic" gives no match.
     */
    private static final Pattern LIMIT = Pattern.compile("(First|Top)(\\d*)?(?=(\\p{Lu}|\\P{InBASIC_LATIN}))");

    private final String myExpression;

    Subject(@NotNull String expression) {
      myExpression = expression;
    }

    /**
     * The subject as written, including the closing "By"; empty when the name has none.
     */
    @NotNull
    public String getExpression() {
      return myExpression;
    }

    public boolean isDistinct() {
      // Distinct is found anywhere in the subject.
      return myExpression.contains("Distinct");
    }

    public boolean isCountProjection() {
      return myExpression.startsWith(COUNT_PATTERN);
    }

    public boolean isExistsProjection() {
      return myExpression.startsWith(EXISTS_PATTERN);
    }

    public boolean isDelete() {
      return myExpression.startsWith("delete") || myExpression.startsWith("remove");
    }

    /**
     * The First/Top limit: the number written, 1 when none is written; null without a limit.
     */
    @Nullable
    public Integer getMaxResults() {
      // Count, exists and delete subjects never limit, even when First or Top is written.
      if (isCountProjection() || isExistsProjection() || isDelete()) return null;
      Matcher matcher = LIMIT.matcher(myExpression);
      if (!matcher.find()) return null;
      String digits = matcher.group(2);
      // A number too large for an int makes parseInt throw NumberFormatException.
      return digits == null || digits.isEmpty() ? 1 : Integer.parseInt(digits);
    }

    public boolean isLimiting() {
      return getMaxResults() != null;
    }
  }
}
