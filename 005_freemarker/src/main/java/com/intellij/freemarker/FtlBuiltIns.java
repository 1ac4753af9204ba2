/*
 * Builds a fixed catalogue of FreeMarker built-ins for type inference and lookup, and answers
 * queries against it. The static initializer fills two sets, one for current built-ins and one for
 * deprecated ones. Each entry pairs a name with either a fixed Java type or a function that
 * computes the result type from the FtlBuiltIn element being analysed. Such functions run per
 * element because the String type and Map types must be resolved against that element's project
 * and resolve scope. getBuiltIns is the only public entry point: it filters both sets by name and
 * by whether an entry accepts the qualifier's type.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlBuiltIn;
import com.intellij.freemarker.psi.FtlCollectionType;
import com.intellij.freemarker.psi.FtlDateType;
import com.intellij.freemarker.psi.FtlExpression;
import com.intellij.freemarker.psi.FtlIndexExpression;
import com.intellij.freemarker.psi.FtlMarkupOutputType;
import com.intellij.freemarker.psi.FtlMethodCallExpression;
import com.intellij.freemarker.psi.FtlNodeType;
import com.intellij.freemarker.psi.FtlPsiUtil;
import com.intellij.freemarker.psi.FtlType;
import com.intellij.freemarker.psi.directives.FtlListDirective;
import com.intellij.freemarker.psi.variables.FtlCallableType;
import com.intellij.freemarker.psi.variables.FtlCompositeType;
import com.intellij.freemarker.psi.variables.FtlCustomVariable;
import com.intellij.freemarker.psi.variables.FtlHashType;
import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlMethodType;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.CommonClassNames;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiSubstitutor;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.ConstantFunction;
import com.intellij.util.Function;
import com.intellij.util.NullableConstantFunction;
import com.intellij.util.NullableFunction;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.THashSet;

import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.freemarker.psi.variables.FtlCallableType.createLightFunctionType;
import static com.intellij.util.containers.ContainerUtil.ar;

public class FtlBuiltIns {

  /**
   * Several entries share a name, such as string, which is registered for string, number, date and
   * boolean qualifiers; at lookup only the qualifier check in acceptsQualifier tells them apart.
   */
  private static final Set<FtlBuiltInDescriptor> ourBuiltIns = new THashSet<>();
  /**
   * Kept separate from ourBuiltIns so that getBuiltIns can append these matches after the current
   * ones.
   */
  private static final Set<FtlBuiltInDescriptor> ourDeprecatedBuiltIns = new THashSet<>();
  /**
   * Accuracy suffixes shared by the iso/xs keys in getDateFormatHash and the iso_* built-in names
   * in addDateFormatBuiltIns; for example, m yields iso_m in snake case and isoM in camel case.
   */
  private static final String[] DATE_FORMAT_ACCURACIES = ar("h", "m", "ms");
  /**
   * Type text that getStringStringMap parses against a context element; it is kept as text because
   * a PsiType can only be built with a project's element factory.
   */
  private static final String MAP_STRING_STRING = CommonClassNames.JAVA_UTIL_MAP + "<" + CommonClassNames.JAVA_LANG_STRING + ", " + CommonClassNames.JAVA_LANG_STRING + ">";

  static {

    // Cannot be a constant: each call resolves java.lang.String through the given built-in's
    // manager and resolve scope, so the type belongs to that element's module.
    Function<FtlBuiltIn, FtlType> stringType = builtIn -> new FtlPsiType(getStringType(builtIn));

    // Primitive types need no resolve scope, so these two wrapped instances are shared by every
    // function built below.
    FtlPsiType intType = FtlPsiType.wrap(PsiType.INT);
    FtlPsiType booleanType = FtlPsiType.wrap(PsiType.BOOLEAN);

    // Typed as a composite of two overloads, so both substring(from) and substring(from,
    // toExclusive) type-check, and each returns a string.
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("substring", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return new FtlCompositeType(
        createLightFunctionType(builtIn, string, "from", intType),
        createLightFunctionType(builtIn, string, "from", intType, "toExclusive", intType)
      );
    }));
    // Entries like this one pass a fixed Java type instead of a per-element function.
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("boolean", PsiType.BOOLEAN));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("capFirst", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("uncapFirst", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("capitalize", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("chopLinebreak", stringType));

    // Lets one result satisfy several uses of date/time/datetime: a call with a format string, a
    // call with no arguments, a hash of named formats, or a plain date value. The Map<String,
    // String> member is added only when the built-in sits directly inside an index expression;
    // otherwise null is passed in its place. The deprecated numberToDate family reuses this
    // function.
    NullableFunction<FtlBuiltIn, FtlType> formattedDateTime = builtIn -> {
      FtlType date = FtlDateType.INSTANCE;
      return new FtlCompositeType(
        createLightFunctionType(builtIn, date, "format", stringType.fun(builtIn)),
        createLightFunctionType(date),
        getDateFormatHash(builtIn),
        builtIn.getParent() instanceof FtlIndexExpression ? getStringStringMap(builtIn) : null,
        date
        );
    };
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("date", formattedDateTime));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("time", formattedDateTime));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("datetime", formattedDateTime));

    // A one-argument function taking a string named substring and returning boolean, shared by
    // endsWith, ensureEndsWith, ensureStartsWith, contains and startsWith.
    NullableFunction<FtlBuiltIn, FtlType> containsType = builtIn -> createLightFunctionType(builtIn, booleanType, "substring", stringType.fun(builtIn));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("endsWith", containsType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("ensureEndsWith", containsType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("ensureStartsWith", containsType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("html", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("xhtml", stringType));
    // groups returns a collection whose element type is the String resolved for this element.
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("groups", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> new FtlCollectionType(stringType.fun(builtIn))));

    // Two overloads returning int: with only the substring, or with an extra from position; shared
    // by indexOf and lastIndexOf.
    NullableFunction<FtlBuiltIn, FtlType> stringIndexOf = builtIn -> new FtlCompositeType(
      createLightFunctionType(builtIn, intType, "substring", stringType.fun(builtIn)),
      createLightFunctionType(builtIn, intType, "substring", stringType.fun(builtIn), "from", intType)
    );
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("indexOf", stringIndexOf));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("lastIndexOf", stringIndexOf));

    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("jString", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("jsString", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("jsonString", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("length", PsiType.INT));

    // Pads with a length alone, or with a length and a fillWith string; both overloads return a
    // string, and leftPad and rightPad share this function.
    NullableFunction<FtlBuiltIn, FtlType> padType = builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return new FtlCompositeType(
        createLightFunctionType(builtIn, string, "length", intType),
        createLightFunctionType(builtIn, string, "length", intType, "fillWith", string)
      );
    };
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("leftPad", padType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("rightPad", padType));

    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("contains", containsType));
    // The return type is a composite of boolean and a string collection, so a matches result can
    // be used either as a test or as a sequence of matches.
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("matches", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      FtlType string = stringType.fun(builtIn);
      FtlType returnType = new FtlCompositeType(FtlPsiType.wrap(PsiType.BOOLEAN), new FtlCollectionType(string));
      return new FtlCompositeType(
        createLightFunctionType(builtIn, returnType, "regex", string),
        createLightFunctionType(builtIn, returnType, "regex", string, "flags", string)
      );
    }));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("number", PsiType.INT));

    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("replace", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return new FtlCompositeType(
        createLightFunctionType(builtIn, string, "substring", string, "replacement", string),
        createLightFunctionType(builtIn, string, "substring", string, "replacement", string, "flags", string)
      );
    }));

    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("rtf", stringType));
    // The composite makes url usable as a bare string and also callable with a locale argument.
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("url", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return new FtlCompositeType(
        string,
        createLightFunctionType(builtIn, string, "locale", string)
      );
    }));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("split", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      FtlType string = stringType.fun(builtIn);
      FtlType returnType = new FtlCollectionType(string);
      return new FtlCompositeType(
        createLightFunctionType(builtIn, returnType, "separator", string),
        createLightFunctionType(builtIn, returnType, "separator", string, "flags", string)
      );
    }));

    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("startsWith", containsType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("string", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("trim", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("upperCase", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("lowerCase", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("wordList", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> new FtlCollectionType(stringType.fun(builtIn))));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("xml", stringType));
    // esc and noEsc both yield the markup output singleton, which is the only qualifier type that
    // markupString accepts.
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("esc", (Function<FtlBuiltIn, FtlType>)builtIn -> FtlMarkupOutputType.INSTANCE));
    ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("noEsc", (Function<FtlBuiltIn, FtlType>)builtIn -> FtlMarkupOutputType.INSTANCE));
    // Anonymous descriptor because no typed subclass fits; its qualifier test compares identity
    // with the FtlMarkupOutputType singleton.
    ourBuiltIns.add(new FtlBuiltInDescriptor("markupString", stringType) {
      @Override
      public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
        return qualifierType == FtlMarkupOutputType.INSTANCE;
      }
    });

    // One function taking one string argument and returning a string, shared by the six
    // remove/keep built-ins in the loop below.
    NullableFunction<FtlBuiltIn, FtlType> substringFunction = builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return FtlCallableType.createLightFunctionType(builtIn, string, "substring", string);
    };
    for (String name : ar("removeBeginning", "removeEnding", "keepBefore", "keepBeforeLast", "keepAfter", "keepAfterLast")) {
      ourBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn(name, substringFunction));
    }

    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("c", stringType));
    // For numbers, string is at once a plain string, a hash with number, currency, percent and
    // computer keys, a one-argument format function and, inside an index expression, a
    // string-to-string map. The sub-variables hang off a new FtlCustomVariable on each call, so
    // every use site gets its own hash.
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("string", (Function<FtlBuiltIn, FtlType>)builtIn -> {
      FtlCustomVariable customVariable = new FtlCustomVariable("string", builtIn);
      FtlType string = stringType.fun(builtIn);
      Stream.of("number", "currency", "percent", "computer").forEach(child -> {
        customVariable.addSubVariable(new FtlLightVariable(child, builtIn, string));
      });
      return new FtlCompositeType(
        string,
        new FtlHashType(customVariable),
        builtIn.getParent() instanceof FtlIndexExpression ? getStringStringMap(builtIn) : null,
        createLightFunctionType(builtIn, string, "format", string)
      );
    }));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("round", PsiType.INT));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("floor", PsiType.INT));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("ceiling", PsiType.INT));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("abs", PsiType.BYTE));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("upperAbc", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("lowerAbc", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("isInfinite", PsiType.BOOLEAN));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("isNan", PsiType.BOOLEAN));

    // For dates, string combines a plain string, the named-format hash from getDateFormatHash, a
    // format function and, only when indexed, a string-to-string map.
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("string", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return new FtlCompositeType(
        string,
        getDateFormatHash(builtIn),
        builtIn.getParent() instanceof FtlIndexExpression ? getStringStringMap(builtIn) : null,
        FtlCallableType.createLightFunctionType(builtIn, string, "format", string)
      );
    }));
    // ConstantFunction ignores the element and returns the shared date singleton for all six
    // conversions below.
    Function<FtlBuiltIn, FtlType> function = new ConstantFunction<>(FtlDateType.INSTANCE);
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("date", function));
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("time", function));
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("datetime", function));
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("dateIfUnknown", function));
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("datetimeIfUnknown", function));
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("timeIfUnknown", function));

    // Adds the iso_* family to ourBuiltIns; this runs inside the static block, after the set
    // fields are initialised.
    addDateFormatBuiltIns(stringType);

    // For booleans, string is usable bare or as a call with two strings, one for the true case and
    // one for the false case.
    ourBuiltIns.add(new FtlBuiltInDescriptor.BooleanBuiltIn("string", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return new FtlCompositeType(
        string,
        FtlCallableType.createLightFunctionType(builtIn, string, "true", string, "false", string)
      );
    }));
    ourBuiltIns.add(new FtlBuiltInDescriptor.BooleanBuiltIn("c", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.BooleanBuiltIn("then", FtlArgumentDependentBuiltIn.THEN));

    // The element type of the qualifier sequence, as found by FtlListDirective.getComponentType.
    // first, last and the seq* functions reuse it, so seqContains takes an argument of the element
    // type.
    NullableFunction<FtlBuiltIn, FtlType> sequenceComponent = builtIn -> FtlListDirective.getComponentType(builtIn.getQualifierType());
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("first", sequenceComponent));
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("last", sequenceComponent));
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seqContains", builtIn -> createLightFunctionType(builtIn, booleanType, "element", sequenceComponent.fun(builtIn))));

    // Typed like string indexOf, except that the searched value has the sequence's element type.
    NullableFunction<FtlBuiltIn, FtlType> sequenceIndexOf = builtIn -> new FtlCompositeType(
      createLightFunctionType(builtIn, intType, "element", sequenceComponent.fun(builtIn)),
      createLightFunctionType(builtIn, intType, "element", sequenceComponent.fun(builtIn), "from", intType)
    );
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seqIndexOf", sequenceIndexOf));
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("seqLastIndexOf", sequenceIndexOf));

    // reverse and sort keep the qualifier's type; when it is unknown they fall back to a
    // collection with a null element type, so the result still acts as a sequence.
    NullableFunction<FtlBuiltIn, FtlType> sameCollection = builtIn -> {
      FtlType type = builtIn.getQualifierType();
      return type == null ? new FtlCollectionType(null) : type;
    };
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("reverse", sameCollection));
    // Three overloads, since empty and listEnding are optional trailing strings after separator.
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("join", builtIn -> {
      FtlType string = stringType.fun(builtIn);
      return new FtlCompositeType(
        createLightFunctionType(builtIn, string, "separator", string),
        createLightFunctionType(builtIn, string, "separator", string, "empty", string),
        createLightFunctionType(builtIn, string, "separator", string, "empty", string, "listEnding", string)
      );
    }));
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("sort", sameCollection));
    // Types the key argument from the elements when they are Java maps. For example, a
    // List<Map<String, Integer>> qualifier gives a component of Map<String, Integer>, so key is
    // typed String. When the component is not an FtlPsiType, componentType is null. The result is
    // the qualifier's own type.
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("sortBy", builtIn -> {
      FtlType qualifierType = builtIn.getQualifierType();
      FtlPsiType psiType = FtlPsiUtil.asInstanceOf(FtlListDirective.getComponentType(qualifierType), FtlPsiType.class);
      PsiType componentType = psiType == null ? null : psiType.getPsiType();
      PsiType keyType = PsiUtil.substituteTypeParameter(componentType, CommonClassNames.JAVA_UTIL_MAP, 0, true);
      return createLightFunctionType(builtIn, qualifierType, "key", FtlPsiType.wrap(keyType));
    }));
    // chunk returns a collection whose elements have the qualifier's type, so each chunk is typed
    // like the original sequence.
    ourBuiltIns.add(new FtlBuiltInDescriptor.SequenceBuiltIn("chunk", builtIn -> createLightFunctionType(builtIn, new FtlCollectionType(builtIn.getQualifierType()), "size", intType)));

    ourBuiltIns.add(new FtlBuiltInDescriptor.HashBuiltIn("keys", 0));
    ourBuiltIns.add(new FtlBuiltInDescriptor.HashBuiltIn("values", 1));

    // size is the one current entry that accepts both sequences and hashes, so its qualifier test
    // joins the two checks.
    ourBuiltIns.add(new FtlBuiltInDescriptor("size", PsiType.INT) {
      @Override
      public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
        return FtlListDirective.isCollectionType(qualifierType) || FtlBuiltInDescriptor.HashBuiltIn.isHash(qualifierType);
      }
    });

    // Entries for a list loop variable; counter and index are typed int.
    ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("counter", intType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("index", intType));
    for (String name : ar("hasNext", "isEvenItem", "isOddItem", "isFirst", "isLast")) {
      ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn(name, booleanType));
    }
    ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("itemParity", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("itemParityCap", stringType));
    // itemCycle takes its type from FtlArgumentDependentBuiltIn.ITEM_CYCLE rather than from a
    // fixed type.
    ourBuiltIns.add(new FtlBuiltInDescriptor.LoopVariableBuiltIn("itemCycle", FtlArgumentDependentBuiltIn.ITEM_CYCLE));

    // Node navigation: children and ancestors yield collections of nodes, while parent and root
    // yield single nodes.
    ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("children", new FtlCollectionType(FtlNodeType.INSTANCE)));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("parent", FtlNodeType.INSTANCE));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("root", FtlNodeType.INSTANCE));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("ancestors", new FtlCollectionType(FtlNodeType.INSTANCE)));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("nodeName", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("nodeType", stringType));
    ourBuiltIns.add(new FtlBuiltInDescriptor.NodeBuiltIn("nodeNamespace", stringType));

    ourBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("switch", FtlArgumentDependentBuiltIn.SWITCH));

    // These numeric conversions live only in the deprecated set, so lookups list them after the
    // current built-ins.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("byte", PsiType.BYTE));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("double", PsiType.DOUBLE));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("float", PsiType.FLOAT));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("int", PsiType.INT));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("long", PsiType.LONG));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("short", PsiType.SHORT));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("numberToDate", formattedDateTime));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("numberToTime", formattedDateTime));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.NumberBuiltIn("numberToDatetime", formattedDateTime));
    // eval has a constant null result type, so its result type is left unknown.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("eval", new NullableConstantFunction<>(null)));

    // Each type-test name in this loop maps to a boolean-typed object built-in, registered in the
    // deprecated set.
    for (String name : ar("hasContent", "hasApi", "isString", "isNumber", "isBoolean", "isMarkupOutput", "isDate", "isDateLike", "isDateOnly", "isTime", "isDatetime", "isUnknownDateLike", "isMethod", "isTransform", "isMacro", "isHash", "isHashEx", "isSequence", "isCollection", "isCollectionEx", "isEnumerable", "isIndexable", "isDirective", "isNode")) {
      ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn(name, PsiType.BOOLEAN));
    }
    // api passes the qualifier's own type through unchanged.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("api", (Function<FtlBuiltIn, FtlType>)FtlBuiltIn::getQualifierType));
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("interpret",
                                                                     (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> new FtlCallableType(true)));
    // asInstanceOf returns null when the qualifier is not callable; in that case, and for
    // callables that are not macros, namespace does not apply.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor("namespace", stringType) {
      @Override
      public boolean acceptsQualifier(@NotNull FtlType qualifierType, @NotNull PsiElement context) {
        FtlCallableType callableType = qualifierType.asInstanceOf(FtlCallableType.class);
        return callableType != null && callableType.isMacro();
      }
    });

    // Types the result as the class named by a constant string qualifier. The name is resolved in
    // the element's resolve scope, and each public constructor becomes a method type whose result
    // is overridden to that class. With two or more public constructors the result is a composite
    // of overloads, and with exactly one it is that constructor. A non-string constant, an
    // unresolved class or a class with no public constructor falls through to a plain
    // FtlCallableType(false).
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.StringBuiltIn("new", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> {
      Object value = builtIn.getQualifier().getConstantValue();
      if (value instanceof String) {
        JavaPsiFacade facade = JavaPsiFacade.getInstance(builtIn.getProject());
        PsiClass psiClass = facade.findClass((String)value, builtIn.getResolveScope());
        if (psiClass != null) {
          List<FtlCallableType> results = new SmartList<>();
          // Built once, outside the loop, and shared by every constructor overload created below.
          FtlPsiType returnType = FtlPsiType.wrap(facade.getElementFactory().createType(psiClass));
          for (PsiMethod method : psiClass.getConstructors()) {
            if (method.hasModifierProperty(PsiModifier.PUBLIC)) {
              results.add(new FtlMethodType(method, PsiSubstitutor.EMPTY) {
                @Override
                public FtlType getResultType() {
                  return returnType;
                }
              });
            }
          }
          if (results.size() > 1) return new FtlCompositeType(results.toArray(new FtlCallableType[results.size()]));
          if (results.size() == 1) return results.get(0);
        }
      }
      return new FtlCallableType(false);
    }));
    
    // Typed as a function taking defaultValue with the qualifier's type and returning that same
    // type.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("default", (NullableFunction<FtlBuiltIn, FtlType>)builtIn -> FtlCallableType.createLightFunctionType(builtIn, builtIn.getQualifierType(), "defaultValue", builtIn.getQualifierType())) {
      @Override
      public boolean isDeprecated() {
        return true;
      }

      @Override
      public String getQuickFixReplacement(FtlBuiltIn builtIn) {
        // A replacement is offered only for a call with exactly one positional argument. For
        // example, x?default("n") gives the text !"n" built from the argument's source; any other
        // shape returns null and offers no replacement.
        if (builtIn.getParent() instanceof FtlMethodCallExpression) {
          FtlMethodCallExpression expression = (FtlMethodCallExpression)builtIn.getParent();
          FtlExpression[] arguments = expression.getArgumentList().getPositionalArguments();
          if (arguments.length == 1) {
            return "!" + arguments[0].getText();
          }
        }
        return null;
      }
    });

    // The quick-fix text for exists is the ?? operator.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("exists", PsiType.BOOLEAN) {
      @Override
      public boolean isDeprecated() {
        return true;
      }

      @Override
      public String getQuickFixReplacement(FtlBuiltIn builtIn) {
        return "??";
      }
    });

    // ifExists returns the qualifier's type unchanged, and its quick-fix text is the ! operator.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("ifExists", (Function<FtlBuiltIn, FtlType>)FtlBuiltIn::getQualifierType) {
      @Override
      public boolean isDeprecated() {
        return true;
      }

      @Override
      public String getQuickFixReplacement(FtlBuiltIn builtIn) {
        return "!";
      }
    });

    // webSafe is typed as a string, and its replacement text is ?html.
    ourDeprecatedBuiltIns.add(new FtlBuiltInDescriptor.ObjectBuiltIn("webSafe", stringType) {
      @Override
      public boolean isDeprecated() {
        return true;
      }

      @Override
      public String getQuickFixReplacement(FtlBuiltIn builtIn) {
        return "?html";
      }
    });
  }

  /**
   * A new Map<String, String> type is parsed on each call, with the built-in as context so that
   * names resolve in its scope.
   */
  @NotNull
  private static FtlPsiType getStringStringMap(FtlBuiltIn builtIn) {
    return FtlPsiType.wrap(JavaPsiFacade.getElementFactory(builtIn.getProject()).createTypeFromText(MAP_STRING_STRING, builtIn));
  }

  /**
   * Builds a hash of named date formats for completion. The four styles are each added alone and
   * then paired with every style, giving 4 + 16 entries. Next, iso and xs are each added alone,
   * with each accuracy, and with each accuracy plus two zone suffixes, giving 10 entries per
   * standard and 40 entries in total. Spelling follows the file's naming convention: camel case
   * gives shortMedium and isoMsNZ, snake case gives short_medium and iso_ms_nz.
   */
  @NotNull
  private static FtlHashType getDateFormatHash(FtlBuiltIn builtIn) {
    FtlType string = new FtlPsiType(getStringType(builtIn));
    FtlCustomVariable customVariable = new FtlCustomVariable("string", builtIn);
    boolean camelCase = FtlPsiUtil.isUsingCamelCase(builtIn.getContainingFtlFile());
    String[] styles = {"short", "medium", "long", "full"};
    for (String style : styles) {
      customVariable.addSubVariable(new FtlLightVariable(style, builtIn, string));
      for (String otherStyle : styles) {
        customVariable.addSubVariable(new FtlLightVariable(camelCase ? style + StringUtil.capitalize(otherStyle) : style + "_" + otherStyle, builtIn, string));
      }
    }
    for (String standard : ar("iso", "xs")) {
      customVariable.addSubVariable(new FtlLightVariable(standard, builtIn, string));
      for (String accuracy : DATE_FORMAT_ACCURACIES) {
        String accurateName = camelCase ? standard + StringUtil.capitalize(accuracy) : standard + "_" + accuracy;
        customVariable.addSubVariable(new FtlLightVariable(accurateName, builtIn, string));
        // Zone suffixes are appended only after an accuracy, so this hash has no bare isoNZ key.
        for (String zone : ar(camelCase ? "NZ" : "_nz", camelCase ? "U" : "_u")) {
          customVariable.addSubVariable(new FtlLightVariable(accurateName + zone, builtIn, string));
        }
      }
    }
    return new FtlHashType(customVariable);
  }

  /**
   * For each of utc and local this adds 8 built-ins returning a string: the base name, its _nz
   * variant, and each accuracy with and without _nz. For example, utc and ms give iso_utc_ms
   * (isoUtcMs) and iso_utc_ms_nz (isoUtcMsNZ). Each entry gets a snake-case and a camel-case name.
   */
  private static void addDateFormatBuiltIns(final Function<FtlBuiltIn, FtlType> stringType) {
    for (String zone : ar("utc", "local")) {
      String iso = "iso_" + zone;
      String camelIso = "iso" + StringUtil.capitalize(zone);
      ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(iso, camelIso, stringType));
      ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(iso + "_nz", camelIso + "NZ", stringType));
      for (String accuracy : DATE_FORMAT_ACCURACIES) {
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(iso + "_" + accuracy, camelIso + StringUtil.capitalize(accuracy), stringType));
        ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn(iso + "_" + accuracy + "_nz", camelIso + StringUtil.capitalize(accuracy) + "NZ", stringType));
      }
    }

    // The iso family without a zone word takes a format argument and returns a string; stringType
    // is evaluated separately for the parameter and the result.
    Function<FtlBuiltIn, FtlType> formatFunction = builtIn -> createLightFunctionType(builtIn, stringType.fun(builtIn), "format", stringType.fun(builtIn));
    // Passes one name, as iso is spelled the same in both styles.
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso", formatFunction));
    ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso_nz", "isoNZ", formatFunction));
    for (String accuracy : DATE_FORMAT_ACCURACIES) {
      ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso_" + accuracy, "iso" + StringUtil.capitalize(accuracy), formatFunction));
      ourBuiltIns.add(new FtlBuiltInDescriptor.DateBuiltIn("iso_" + accuracy + "_nz", "iso" + StringUtil.capitalize(accuracy) + "NZ", formatFunction));
    }
  }

  @NotNull
  private static PsiClassType getStringType(PsiElement builtIn) {
    // Resolves java.lang.String in the element's own resolve scope.
    return PsiType.getJavaLangString(builtIn.getManager(), builtIn.getResolveScope());
  }

  @NotNull
  public static List<FtlBuiltInDescriptor> getBuiltIns(@Nullable final FtlExpression qualifier,
                                                       @Nullable final String name) {
    // Computed once, before filtering. When the qualifier is null or its type is unknown, the
    // qualifier check is skipped and every name match is kept.
    final FtlType qualifierType = qualifier == null ? null : qualifier.getType();
    // A null name matches every entry, which serves a listing of all built-ins. Otherwise the name
    // may equal either the camel-case or the snake-case spelling; for example, capFirst and
    // cap_first both find the same entry.
    Condition<FtlBuiltInDescriptor> condition = descriptor -> (name == null || name.equals(descriptor.getCamelCaseName()) || name.equals(descriptor.getSnakeCaseName()))
                                                    && (qualifierType == null || descriptor.acceptsQualifier(qualifierType, qualifier));
    List<FtlBuiltInDescriptor> list = ContainerUtil.findAll(ourBuiltIns, condition);
    // Deprecated matches are appended after the current ones, so callers scanning in order meet
    // current built-ins first.
    list.addAll(ContainerUtil.findAll(ourDeprecatedBuiltIns, condition));
    return list;
  }

}
