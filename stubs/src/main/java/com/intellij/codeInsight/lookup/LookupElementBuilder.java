// Stand-in for the host platform: a completion item built from a string or an element, with presentation settings.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LookupElementBuilder extends LookupElement {
  private final String myLookupString;
  private final Object myObject;
  private final Set<String> myAllLookupStrings;
  private final boolean myBold;
  private final Icon myIcon;
  private final String myTypeText;
  private final String myTailText;
  private String myPresentableText;
  private boolean myTailGrayed;
  private com.intellij.codeInsight.completion.InsertHandler<LookupElement> myInsertHandler;
  private boolean myCaseSensitive = true;
  private LookupElementRenderer<LookupElement> myRenderer;

  private LookupElementBuilder(String lookupString, Object object, Set<String> allLookupStrings, boolean bold, Icon icon,
                               String typeText, String tailText) {
    myLookupString = lookupString;
    myObject = object;
    myAllLookupStrings = allLookupStrings;
    myBold = bold;
    myIcon = icon;
    myTypeText = typeText;
    myTailText = tailText;
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull String lookupString) {
    return create(lookupString, lookupString);
  }

  /** An item for the object, looked up by its string form. */
  @NotNull
  public static LookupElementBuilder create(@NotNull Object object) {
    return create(object, object.toString());
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull Object object, @NotNull String lookupString) {
    Set<String> all = new LinkedHashSet<>();
    all.add(lookupString);
    return new LookupElementBuilder(lookupString, object, all, false, null, null, null);
  }

  /** An item for the element (the host keeps a smart pointer to it; here the element itself is kept). */
  @NotNull
  public static LookupElementBuilder createWithSmartPointer(@NotNull String lookupString, @NotNull com.intellij.psi.PsiElement element) {
    return create(element, lookupString);
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull PsiNamedElement element) {
    String name = element.getName();
    return create(element, name == null ? "" : name);
  }

  @NotNull
  public LookupElementBuilder bold() {
    return withBoldness(true);
  }

  @NotNull
  public LookupElementBuilder withBoldness(boolean bold) {
    return carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, bold, myIcon, myTypeText, myTailText));
  }

  @NotNull
  public LookupElementBuilder withIcon(@Nullable Icon icon) {
    return carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, myBold, icon, myTypeText, myTailText));
  }

  @NotNull
  public LookupElementBuilder withTypeText(@Nullable String typeText) {
    return carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, myBold, myIcon, typeText, myTailText));
  }

  /** The type text, grayed or not (grayed is ignored here). */
  @NotNull
  public LookupElementBuilder withTypeText(@Nullable String typeText, boolean grayed) {
    return withTypeText(typeText);
  }

  /** The type text with an icon on its right (the icon is not kept here); grayed is ignored. */
  @NotNull
  public LookupElementBuilder withTypeText(@Nullable String typeText, @Nullable Icon typeIcon, boolean grayed) {
    return withTypeText(typeText);
  }

  @NotNull
  public LookupElementBuilder withTailText(@Nullable String tailText) {
    return carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, myBold, myIcon, myTypeText, tailText));
  }

  @NotNull
  public LookupElementBuilder withLookupString(@NotNull String another) {
    Set<String> all = new LinkedHashSet<>(myAllLookupStrings);
    all.add(another);
    return carry(new LookupElementBuilder(myLookupString, myObject, all, myBold, myIcon, myTypeText, myTailText));
  }

  /** A copy keeping the presentable text, tail greying and insert handler of this builder. */
  @NotNull
  private LookupElementBuilder carry(@NotNull LookupElementBuilder copy) {
    copy.myPresentableText = myPresentableText;
    copy.myTailGrayed = myTailGrayed;
    copy.myInsertHandler = myInsertHandler;
    copy.myCaseSensitive = myCaseSensitive;
    copy.myRenderer = myRenderer;
    return copy;
  }

  /** Whether the typed prefix must match the lookup strings case-sensitively. */
  @NotNull
  public LookupElementBuilder withCaseSensitivity(boolean caseSensitive) {
    LookupElementBuilder copy = carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, myBold, myIcon, myTypeText, myTailText));
    copy.myCaseSensitive = caseSensitive;
    return copy;
  }

  /** Shows the item as the renderer fills it instead of from the builder's own settings. */
  @NotNull
  public LookupElementBuilder withRenderer(@Nullable LookupElementRenderer<LookupElement> renderer) {
    LookupElementBuilder copy = carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, myBold, myIcon, myTypeText, myTailText));
    copy.myRenderer = renderer;
    return copy;
  }

  @Nullable
  public com.intellij.codeInsight.completion.InsertHandler<LookupElement> getInsertHandler() {
    return myInsertHandler;
  }

  @Override
  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }

  /** Shows the text instead of the lookup string. */
  @NotNull
  public LookupElementBuilder withPresentableText(@NotNull String presentableText) {
    LookupElementBuilder copy = carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, myBold, myIcon, myTypeText, myTailText));
    copy.myPresentableText = presentableText;
    return copy;
  }

  @NotNull
  public LookupElementBuilder withTailText(@Nullable String tailText, boolean grayed) {
    LookupElementBuilder copy = withTailText(tailText);
    copy.myTailGrayed = grayed;
    return copy;
  }

  @NotNull
  public LookupElementBuilder withInsertHandler(@Nullable com.intellij.codeInsight.completion.InsertHandler<LookupElement> insertHandler) {
    LookupElementBuilder copy = carry(new LookupElementBuilder(myLookupString, myObject, myAllLookupStrings, myBold, myIcon, myTypeText, myTailText));
    copy.myInsertHandler = insertHandler;
    return copy;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myLookupString;
  }

  @NotNull
  @Override
  public Set<String> getAllLookupStrings() {
    return myAllLookupStrings;
  }

  @NotNull
  @Override
  public Object getObject() {
    return myObject;
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    if (myRenderer != null) {
      myRenderer.renderElement(this, presentation);
      return;
    }
    presentation.setItemText(myPresentableText != null ? myPresentableText : myLookupString);
    presentation.setItemTextBold(myBold);
    presentation.setIcon(myIcon);
    presentation.setTypeText(myTypeText);
    // The tail is set without greying even when withTailText(text, true) stored myTailGrayed; the
    // platform's builder shows such a tail in gray.
    presentation.setTailText(myTailText);
  }

  @Override
  public void handleInsert(InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LookupElementBuilder && myLookupString.equals(((LookupElementBuilder)o).myLookupString) &&
           myObject.equals(((LookupElementBuilder)o).myObject);
  }

  @Override
  public int hashCode() {
    return myLookupString.hashCode();
  }
}
