/*
 * Reports one browser compatibility problem: an id, an element pattern, a report URL and messages,
 * each tied to a browser set. The main constructor combines every message set with BrowserSet.and
 * into myBrowserSet, which isActive checks against the requested browsers. The other constructors
 * wrap one message and its family, browser or set into a pair. createDescriptors builds an HTML
 * description from the messages whose sets intersect the requested browsers, adds a report link,
 * and registers it on the start and closing tag names of an XmlTag, or on the whole element
 * otherwise.
 */
package com.jetbrains.quirksmode;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class ProblemDetectorImpl implements ProblemDetector {
  private String myId;
  private String myUrl;
  private ElementPattern myPattern;
  private BrowserSet myBrowserSet;
  /**
   * Holds the array passed to the varargs constructor; its order sets the order of messages in the
   * description.
   */
  private Pair<BrowserSet, String>[] myMessages;

  public ProblemDetectorImpl(@NotNull final @NonNls String id, @NotNull final ElementPattern pattern, @NotNull final @NonNls String url, @NotNull final @NonNls Pair<BrowserSet, String>... messages) {
    myId = id;
    myUrl = url;
    myPattern = pattern;
    // Starts from a BrowserSet made by the no-argument constructor, so with no messages
    // myBrowserSet stays that initial set.
    BrowserSet browserSet = new BrowserSet();
    for (final Pair<BrowserSet, String> each : messages) {
      browserSet = browserSet.and(each.getFirst());
    }
    myBrowserSet = browserSet;
    myMessages = messages;
  }

  public ProblemDetectorImpl(@NotNull @NonNls String id, @NotNull ElementPattern pattern, @NotNull String message, @NotNull String url, @NotNull BrowserFamily family) {
    this(id, pattern, url, Pair.create(new BrowserSet(family), message));
  }

  public ProblemDetectorImpl(@NotNull @NonNls String id, @NotNull ElementPattern pattern, @NotNull String message, @NotNull String url, @NotNull Browser browser) {
    this(id, pattern, url, Pair.create(new BrowserSet(browser), message));
  }

  public ProblemDetectorImpl(@NotNull @NonNls String id, @NotNull ElementPattern pattern, @NotNull String message, @NotNull String url, @NotNull BrowserSet browserSet) {
    this(id, pattern, url, Pair.create(browserSet, message));
  }

  public String getId() {
    return myId;
  }

  @Override
  public ElementPattern getPattern() {
    return myPattern;
  }

  @Override
  public void createDescriptors(@NotNull PsiElement element, @NotNull ProblemsHolder holder, @NotNull BrowserSet browserSet, boolean isOnTheFly) {
    // The description is HTML and is completed with closing tags after the loop.
    StringBuilder text = new StringBuilder("<html><body>");

    for (final Pair<BrowserSet, String> pair : myMessages) {
      final BrowserSet set = pair.getFirst();
      // Messages for browsers outside the requested set are left out; if none match, only the
      // report line remains.
      if (set.intersects(browserSet)) {
        final String message = pair.getSecond();
        // The heading uses the text form of the BrowserSet for this message.
        text.append(set)
            .append(" compatibility problem#treeend #loc<blockquote>")
            .append(message)
            .append("</blockquote>\n");
      }
    }
    // For id "x" and url "u" this appends a blockquote with a link to u labelled [x].
    text.append("<blockquote>Report: <a href=\"").append(myUrl).append("\">").append("[").append(getId()).append("]</a></blockquote></body></html>");
    if (element instanceof XmlTag) {
      final ASTNode node = element.getNode();
      if (node != null) {
        ASTNode startTagName = XmlChildRole.START_TAG_NAME_FINDER.findChild(node);
        ASTNode endTagName = XmlChildRole.CLOSING_TAG_NAME_FINDER.findChild(node);
        if (startTagName != null) {
          // The name node is a child of the tag, so its offset in the parent is relative to the
          // tag, as the range needs; for "<div>" the name starts at 1 with length 3, giving range
          // 1 to 4.
          final int startOffsetInParent = startTagName.getPsi().getStartOffsetInParent();
          final TextRange highlightRange = new TextRange(startOffsetInParent, startOffsetInParent + startTagName.getTextLength());
          holder.registerProblem(element, highlightRange, text.toString(), new LocalQuickFix[0]);
        }
        // A tag with a closing name gets a second registration with the same text; a tag without
        // one gets only the first.
        if (endTagName != null) {
          final int startOffsetInParent = endTagName.getPsi().getStartOffsetInParent();
          final TextRange highlightRange = new TextRange(startOffsetInParent, startOffsetInParent + endTagName.getTextLength());
          holder.registerProblem(element, highlightRange, text.toString(), new LocalQuickFix[0]);
        }
      }
    } else {
      // Elements that are not tags are highlighted as a whole.
      holder.registerProblem(element, text.toString(), new LocalQuickFix[0]);
    }
  }

  @Override
  public boolean isActive(@NotNull final BrowserSet browserSet) {
    // Uses the combined set built in the constructor, not the individual message sets.
    return myBrowserSet.intersects(browserSet);
  }
}
