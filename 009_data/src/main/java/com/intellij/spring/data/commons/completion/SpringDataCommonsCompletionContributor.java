/*
 * Offers basic completion for Spring Data derived-query method names typed as a field identifier
 * inside a repository class. The name typed so far is parsed into a `PartTree`.
 * `getPartTreeTextRanges` turns that tree into `Position` ranges sorted by offset: the subject,
 * each criteria part and each sort order. The caret offset is then matched against those ranges to
 * pick a case. Each case builds candidate strings such as query verbs, capitalized properties with
 * keyword tails, And/Or, OrderBy and Asc/Desc. `createLookupElement` wraps each candidate so the
 * text before and after the edited range is kept, and accepting an item schedules another popup so
 * the name can be built step by step.
 */
package com.intellij.spring.data.commons.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiJavaElementPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.spring.data.commons.util.SpringDataUtil;
import com.intellij.spring.data.commons.util.parser.Part;
import com.intellij.spring.data.commons.util.parser.PartTree;
import com.intellij.spring.data.commons.util.parser.SpringDataParserUtil;
import com.intellij.spring.data.commons.util.parser.domain.PropertyPath;
import com.intellij.spring.data.commons.util.parser.domain.Sort;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import icons.SpringDataIcons;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringDataCommonsCompletionContributor extends CompletionContributor {

  public SpringDataCommonsCompletionContributor() {
    // Matches an identifier whose parent is a `PsiField` and whose nearest enclosing class passes
    // `SpringDataUtil.isRepository`; `getPsiMemberName` relies on this parent being a member.
    PsiJavaElementPattern.Capture<PsiIdentifier> methodNamePattern = PsiJavaPatterns.psiElement(PsiIdentifier.class)
      .withParent(PsiField.class)
      .with(new PatternCondition<PsiElement>("SpringDataRepository") {
        @Override
        public boolean accepts(@NotNull PsiElement psiElement, ProcessingContext context) {
          final PsiClass containerClass = PsiTreeUtil.getParentOfType(psiElement, PsiClass.class);
          return containerClass != null && SpringDataUtil.isRepository(containerClass);
        }
      });

    extend(CompletionType.BASIC, methodNamePattern,
           new CompletionProvider<CompletionParameters>() {
             protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
               // Null when the identifier has no enclosing class, in which case nothing is added
               // and other contributors still run.
               final Pair<PsiClass, ? extends PsiType> typesPair = getRepositoryTypes(parameters);
               if (typesPair != null) {

                 // The variants are computed against the member name from the original file, not
                 // the completion copy, and the caret offset is taken as the matcher prefix
                 // length.
                 Set<LookupElement> variants = getCompletionVariants(typesPair, getPsiMemberName(parameters), result.getPrefixMatcher());
                 result.addAllElements(variants);


                 // Other contributors are stopped only when this contributor actually handled a
                 // repository class, even if the variant set is empty.
                 result.stopHere();
               }
             }
           });
  }

  /**
   * Finds which sorted position the caret offset touches and delegates: inside a range, exactly at
   * a range end, in a gap before a following part, or after the last position with a bare OrderBy.
   * For example, with a subject range [0,6), a part range [6,10) and offset 10, the part range
   * does not contain 10 because `TextRange.contains` excludes the end, so the end-of-position
   * branch for the part runs.
   */
  @NotNull
  private static Set<LookupElement> getCompletionVariants(@NotNull Pair<PsiClass, ? extends PsiType> typesPair, @Nullable String methodName, @NotNull PrefixMatcher matcher) {
    if (methodName == null) return Collections.emptySet();

    String prefix = matcher.getPrefix();
    final PsiClass psiClass = typesPair.getFirst();
    if (psiClass == null) return Collections.emptySet();

    PartTree pt = new PartTree(methodName, psiClass);

    int offset = prefix.length();

    Position[] ranges = getPartTreeTextRanges(pt).toArray(new Position[0]);
    // A lone part range means no subject was recognised, so only subject verbs are offered, with
    // nothing kept after them.
    if (ranges.length == 1 && ranges[0] instanceof PartPosition) {
      return getSubjectVariants(psiClass, "");
    }

    for (int i = 0; i < ranges.length; i++) {
      Position position = ranges[i];
      Position next = i + 1 < ranges.length ? ranges[i + 1] : null;

      if (position.getRange().contains(offset)) {
        return getPositionVariants(methodName, psiClass, position);
      }

      if (position.getRange().getEndOffset() == offset) { // caret is at the end of this position
        return getPositionEndOffsetVariants(methodName, psiClass, position, next, offset);
      }

      // The caret sits in unparsed text strictly after one range and before a part; the gap is
      // replaced by And/Or plus a property, keeping the name up to the earlier range's end and
      // from the next part's end onward.
      if (isOffsetBetweenKnownPositions(offset, position, next)) {
        if (next instanceof PartPosition) {
          return getBetweenPartCompletionVariantsElements(methodName, psiClass, getPrefix(methodName, position.getRange().getEndOffset()), getSuffix(methodName, next.getRange()));
        }
      }
      else if (next == null) {
        // Only reached for the last position when the caret is neither inside it, at its end, nor
        // in a gap; everything from "OrderBy" on is replaced by "OrderBy" plus a property.
        if (isIncompleteOrderByKeyword(pt)) {
          return getEmptyOrderByVariants(psiClass, getPrefix(methodName, methodName.indexOf("OrderBy")), "");
        }
      }
    }
    return Collections.emptySet();
  }

  private static boolean isIncompleteOrderByKeyword(PartTree pt) {
    // True when an OrderBy clause was parsed but yielded no sort orders yet.
    return pt.getOrderBySource() != null && pt.getOrderBySource().getOrders().size() == 0;
  }

  private static boolean isOffsetBetweenKnownPositions(int offset, @NotNull Position position, @Nullable Position next) {
    // Both comparisons are strict, so the gap must contain the caret with at least one character
    // on each side of the range boundaries.
    return next != null && position.getRange().getEndOffset() < offset && next.getRange().getStartOffset() > offset;
  }

  /**
   * Handles the caret right after a range. After the last subject it appends a property with a
   * keyword. After a non-last subject it completes the following position. After a part it mixes
   * several candidates: replacing the part, appending And/Or plus a property, appending OrderBy if
   * the part is last, and extending the property chain. After the last sort order it offers sort
   * properties.
   */
  @NotNull
  private static Set<LookupElement> getPositionEndOffsetVariants(@NotNull String methodName,
                                                                 @NotNull PsiClass psiClass,
                                                                 @NotNull Position position,
                                                                 @Nullable Position next,
                                                                 int offset) {
    TextRange range = position.getRange();
    if (position instanceof SubjectPosition) {
      if (next == null) {
        return getPropertyWithKeywordVariants(psiClass, getPrefix(methodName, range.getEndOffset()), "");
      }
      else {
        return getPositionVariants(methodName, psiClass, next);
      }
    }
    else if (position instanceof PartPosition) {
      Set<LookupElement> elements = ContainerUtil.newHashSet();

      Set<String> completionVariants = getLastPartPositionVariantsStrings(methodName, psiClass, (PartPosition)position, offset);
      // Replaces the whole part text with other property-plus-keyword forms, starting at the
      // part's start offset.
      elements.addAll(getCompletionVariants(completionVariants, getPrefix(methodName, range.getStartOffset()), getSuffix(methodName, range)));
      // Appends a connector and a property after the part, keeping whatever followed it.
      elements.addAll(getOperationVariants(psiClass, getPrefix(methodName, range.getEndOffset()), getSuffix(methodName, range)));
      if (next == null) {
        elements.addAll(getEmptyOrderByVariants(psiClass, getPrefix(methodName, range.getEndOffset()), getSuffix(methodName, range)));
      }
      elements.addAll(getPropertyChainVariants((PartPosition)position, getPrefix(methodName, range.getStartOffset()), getSuffix(methodName, range)));
      return elements;
    }
    else if (position instanceof SortPosition && next == null) {
      Set<LookupElement> elements = ContainerUtil.newHashSet();
      Sort.Order order = ((SortPosition)position).getOrder();
      // A resolved leaf property means the current order is complete, so a new sort property may
      // be appended after it as well as replacing it.
      if (isSortPropertyResolved(order)) {
        elements.addAll(getSortVariants(psiClass, getPrefix(methodName, range.getEndOffset()), ""));
      }
      elements.addAll(getSortVariants(psiClass, getPrefix(methodName, range.getStartOffset()), ""));
      return elements;
    }
    return Collections.emptySet();
  }

  @NotNull
  private static Set<String> getLastPartPositionVariantsStrings(@NotNull String methodName,
                                                                @NotNull PsiClass psiClass,
                                                                @NotNull PartPosition position,
                                                                int offset) {
    // The part's own source text is removed so the text already typed is not offered again as a
    // replacement.
    final Set<String> properties = getAllPropertiesWithKeywords(SpringDataUtil.getProperties(psiClass));
    properties.remove(position.getPart().getSource());

    // These removals apply only when the caret is at the very end of the name.
    if (methodName.length() == offset) { // caret is at the end of the method name
      if (methodName.endsWith("And")) {
        properties.remove("And");
      }

      if (methodName.endsWith("Or")) {
        properties.remove("Or");
      }
    }
    return properties;
  }

  private static boolean isSortPropertyResolved(Sort.Order order) {
    // The leaf property counts as resolved when its type is known.
    return order.getPropertyPath().getLeafProperty().getType() != null;
  }

  @NotNull
  private static Set<LookupElement> getBetweenPartCompletionVariantsElements(@Nullable final String methodName,
                                                                             @NotNull PsiClass psiClass,
                                                                             String prefix, String suffix) {
    // Combines "And" and "Or" with every property-with-keyword string; each connector also appears
    // alone, so for a property "name" the set holds "And", "AndName" and each "AndName" plus
    // keyword, and the same for "Or".
    return getCompletionVariants(mergeTails(getOperations(), getAllPropertiesWithKeywords(SpringDataUtil.getProperties(psiClass))), prefix, suffix);
  }

  private static Set<LookupElement> getEmptyOrderByVariants(PsiClass psiClass, String prefixExpression, String suffixExpression) {
    // Yields "OrderBy" alone and "OrderBy" followed by each capitalized property.
    return getCompletionVariants(mergeTails(Collections.singleton("OrderBy"), getCapitalizedProperties(psiClass)),
                                 prefixExpression, suffixExpression);
  }

  @NotNull
  private static Set<LookupElement> getCompletionVariants(@NotNull Set<String> strings, @NotNull String prefixExpression, @Nullable String suffixExpression) {
    // Records a feature-usage statistic on every call, including calls with an empty string set.
    FeatureUsageTracker.getInstance().triggerFeatureUsed("SpringDataCommonsCompletionContributor.complete.repository.name");

    Set<LookupElement> elements = ContainerUtil.newHashSet();
    for (String s : strings) {
      // Blank candidates are skipped, so the set can be empty if every string is blank.
      if (StringUtil.isEmptyOrSpaces(s)) continue;

      // A variant without the suffix is always added, which drops the text after the caret; a
      // second variant keeps the suffix when it is non-blank.
      elements.add(createLookupElement(prefixExpression, s, ""));

      if (!StringUtil.isEmptyOrSpaces(suffixExpression)) {
        elements.add(createLookupElement(prefixExpression, s, suffixExpression));
      }
    }
    return elements;
  }

  private static Set<LookupElement> getSortVariants(PsiClass psiClass, String prefixExpression, String suffixExpression) {
    // Each capitalized property appears alone and with "Asc" and "Desc", e.g. "Name", "NameAsc",
    // "NameDesc".
    return getCompletionVariants(mergeTails(getCapitalizedProperties(psiClass), "Asc", "Desc"), prefixExpression, suffixExpression);
  }

  /**
   * The caret is inside a range, so the candidates replace that range's text, keeping the name
   * before its start and after its end.
   */
  @NotNull
  private static Set<LookupElement> getPositionVariants(@NotNull String methodName,
                                                        @NotNull PsiClass psiClass,
                                                        @NotNull Position position) {
    TextRange range = position.getRange();
    String prefixExpression = getPrefix(methodName, range.getStartOffset());
    String suffixExpression = getSuffix(methodName, range);
    if (position instanceof SubjectPosition) {
      return getSubjectVariants(psiClass, suffixExpression);
    }
    else if (position instanceof PartPosition) {
      Set<LookupElement> elements = ContainerUtil.newHashSet();
      elements.addAll(getPropertyChainVariants((PartPosition)position, prefixExpression, suffixExpression));
      elements.addAll(getPropertyWithKeywordVariants(psiClass, prefixExpression, suffixExpression));
      return elements;
    }
    else if (position instanceof SortPosition) {
      return getSortVariants(psiClass, prefixExpression, suffixExpression);
    }
    return Collections.emptySet();
  }

  /**
   * When the part's leaf property type resolves to a class, it offers that leaf segment followed
   * by a nested property, both joined directly and with "_". For example, a source "AddressIsNull"
   * with leaf segment "address" gives preFix "" and postFix "IsNull". A nested property "city"
   * then yields "AddressCity" and "Address_City", with "IsNull" kept after them.
   */
  @NotNull
  private static Set<LookupElement> getPropertyChainVariants(@NotNull PartPosition position, @NotNull String prefixExpression, @NotNull String suffixExpression) {
    Part part = position.getPart();
    PropertyPath path = part.getProperty().getLeafProperty();

    final PsiType type = path.getType();
    if (type instanceof PsiClassType) {
      final PsiClass psiClass = ((PsiClassType)type).resolve();
      if (psiClass != null) {
        Set<String> strings = ContainerUtil.newHashSet();
        Set<String> properties = getCapitalizedProperties(psiClass);

        String fieldName = StringUtil.capitalize(path.getSegment());

        String preFix = StringUtil.substringBefore(position.getPart().getSource(), fieldName);
        String postFix = StringUtil.substringAfter(position.getPart().getSource(), fieldName);

        // Either split yields null when the capitalized segment does not occur in the part source,
        // and then no chain variants are produced.
        if (preFix != null && postFix != null) {
          // A leading "_" after the segment is stripped because the candidates already carry their
          // own separator.
          if (postFix.startsWith("_")) {
            postFix = StringUtil.substringAfter(postFix, "_");
          }

          for (String property : properties) {
            strings.add(fieldName + property);
            strings.add(fieldName + "_" + property);
          }

          return getCompletionVariants(strings, prefixExpression + preFix, postFix + suffixExpression);
        }
      }
    }
    return Collections.emptySet();
  }

  private static Set<LookupElement> getPropertyWithKeywordVariants(@NotNull PsiClass psiClass, String prefixExpression, String suffixExpression) {
    return getCompletionVariants(getAllPropertiesWithKeywords(SpringDataUtil.getProperties(psiClass)), prefixExpression, suffixExpression);
  }

  private static Set<LookupElement> getOperationVariants(PsiClass psiClass, String prefixExpression, String suffixExpression) {
    return getCompletionVariants(mergeTails(getOperations(), getCapitalizedProperties(psiClass)), prefixExpression, suffixExpression);
  }

  private static String getPrefix(String methodName, int offset) {
    // The offset must lie within the method name, otherwise `substring` throws.
    return methodName.substring(0, offset);
  }

  private static String getSuffix(@NotNull String methodName, TextRange range) {
    // Everything from the range end onward, i.e. text the user typed after the edited range.
    return methodName.substring(range.getEndOffset());
  }

  @NotNull
  private static Set<LookupElement> getSubjectVariants(@Nullable PsiClass psiClass, @NotNull final String suffixExpression) {
    if (psiClass != null) {
      // Subject candidates always start the name, so the prefix is empty.
      return getCompletionVariants(getSubjectVariants(psiClass.getName()), "", suffixExpression);
    }
    return Collections.emptySet();
  }

  @Nullable
  private static Pair<PsiClass, ? extends PsiType> getRepositoryTypes(@NotNull CompletionParameters parameters) {
    PsiClass repositoryClass = PsiTreeUtil.getParentOfType(parameters.getPosition(), PsiClass.class);
    if (repositoryClass == null) return null;

    // The pair's first element is the class whose properties all candidates are built from.
    final Pair<PsiClass, ? extends PsiType> typesPair = SpringDataUtil.substituteRepositoryTypes(repositoryClass);
    return repositoryClass != null ? typesPair : null;
  }

  @Nullable
  private static String getPsiMemberName(@NotNull final CompletionParameters parameters) {
    // The cast holds because the pattern only accepts identifiers whose parent is a `PsiField`.
    final PsiMember psiMember = (PsiMember)parameters.getPosition().getParent();
    final PsiMember context = PsiUtilBase.getOriginalElement(psiMember, PsiMember.class);
    return context != null ? context.getName() : null;
  }

  @NotNull
  private static Set<String> getAllPropertiesWithKeywords(@NotNull Set<String> properties) {
    // For each property, collects the capitalized name alone and with every keyword in
    // `Part.Type.ALL_KEYWORDS` appended.
    Set<String> all = ContainerUtil.newHashSet();
    for (String property : properties) {
      addTails(all, StringUtil.capitalize(property), Part.Type.ALL_KEYWORDS);
    }
    return all;
  }

  private static LookupElementBuilder createLookupElement(@NotNull String prefixExpression, @NotNull String property, @NotNull String suffixExpression) {
    // The lookup string is the full new identifier. The popup shows only the inserted piece in
    // bold, with any kept suffix as grey tail text.
    String text = prefixExpression + property + suffixExpression;
    return LookupElementBuilder.create(text)
      .withPresentableText(property)
      .bold()
      .withTailText(StringUtil.isEmptyOrSpaces(suffixExpression) ? "" : suffixExpression, true)
      .withIcon(SpringDataIcons.SpringData)
      .withInsertHandler(new InsertHandler<LookupElement>() {
        public void handleInsert(InsertionContext context, LookupElement item) {
          // Reopens completion after insertion so the next part of the name can be chosen at once.
          AutoPopupController.getInstance(context.getProject()).scheduleAutoPopup(context.getEditor());
        }
      });
  }

  /**
   * A text range within the method name; subclasses tell the dispatch code which grammar element
   * the range covers.
   */
  private static class Position {
    private TextRange myRange;

    private Position(@NotNull TextRange range) {
      myRange = range;
    }

    public TextRange getRange() {
      return myRange;
    }
  }

  private static class SubjectPosition extends Position {
    private SubjectPosition(@NotNull TextRange range) {
      super(range);
    }
  }

  /**
   * Range of one parsed criteria part, kept with the `Part` so its source and property path can be
   * inspected.
   */
  private static class PartPosition extends Position {
    private Part myPart;

    private PartPosition(@NotNull TextRange range, @NotNull Part part) {
      super(range);
      myPart = part;
    }

    public Part getPart() {
      return myPart;
    }
  }

  /**
   * Range of one parsed sort order, kept with the order so its leaf property can be checked.
   */
  private static class SortPosition extends Position {
    private Sort.Order myOrder;

    public Sort.Order getOrder() {
      return myOrder;
    }

    private SortPosition(@NotNull TextRange range, Sort.Order key) {
      super(range);
      myOrder = key;
    }
  }

  /**
   * Gathers the subject range, all part ranges and all sort ranges, then sorts them by start and
   * then end offset. `getCompletionVariants` depends on this order when it pairs each position
   * with the next one.
   */
  @NotNull
  public static List<Position> getPartTreeTextRanges(@NotNull PartTree pt) {
    List<Position> result = ContainerUtil.newLinkedList();

    final Pair<PartTree.Subject, TextRange> subjectPair = getSubject(pt);
    if (subjectPair != null) {
      result.add(new SubjectPosition(subjectPair.getSecond()));
    }

    for (Map.Entry<Part, TextRange> entry : SpringDataParserUtil.getPartTextRanges(pt).entrySet()) {
      result.add(new PartPosition(entry.getValue(), entry.getKey()));
    }

    for (Map.Entry<Sort.Order, TextRange> entry : SpringDataParserUtil.getSortTextRanges(pt).entrySet()) {
      result.add(new SortPosition(entry.getValue(), entry.getKey()));
    }

    return result.stream().sorted((o1, o2) -> Segment.BY_START_OFFSET_THEN_END_OFFSET.compare(o1.getRange(), o2.getRange())).collect(Collectors.toList());
  }

  @Nullable
  private static Pair<PartTree.Subject, TextRange> getSubject(PartTree pt) {
    PartTree.Subject subjectSource = pt.getSubject();
    // No subject position is produced when the subject is missing or blank.
    if (subjectSource == null || StringUtil.isEmptyOrSpaces(subjectSource.getExpression())) {
      return null;
    }
    // The subject range is assumed to begin at offset 0 of the name.
    return Pair.create(subjectSource, TextRange.create(0, subjectSource.getExpression().length()));
  }

  /**
   * Builds subject verbs ending in "By". The verbs find/read/get/query/stream also get
   * First/Top/DistinctFirst/DistinctTop forms, while count/delete/remove get only the Distinct,
   * All and class-name forms. For class "User" this gives e.g. "findBy", "findDistinctBy",
   * "findTopBy", "findUserBy" and "countAllBy".
   */
  private static Set<String> getSubjectVariants(@Nullable String className) {
    Set<String> result = new HashSet<>();
    final String[] prefixes = new String[]{"find", "read", "get", "query", "stream"};
    for (String prefix : prefixes) {
      addSubjectSimpleTails(result, prefix, className);
      addTails(result, prefix, "First", "Top", "DistinctFirst", "DistinctTop");
    }

    final String[] suffixes = new String[]{"count", "delete", "remove"};
    for (String suffix : suffixes) {
      addSubjectSimpleTails(result, suffix, className);
    }

    return result.stream().map(s -> s + "By").collect(Collectors.toSet());
  }

  private static void addSubjectSimpleTails(Set<String> result, String prefix, @Nullable final String className) {
    // A null class name still gives the bare verb, "Distinct" and "All" forms.
    addTails(result, prefix, "Distinct", "All");
    if (className != null) {
      addTails(result, prefix, className, StringUtil.pluralize(className));
    }
  }

  private static void addTails(@NotNull Collection<String> strings, @NotNull String base, String... tails) {
    // The base itself is always included alongside every base+tail string.
    strings.add(base);
    for (String tail : tails) {
      strings.add(base + tail);
    }
  }

  private static void addTails(@NotNull Collection<String> res, @NotNull String base, Collection<String> tails) {
    res.add(base);
    for (String tail : tails) {
      res.add(base + tail);
    }
  }

  private static Set<String> getCapitalizedProperties(@NotNull PsiClass psiClass) {
    return SpringDataUtil.getProperties(psiClass).stream().map(StringUtil::capitalize).collect(Collectors.toSet());
  }

  private static List<String> getOperations() {
    // The connectors that join criteria parts.
    return Arrays.asList("And", "Or");
  }

  @NotNull
  private static Set<String> mergeTails(Collection<String> properties, Collection<String> tails) {
    return mergeTails(properties, ArrayUtil.toStringArray(tails));
  }

  @NotNull
  private static Set<String> mergeTails(Collection<String> properties, String... tails) {
    Set<String> elems = ContainerUtil.newHashSet();
    for (String s : properties) {
      addTails(elems, s, tails);
    }
    return elems;
  }
}
