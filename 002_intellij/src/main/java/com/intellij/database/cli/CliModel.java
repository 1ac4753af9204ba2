/*
 * Keeps a command-line tool dialog's option widgets (CliComponent) and its free-text arguments
 * field in step with each other, next to a field for the executable path. When a component
 * changes, componentsChanged rewrites the arguments text by cutting out the lexemes that component
 * owns and inserting a fresh one; when the text changes, stateChanged re-lexes it and lets each
 * component claim its lexemes or reset. The shared myBusy flag, set through runProtected, stops
 * each direction from re-triggering the other. CliProperties saves and restores the values, and
 * the constructor's order (listeners, restore, sanitize, configure, first rewrite) decides the
 * starting text.
 */
package com.intellij.database.cli;

import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.database.cli.lexer.DbCliTokenType;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HideableTitledPanel;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"ConstantConditions", "DialogTitleCapitalization", "UnstableApiUsage"})
public class CliModel implements Disposable {
  private static final String OPTIONS = "Options";
  // Top gap between the options panel and the arguments field, passed through JBUI.insets so it
  // scales with the UI.
  private static final int INSET = 10;

  // The configuration's own list, not a copy; getCliComponents returns this same instance.
  private final List<CliComponent> myComponents;
  private final CliConfiguration myConfiguration;
  private final TextFieldWithBrowseButton myExecutableField;
  private final TextFieldWithAutoCompletion<String> myArgumentsField;
  private final HideableTitledPanel myPanel;
  private final CliProperties myProperties;

  // Argument names that take a value. It starts empty and setVariants replaces it; every later
  // lexing of the arguments text is filtered by it.
  private List<String> myParameterizable;
  // Only runProtected sets and clears this flag.
  private boolean myBusy;

  public CliModel(@NotNull Project project,
                  @NotNull Collection<@NotNull DbElement> elements,
                  @NotNull CliConfiguration configuration) {
    myConfiguration = configuration;
    myComponents = configuration.getComponents();
    myProperties = new CliProperties(configuration, this);
    // Ties the properties object's lifetime to this model, so disposing the model disposes it too.
    Disposer.register(this, myProperties);
    myPanel = new HideableTitledPanel(OPTIONS);
    myPanel.setOn(true);
    myParameterizable = ContainerUtil.emptyList();

    myArgumentsField = new TextFieldWithAutoCompletion<>(project, new MyCompletionProvider(configuration.getInfoMap()), true, null);
    myArgumentsField.setBorder(IdeBorderFactory.createEmptyBorder(JBUI.insets(INSET, 0, 0, 0)));

    myExecutableField = new TextFieldWithBrowseButton();
    myExecutableField.addBrowseFolderListener(new MyBrowseButtonListener());
    // Falls back to an empty path when the configuration has no default. This runs before
    // configureComponents adds the field's document listener.
    setPathToExecutable(myConfiguration.getDefaultSearchPath() == null ? "" : myConfiguration.getDefaultSearchPath());

    configureComponents();
    // Restores saved values after the listeners exist.
    myProperties.restore();

    // Lets the configuration rewrite the restored arguments for the selected elements before the
    // components read them.
    myArgumentsField.setText(configuration.sanitizeArguments(elements, myArgumentsField.getText()));

    // Uses the configuration's list directly, because myParameterizable is still empty until
    // setVariants runs.
    List<CliLexeme> lexemes = DbCliUtil.filteredLexemes(myArgumentsField.getText(), myConfiguration.getParameterizableArguments());
    CliContextDescriptor state = new CliContextDescriptor(lexemes, CliContextDescriptor.Operation.UNKNOWN);

    List<CliComponent> configured = ContainerUtil.newArrayList();
    // Calls configure on every component and collects those that return true. Running inside
    // runProtected makes text events fired during configuration return without effect.
    runProtected(() -> myComponents.stream().filter(component -> component.configure(elements, state)).forEach(configured::add));
    // Writes all configured components into the text in a single rewrite.
    runProtected(() -> componentsChanged(ContainerUtil.toArray(configured, CliComponent[]::new)));
  }

  public void store() {
    myProperties.store();
  }

  public @NotNull JComponent getComponent() {
    // The decorator lays out the options panel; the arguments field goes in CENTER below it, so it
    // takes the remaining height.
    JComponent panel = myConfiguration.getDecorator().decorate(myPanel, myExecutableField, myComponents);

    JPanel inner = new JPanel(new BorderLayout());
    inner.add(panel, BorderLayout.NORTH);
    inner.add(myArgumentsField, BorderLayout.CENTER);

    return inner;
  }

  public @NotNull CliContextDescriptor getContext() {
    // Same lexing as stateChanged, but it is tagged UNKNOWN and notifies no component.
    List<CliLexeme> lexemes = DbCliUtil.filteredLexemes(myArgumentsField.getText(), myParameterizable);
    return new CliContextDescriptor(lexemes, CliContextDescriptor.Operation.UNKNOWN);
  }

  public boolean isExpanded() {
    return myPanel.isExpanded();
  }

  public void setExpanded(boolean expanded) {
    // Toggles only on a real change.
    if (myPanel.isExpanded() != expanded) myPanel.setOn(expanded);
  }

  public @NotNull String getCommand() {
    return myArgumentsField.getText();
  }

  public @NotNull CliConfiguration getConfiguration() {
    return myConfiguration;
  }

  public @NotNull List<CliComponent> getCliComponents() {
    return myComponents;
  }

  public @NotNull String getPathToExecutable() {
    return myExecutableField.getText();
  }

  public void setPathToExecutable(@NotNull String path) {
    myExecutableField.setText(path);
    // Saves the variants right away, because the constructor calls this before the field's
    // document listener is installed.
    myProperties.storeVariants();
  }

  public void setCommand(@NotNull String command) {
    myArgumentsField.setText(command);
  }

  public void setVariants(@NotNull List<String> variants) {
    variants = myConfiguration.tweakAutocompletion(variants);

    // variants ending with '=' take a value; remember their names without the '='
    myParameterizable = JBIterable.from(variants)
      .filter(variant -> variant.endsWith("="))
      .transform(variant -> variant.substring(0, variant.length() - 1))
      .append(myConfiguration.getParameterizableArguments())
      .toList();

    // Completion gets the tweaked list, still including the entries that end with '='.
    myArgumentsField.setVariants(variants);
  }

  public @NotNull List<String> getParameterizable() {
    return myParameterizable;
  }

  public @NotNull JComponent getPreferredFocusableComponent() {
    return myExecutableField;
  }

  public @NotNull JComponent getCommandComponent() {
    return myArgumentsField.getFocusTarget();
  }

  public @NotNull String getExecutableCommand() {
    // The quoted executable path, one space, then the arguments text unchanged.
    return DbCliUtil.quote(getPathToExecutable()) + " " + getCommand();
  }

  // Nothing to release here; the properties object is disposed through its Disposer registration.
  @Override
  public void dispose() {

  }

  private void configureComponents() {
    // On a component change, the text is rewritten at once. Its own document event is swallowed by
    // myBusy, so the other components are re-synced later from the new text, excluding the source.
    Consumer<CliComponent> consumer = source -> runProtected(() -> {
      componentChanged(source);
      DbUIUtil.invokeLater(() -> updateFromText(source));
    });

    myComponents.forEach(component -> component.addListener(consumer));

    // Any edit of the executable path saves the variants again.
    myExecutableField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        myProperties.storeVariants();
      }
    });

    myArgumentsField.setFontInheritedFromLAF(false);
    // Makes the arguments field a multi-line editor with soft wraps and both scrollbars.
    myArgumentsField.addSettingsProvider(editor -> {
      editor.setEmbeddedIntoDialogWrapper(true);
      editor.getSettings().setWheelFontChangeEnabled(true);
      editor.setHorizontalScrollbarVisible(true);
      editor.setVerticalScrollbarVisible(true);
      editor.getSettings().setUseSoftWraps(true);
      editor.setOneLineMode(false);
    });
    myArgumentsField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void documentChanged(@NotNull com.intellij.openapi.editor.event.DocumentEvent e) {
        // Every edit re-syncs all components, unless it came from a rewrite already inside
        // runProtected.
        runProtected(CliModel.this::stateChanged);
      }
    });
  }

  private void updateFromText(@NotNull CliComponent source) {
    runProtected(() -> {
      // Collapses whitespace first and then re-parses, leaving out the source, whose state already
      // matches what it wrote.
      clearWhitespaces();
      stateChanged(source);
    });
  }

  private void clearWhitespaces() {
    myArgumentsField.setText(clearWhitespaces(myArgumentsField.getText()));
  }

  // collapses runs of whitespace or bad lexemes into their first lexeme
  private static @NotNull String clearWhitespaces(@NotNull String s) {
    List<CliLexeme> lexemes = DbCliUtil.rawLexemes(s);
    List<CliLexeme> filtered = ContainerUtil.newArrayList();

    // True while the last kept lexeme was whitespace or bad. For a, ws, bad, ws, b the result is
    // a, ws, b; a single leading run is kept.
    boolean delimited = false;
    for (CliLexeme lexeme : lexemes) {
      if (delimited && lexeme.isWhitespaceOrBad()) continue;

      delimited = lexeme.isWhitespaceOrBad();
      filtered.add(lexeme);
    }

    return StringUtil.join(filtered, CliLexeme::getText, "");
  }

  private void stateChanged() {
    stateChanged(null);
  }

  private void stateChanged(@Nullable CliComponent exclude) {
    String text = myArgumentsField.getText();
    List<CliLexeme> lexemes = DbCliUtil.filteredLexemes(text, myParameterizable);
    CliContextDescriptor state = new CliContextDescriptor(lexemes, CliContextDescriptor.Operation.TEXT_CHANGED);
    // A component that claims no lexeme in the current text is reset with the same state.
    for (CliComponent component : myComponents) {
      if (component != exclude && !processComponent(component, state, text, lexemes)) {
        component.reset(state);
      }
    }
  }

  private static boolean processComponent(@NotNull CliComponent component,
                                          @NotNull CliContextDescriptor state,
                                          @NotNull String text,
                                          @NotNull List<CliLexeme> lexemes) {
    boolean changed = false;
    for (int i = 0; i < lexemes.size(); i++) {
      CliLexeme current = lexemes.get(i);
      // Each lexeme is paired with the one after it. The last lexeme is paired with a lexeme built
      // from the text's final character.
      CliLexeme next = i < lexemes.size() - 1 ? lexemes.get(i + 1) : DbCliUtil.getLastCharacterLexeme(text);
      // A component may claim several lexemes, so changeState can run more than once per pass.
      if (component.isMyLexeme(text, current, next, state)) {
        component.changeState(text, current, next, state);
        changed = true;
      }
    }

    return changed;
  }

  private void componentChanged(@NotNull CliComponent component) {
    componentsChanged(component);
  }

  private void componentsChanged(@NotNull CliComponent @NotNull ... components) {
    // Trims first, then collapses whitespace again after the components' lexemes are spliced in.
    // Callers hold myBusy, so this setText does not start stateChanged.
    String text = StringUtil.trim(myArgumentsField.getText());
    myArgumentsField.setText(clearWhitespaces(changeCommand(text, components)));
  }

  private @NotNull String changeCommand(@NotNull String text, @NotNull CliComponent @NotNull ... sources) {
    // The raw list keeps whitespace and is the one edited and joined back; the filtered list only
    // serves to find each component's lexemes.
    List<CliLexeme> rawLexemes = ContainerUtil.newArrayList(DbCliUtil.rawLexemes(text));
    List<CliLexeme> lexemes = DbCliUtil.filterLexemes(rawLexemes, myParameterizable);
    CliContextDescriptor cd = new CliContextDescriptor(lexemes, CliContextDescriptor.Operation.COMPONENT_CHANGED);

    // All pairs are computed before any edit, so their start offsets refer to the untouched text.
    // A component given twice keeps its first position and is processed once.
    Map<CliComponent, List<Pair<CliLexeme, CliLexeme>>> map = ContainerUtil.newLinkedHashMap();
    for (CliComponent component : sources) {
      map.put(component, DbCliUtil.lexemePairs(cd, lexemes, text, component));
    }

    for (CliComponent component : map.keySet()) {
      List<Pair<CliLexeme, CliLexeme>> pairs = map.get(component);
      if (pairs.isEmpty()) {
        // A component with nothing in the text yet gets its lexeme appended at the end.
        rawLexemes.add(DbCliUtil.createLexeme(component, cd));
      }
      else {
        // The insertion point is the lowest index where a removal began. For example, removals at
        // 4 and 7 give 4; a pair that removed nothing yields -1, and min then becomes -1.
        int min = Integer.MAX_VALUE;
        for (Pair<CliLexeme, CliLexeme> pair : pairs) {
          int idx = removeAllBetween(rawLexemes, pair);
          min = Math.min(idx, min);
        }

        insertArgument(rawLexemes, cd, component, min);
      }
    }

    return StringUtil.join(rawLexemes, CliLexeme::getText, "");
  }

  // Removes lexemes whose start lies in [first start, second start), so the second lexeme of the
  // pair survives: with starts 5 and 12, lexemes at 5, 6 and 11 go and 12 stays. SYNTHETIC lexemes
  // are never removed. Returns the list index of the first removed lexeme, or -1 when none match.
  private static int removeAllBetween(@NotNull List<CliLexeme> lexemes, @NotNull Pair<CliLexeme, CliLexeme> pair) {
    int start = pair.getFirst().getStart();
    int end = pair.getSecond().getStart();
    int idx = -1;

    Iterator<CliLexeme> iterator = lexemes.iterator();
    while (iterator.hasNext()) {
      CliLexeme next = iterator.next();
      int nextStart = next.getStart();

      if (next.getType() != DbCliTokenType.SYNTHETIC && nextStart >= start && nextStart < end) {
        if (idx == -1) idx = lexemes.indexOf(next);
        iterator.remove();
      }
    }

    return idx;
  }

  // guards against re-entrant updates triggered by our own text changes
  private void runProtected(@NotNull Runnable runnable) {
    // A nested call is dropped, not queued, and finally clears the flag even when the runnable
    // throws.
    if (myBusy) return;
    try {
      myBusy = true;
      runnable.run();
    }
    finally {
      myBusy = false;
    }
  }

  private static void insertArgument(@NotNull List<CliLexeme> lexemes,
                                     @NotNull CliContextDescriptor cd, @NotNull CliComponent source,
                                     int idx) {
    // Appends when the component asks for the end, when nothing was removed, or when the index is
    // past the list. Otherwise the new lexeme takes the removed one's place.
    if (source.isAppendInTheEnd(cd) || idx == -1 || idx >= lexemes.size()) {
      lexemes.add(DbCliUtil.createLexeme(source, cd));
    }
    else {
      lexemes.add(idx, DbCliUtil.createLexeme(source, cd, true));
    }
  }

  // Starts with no items; setVariants supplies them. The type text is the info map entry for the
  // item, or null when it has none.
  private static class MyCompletionProvider extends TextFieldWithAutoCompletion.StringsCompletionProvider {
    private final Map<String, String> myInfoMap;

    public MyCompletionProvider(@NotNull Map<String, String> infoMap) {
      super(ContainerUtil.emptyList(), null);
      myInfoMap = infoMap;
    }

    @Override
    protected @Nullable String getTypeText(@NotNull String item) {
      return myInfoMap.get(item);
    }

    @Override
    public @Nullable PrefixMatcher createPrefixMatcher(@NotNull String prefix) {
      return new MyPrefixMatcher(prefix);
    }
  }

  // Accepts a name that plainly starts with the prefix or that the case-insensitive NameUtil
  // matcher accepts.
  private static class MyPrefixMatcher extends PlainPrefixMatcher {
    private final MinusculeMatcher myMatcher;

    protected MyPrefixMatcher(String prefix) {
      super(prefix);
      myMatcher = NameUtil.buildMatcher(prefix, NameUtil.MatchingCaseSensitivity.NONE);
    }

    @Override
    public boolean prefixMatches(@NotNull String name) {
      return super.prefixMatches(name) || myMatcher.matches(name);
    }

    @Override
    public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
      // Returns the same matcher type, so the looser matching survives prefix changes.
      return new MyPrefixMatcher(prefix);
    }
  }

  private class MyBrowseButtonListener extends TextBrowseFolderListener {
    public MyBrowseButtonListener() {
      // The chooser accepts one file or an executable application.
      super(new FileChooserDescriptor(FileChooserDescriptorFactory.createSingleFileOrExecutableAppDescriptor()));
    }

    @Override
    protected void onFileChosen(@NotNull VirtualFile chosenFile) {
      // Setting the text fires the field's document listener, which saves the variants.
      myExecutableField.setText(chosenFile.getPath());
    }
  }
}
