/*
 * Builds the settings panel for a SQL type-based injection, with a regex pattern field, a link
 * that opens a checkbox popup of SQL dialects, a fragment combo box and an embedded language
 * panel. The constructor runs setupUI, which creates the controls and then lays them out, and then
 * hands a copy of the injection to init. resetImpl copies the pattern, host dialects and fragment
 * from myOrigInjection into the controls, and apply writes them back into a target injection.
 * myHostLanguagesList is shared by resetImpl, the dialect popup and apply, and an empty set there
 * means every dialect. The fragment only matters for SQL dialect languages: the combo is enabled
 * only for them, and apply stores no fragment otherwise.
 */
package com.intellij.sql.injection;

import com.intellij.database.model.ObjectKind;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.ui.CheckBoxList;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.LanguageTextField;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.labels.LinkLabel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PatternUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;

import java.awt.Container;
import java.awt.Insets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import org.intellij.lang.regexp.RegExpLanguage;
import org.intellij.plugins.intelliLang.inject.config.ui.AbstractInjectionPanel;
import org.intellij.plugins.intelliLang.inject.config.ui.LanguagePanel;
import org.jetbrains.annotations.NotNull;

public class SqlTypePanel extends AbstractInjectionPanel<SqlTypeBasedInjection> {
  private JPanel myRoot;
  private LanguagePanel myLanguagePanel;
  private EditorTextField myPatternEditor;
  private LinkLabel myHostLanguages;
  private Set<String> myHostLanguagesList;
  private ComboBox<IElementType> myFragment;

  /**
   * Gives display names to the fixed fragment kinds that are not references; getFragments also
   * orders them by these names, so the combo shows Expression, Function signature, Operator
   * signature, Statement, Type expression.
   */
  private static final Map<IElementType, String> ourNamedFragments = ContainerUtil.<IElementType, String>immutableMapBuilder()
    .put(SqlCompositeElementTypes.SQL_EXPRESSION, "Expression")
    .put(SqlCompositeElementTypes.SQL_TYPE_ELEMENT, "Type expression")
    .put(SqlCompositeElementTypes.SQL_STATEMENT, "Statement")
    .put(SqlCompositeElementTypes.SQL_OPERATOR_SIGNATURE, "Operator signature")
    .put(SqlCompositeElementTypes.SQL_FUNCTION_SIGNATURE, "Function signature")
    .build();

  /**
   * These composite types are left out of the reference entries even when they are
   * SqlReferenceElementType instances.
   */
  private static final Set<IElementType> ourFiltered = ContainerUtil.immutableSet(SqlCompositeElementTypes.SQL_LABEL_BACK_REFERENCE);

  protected SqlTypePanel(@NotNull SqlTypeBasedInjection injection, @NotNull Project project) {
    super(injection, project);

    // The controls are created and placed in the grid before the injection copy is passed to init.
    setupUI();
    init(injection.copy());
  }

  public JPanel getComponent() {
    return myRoot;
  }

  /**
   * The display name takes the raw pattern text even if it does not compile, because compileSafe
   * substitutes INVALID_PATTERN for a bad regex. Host ids are stored sorted, so the saved order
   * does not depend on hash set order. The fragment is stored as its type's toString name, or as
   * null when None is chosen or the language is not a SQL dialect.
   */
  protected void apply(SqlTypeBasedInjection other) {
    String text = myPatternEditor.getText();
    other.setDisplayName(text);
    other.setPattern(PatternUtil.compileSafe(text, SqlTypeBasedInjection.INVALID_PATTERN));
    other.setHostLanguages(ContainerUtil.sorted(myHostLanguagesList));
    IElementType frag = ObjectUtils.tryCast(myFragment.getSelectedItem(), IElementType.class);
    other.setFragment(frag == null || !isSqlLanguage(myLanguagePanel.getLanguage()) ? null : frag.toString());
  }

  protected void resetImpl() {
    String text = myOrigInjection.getPattern().pattern();
    // If the stored pattern has empty source, the display name (which apply fills with the typed
    // text) is shown instead.
    if (StringUtil.isEmpty(text)) text = myOrigInjection.getDisplayName();
    myPatternEditor.setText(text);

    // A fresh hash set is used, so popup edits change only this panel's state until apply copies
    // the sorted ids back.
    updateHostLanguagesText(myHostLanguagesList = ContainerUtil.newHashSet(myOrigInjection.getHostLanguages()));

    IElementType type = myOrigInjection.getFragment() == null ? null : SqlTokenRegistry.findCompositeType(myOrigInjection.getFragment());
    myFragment.setSelectedItem(type);
  }

  private void updateFragmentEnabled(String langId) {
    myFragment.setEnabled(isSqlLanguage(langId));
  }

  /**
   * An unknown id makes findLanguageByID return null, and instanceof on null is false, so such a
   * language counts as non-SQL.
   */
  private static boolean isSqlLanguage(String langId) {
    return Language.findLanguageByID(langId) instanceof SqlLanguageDialect;
  }

  /**
   * Runs from setupUI before any layout, because the layout code adds the fields built here.
   */
  private void createUIComponents() {
    myLanguagePanel = new LanguagePanel(myProject, myOrigInjection);
    myPatternEditor = new LanguageTextField(RegExpLanguage.INSTANCE, myProject, "");

    Pair<List<IElementType>, Map<IElementType, String>> fragments = getFragments();
    myFragment = new ComboBox<>(new CollectionComboBoxModel<>(fragments.first));
    myFragment.setRenderer(new ColoredListCellRenderer<IElementType>() {
      @Override
      protected void customizeCellRenderer(@NotNull JList<? extends IElementType> list,
                                           IElementType value,
                                           int index,
                                           boolean selected,
                                           boolean hasFocus) {
        // The null model entry that getFragments puts first is the None choice.
        if (value == null) {
          append("None", SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
        }
        else if (value instanceof SqlReferenceElementType) {
          // A target kind code such as "foo-bar" becomes "Foo Bar", and the item is shown as "Foo
          // Bar" followed by the gray " reference" suffix. When the kind is shared, the gray
          // italic comment is placed between them.
          String name = ((SqlReferenceElementType)value).getTargetKind().code().replace("-", " "); // $NON-NLS-1$ $NON-NLS-2$
          append(StringUtil.capitalizeWords(name, true));
          String comment = fragments.second.get(value);
          if (comment != null) append(" " + comment, SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
          append(" reference", SimpleTextAttributes.GRAY_ATTRIBUTES);
        }
        else {
          String name = ourNamedFragments.get(value);
          // Composite types without a display name would fall back to their lower-cased type name.
          if (name == null) name = StringUtil.toLowerCase(value.toString());
          append(name);
        }
      }
    });

    myHostLanguages = new LinkLabel("", null, (s, d) -> showSqlDialectPopup());

    // myHostLanguagesList is not filled yet at this point, so the label is set directly from the
    // injection's list.
    updateHostLanguagesText(myOrigInjection.getHostLanguages());

    // The first ComboBox found in the language panel's component tree is taken as the language
    // chooser. Each item change re-checks whether the fragment combo should be enabled. If no
    // combo box is found, the enabled state never changes.
    ComboBox cb = UIUtil.uiTraverser(myLanguagePanel.getComponent()).filter(ComboBox.class).first();
    if (cb != null) {
      cb.addItemListener(e -> updateFragmentEnabled(myLanguagePanel.getLanguage()));
    }
  }

  /**
   * The set is kept so that "all" is always stored as empty. For dialects A, B and C with an empty
   * set, unchecking B first fills the set to {A,B,C} and then removes B, leaving {A,C}. Checking B
   * again gives {A,B,C}, whose size equals the item count, so the set is cleared back to All.
   */
  private void showSqlDialectPopup() {
    CheckBoxList<Language> list = new CheckBoxList<>();
    // an empty host language set stands for all dialects
    list.setCheckBoxListListener((index, value) -> {
      Language language = list.getItemAt(index);
      if (language == null) return;

      if (value) {
        myHostLanguagesList.add(language.getID());
        if (myHostLanguagesList.size() == list.getItemsCount()) {
          myHostLanguagesList.clear();
        }
      }
      else {
        if (myHostLanguagesList.isEmpty()) {
          for (int i = 0, end = list.getItemsCount(); i < end; i++) {
            Language lang = list.getItemAt(i);
            if (lang != null) myHostLanguagesList.add(lang.getID());
          }
        }
        myHostLanguagesList.remove(language.getID());
      }
      updateHostLanguagesText(myHostLanguagesList);
    });

    for (Language language : SqlLanguage.INSTANCE.getDialects()) {
      // An empty set checks every dialect, matching the All label.
      list.addItem(language, language.getDisplayName(), myHostLanguagesList.isEmpty() || myHostLanguagesList.contains(language.getID()));
    }

    // The list is both the popup content and its preferred focus component, and the popup opens
    // below the link label.
    JBPopupFactory.getInstance().createComponentPopupBuilder(list, list).createPopup().showUnderneathOf(myHostLanguages);
  }

  private void updateHostLanguagesText(@NotNull Collection<String> hostIds) {
    if (hostIds.isEmpty()) {
      myHostLanguages.setText("All");
    }
    else {
      List<String> sorted = ContainerUtil.sorted(hostIds);
      // The comma-joined sorted ids are shortened to at most 50 characters with an ellipsis,
      // keeping a 10-character tail.
      myHostLanguages.setText(StringUtil.shortenTextWithEllipsis(StringUtil.join(sorted, ", "), 50, 10, false));
    }
  }

  /**
   * The list order is None first, then the named fragments by display name, then references by
   * target kind code. The comment map holds entries only for references whose target kind is
   * shared with another reference.
   */
  @NotNull
  private static Pair<List<IElementType>, Map<IElementType, String>> getFragments() {
    List<IElementType> elements = ContainerUtil.newArrayList();
    Map<IElementType, String> comments = ContainerUtil.newHashMap();
    elements.add(null);
    elements.addAll(ContainerUtil.sorted(ourNamedFragments.keySet(), Comparator.comparing(ourNamedFragments::get)));
    Set<SqlReferenceElementType> references = getReferenceTypes();
    MultiMap<ObjectKind, SqlReferenceElementType> duplicates = MultiMap.create();
    for (SqlReferenceElementType reference : references) {
      duplicates.putValue(reference.getTargetKind(), reference);
    }
    // references sharing a target kind are told apart by the middle words of their type names
    for (Map.Entry<ObjectKind, Collection<SqlReferenceElementType>> entry : duplicates.entrySet()) {
      Collection<SqlReferenceElementType> refs = entry.getValue();
      if (refs.size() < 2) continue;
      for (SqlReferenceElementType ref : refs) {
        String[] split = StringUtil.toLowerCase(ref.toString()).split("_"); // $NON-NLS-1$
        if (split.length < 3) continue;
        split = Arrays.copyOfRange(split, 1, split.length - 1);
        comments.put(ref, StringUtil.join(split, " ")); // $NON-NLS-1$
      }
    }
    // All references are listed, including those that got no comment.
    elements.addAll(ContainerUtil.sorted(references, Comparator.comparing(r -> r.getTargetKind().code())));

    return Pair.create(elements, comments);
  }

  @NotNull
  private static Set<SqlReferenceElementType> getReferenceTypes() {
    // Takes every registered composite type, drops the excluded ones, keeps only reference element
    // types and collects them into a set, so a repeated type appears once.
    return JBIterable.from(SqlTokenRegistry.getAllCompositeTypes())
                     .filter(element -> !ourFiltered.contains(element))
                     .filter(SqlReferenceElementType.class)
                     .toSet();
  }

  /**
   * The root grid has three rows: the settings container, then the language panel, then a spacer
   * that takes the spare height. In the inner grid the dialect row is 0, the pattern is 1 and the
   * fragment is 2, so the order of the add calls does not decide placement.
   */
  private void setupUI() {
    createUIComponents();
    JPanel panel = new JPanel();
    myRoot = panel;
    panel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
    Container container = new JPanel();
    container.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    panel.add(container, new GridConstraints(0, 0, 1, 1, 0, 3, 0, 0, null, null, null, 0, true));
    JLabel patternLabel = new JBLabel();
    patternLabel.setText("Type pattern:");
    container.add(patternLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    container.add(myPatternEditor, new GridConstraints(1, 1, 1, 1, 0, 1, 3, 3, null, null, null));
    JLabel dialectsLabel = new JBLabel();
    dialectsLabel.setText("In SQL dialects:");
    container.add(dialectsLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    container.add(myHostLanguages, new GridConstraints(0, 1, 1, 1, 8, 0, 3, 3, null, null, null));
    JLabel fragmentLabel = new JBLabel();
    fragmentLabel.setText("Fragment:");
    container.add(fragmentLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null));
    container.add(myFragment, new GridConstraints(2, 1, 1, 1, 0, 1, 7, 0, null, null, null));
    panel.add(myLanguagePanel.$$$getRootComponent$$$(), new GridConstraints(1, 0, 1, 1, 0, 1, 7, 3, null, null, null));
    panel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
  }

  /**
   * Returns the same root as getComponent.
   */
  public JComponent $$$getRootComponent$$$() {
    return myRoot;
  }
}
