package com.intellij.spring.data.commons.util.parser;

import com.intellij.psi.PsiClass;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One criterion of a query method name, e.g. "AgeGreaterThan": a property path and the comparison
 * its keyword names (equality when there is none).
 */
public class Part {
  private static final String[] IGNORE_CASE_KEYWORDS = {"IgnoreCase", "IgnoringCase"};

  private final String mySource;
  private final Type myType;
  private final PropertyPath myProperty;
  private final boolean myIgnoreCase;

  public Part(@NotNull String source, @Nullable PsiClass domainClass) {
    this(source, domainClass, false);
  }

  /**
   * @param alwaysIgnoreCase set when the whole method name ends in AllIgnoreCase
   */
  public Part(@NotNull String source, @Nullable PsiClass domainClass, boolean alwaysIgnoreCase) {
    mySource = source;
    String partToUse = source;
    // Starts from the AllIgnoreCase flag, so a part's own suffix can only add ignore-case, never
    // clear it.
    boolean ignoreCase = alwaysIgnoreCase;
    for (String keyword : IGNORE_CASE_KEYWORDS) {
      // The suffix is stripped before keyword detection: "NameContainingIgnoreCase" becomes
      // "NameContaining" and so CONTAINING. Only one suffix is removed.
      if (partToUse.endsWith(keyword)) {
        partToUse = partToUse.substring(0, partToUse.length() - keyword.length());
        ignoreCase = true;
        break;
      }
    }
    myIgnoreCase = ignoreCase;
    Type type = Type.fromProperty(partToUse);
    PropertyPath property = PropertyPath.from(type.extractProperty(partToUse), domainClass);
    // With no domain class every leaf type is null, so the whole-text retry fails too and the
    // keyword reading stands.
    if (type != Type.SIMPLE_PROPERTY && property.getLeafProperty().getType() == null) {
      // A property whose name merely ends like a keyword ("Origin" and "In") stays a property.
      PropertyPath whole = PropertyPath.from(partToUse, domainClass);
      if (whole.getLeafProperty().getType() != null) {
        type = Type.SIMPLE_PROPERTY;
        property = whole;
      }
    }
    myType = type;
    myProperty = property;
  }

  /**
   * The text of the part as written in the method name, keywords included.
   */
  @NotNull
  public String getSource() {
    return mySource;
  }

  @NotNull
  public Type getType() {
    return myType;
  }

  @NotNull
  public PropertyPath getProperty() {
    return myProperty;
  }

  public boolean isIgnoreCase() {
    return myIgnoreCase;
  }

  /**
   * The number of method parameters this part consumes.
   */
  public int getNumberOfArguments() {
    return myType.getNumberOfArguments();
  }

  @Override
  public String toString() {
    return myProperty.toDotPath() + " " + myType + (myIgnoreCase ? " (ignore case)" : "");
  }

  /**
   * The comparisons of a criterion, each with the keywords that name it and the number of
   * arguments it takes.
   */
  public enum Type {
    /**
     * BETWEEN takes two arguments, the types with 0 take none, and the rest take one through the
     * varargs constructor.
     */
    BETWEEN(2, "IsBetween", "Between"),
    IS_NOT_NULL(0, "IsNotNull", "NotNull"),
    IS_NULL(0, "IsNull", "Null"),
    LESS_THAN("IsLessThan", "LessThan"),
    LESS_THAN_EQUAL("IsLessThanEqual", "LessThanEqual"),
    GREATER_THAN("IsGreaterThan", "GreaterThan"),
    GREATER_THAN_EQUAL("IsGreaterThanEqual", "GreaterThanEqual"),
    BEFORE("IsBefore", "Before"),
    AFTER("IsAfter", "After"),
    NOT_LIKE("IsNotLike", "NotLike"),
    LIKE("IsLike", "Like"),
    STARTING_WITH("IsStartingWith", "StartingWith", "StartsWith"),
    ENDING_WITH("IsEndingWith", "EndingWith", "EndsWith"),
    IS_NOT_EMPTY(0, "IsNotEmpty", "NotEmpty"),
    IS_EMPTY(0, "IsEmpty", "Empty"),
    NOT_CONTAINING("IsNotContaining", "NotContaining", "NotContains"),
    CONTAINING("IsContaining", "Containing", "Contains"),
    NOT_IN("IsNotIn", "NotIn"),
    IN("IsIn", "In"),
    NEAR("IsNear", "Near"),
    WITHIN("IsWithin", "Within"),
    REGEX("MatchesRegex", "Matches", "Regex"),
    EXISTS(0, "Exists"),
    TRUE(0, "IsTrue", "True"),
    FALSE(0, "IsFalse", "False"),
    /**
     * "NameNot" is NEGATING_SIMPLE_PROPERTY, but "NameNotNull" is IS_NOT_NULL because the longer
     * keyword wins.
     */
    NEGATING_SIMPLE_PROPERTY("IsNot", "Not"),
    /**
     * "NameIs" and "NameEquals" strip their keyword; a part with no keyword also falls back to
     * this type.
     */
    SIMPLE_PROPERTY("Is", "Equals");

    /**
     * Every keyword of every type, e.g. "IsNull", "GreaterThan", "Is".
     */
    public static final Collection<String> ALL_KEYWORDS;

    static {
      List<String> all = new ArrayList<>();
      // Filled in a static block because enum constants are built before the enum's static fields
      // exist, so a constructor could not add to the list.
      for (Type type : values()) all.addAll(type.myKeywords);
      ALL_KEYWORDS = Collections.unmodifiableList(all);
    }

    private final List<String> myKeywords;
    private final int myNumberOfArguments;

    Type(int numberOfArguments, String... keywords) {
      myNumberOfArguments = numberOfArguments;
      myKeywords = Arrays.asList(keywords);
    }

    Type(String... keywords) {
      this(1, keywords);
    }

    /**
     * The type whose keyword ends the raw part; when several do, the longest keyword wins
     * ("IsNotNull" rather than "Null"). Without a keyword the part is an equality.
     */
    @NotNull
    public static Type fromProperty(@NotNull String rawProperty) {
      Type result = SIMPLE_PROPERTY;
      int longest = -1;
      for (Type type : values()) {
        for (String keyword : type.myKeywords) {
          // A keyword alone is no criterion: a property must stand before it.
          if (keyword.length() > longest && rawProperty.length() > keyword.length() && rawProperty.endsWith(keyword)) {
            result = type;
            longest = keyword.length();
          }
        }
      }
      return result;
    }

    @NotNull
    public Collection<String> getKeywords() {
      return myKeywords;
    }

    public int getNumberOfArguments() {
      return myNumberOfArguments;
    }

    /**
     * The raw part without this type's keyword.
     */
    @NotNull
    public String extractProperty(@NotNull String part) {
      String best = null;
      for (String keyword : myKeywords) {
        // Same longest-keyword rule as fromProperty, so the stripped keyword is the one that chose
        // the type: LESS_THAN_EQUAL on "AgeIsLessThanEqual" gives "Age".
        if (part.length() > keyword.length() && part.endsWith(keyword) && (best == null || keyword.length() > best.length())) {
          best = keyword;
        }
      }
      // A part without one of this type's keywords comes back unchanged.
      return best == null ? part : part.substring(0, part.length() - best.length());
    }
  }
}
