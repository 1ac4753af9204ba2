/*
 * Shows a dialog for editing the class names of an EJB and, on OK, offers to create any named
 * classes that cannot be found. The embedded panel edits an EjbDataHolder. doOKAction validates
 * it, saves it into the holder and then, when a bean model was passed in, lists the (class name,
 * template name) pairs the module cannot resolve and asks whether to create them. One generic
 * walk, collectRequiredClasses, visits a bean's classes in a fixed order through a
 * ClassInfoGetter. One getter reads the XML bean model as PsiClass values and the other reads the
 * holder as plain names. New classes are created inside a write command, under the source root of
 * the first bean class that has source.
 */
package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.EjbType;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbModuleUtil;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EjbWithHome;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.help.HelpManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.ClassUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.FilteringProcessor;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbClassesPropertiesDialog extends DialogWrapper{
  private final EjbClassesPropertiesPanel myClassesPropertiesPanel;
  private final EjbDataHolder myEjbInfo;
  /**
   * May be null; doOKAction then only saves the panel and closes, skipping the missing-class
   * check.
   */
  private final EjbBase myEjb;
  private final Module myModule;

  public EjbClassesPropertiesDialog(final EjbFacet ejbFacet, final EjbDataHolder ejbInfo, String title, final Project project, EjbBase ejb) {
    super(ejbFacet.getModule().getProject(), true);
    myModule = ejbFacet.getModule();
    myEjbInfo = ejbInfo;
    myEjb = ejb;
    // The anonymous subclass routes the panel's updateOKAction hook to this dialog's OK button, so
    // the button's enabled state follows whatever the panel reports.
    myClassesPropertiesPanel = new EjbClassesPropertiesPanel(ejbFacet.getMergedRoot(), ejbInfo, project, false, false){
      protected void updateOKAction() {
        EjbClassesPropertiesDialog.this.setOKActionEnabled(isOKActionEnabled());
      }
    };
    setTitle(title);
    // init() builds the dialog through createNorthPanel and getPreferredFocusedComponent, so it
    // must run after myClassesPropertiesPanel is assigned.
    init();
  }

  @NotNull
  protected Action[] createActions(){
    return new Action[]{getOKAction(),getCancelAction(),getHelpAction()};
  }


  protected void doHelpAction(){
    HelpManager.getInstance().invokeHelp("reference.javaee.change-ejb-classes");
  }

  public JComponent getPreferredFocusedComponent(){
    return myClassesPropertiesPanel.getPreferredFocusedComponent();
  }

  /**
   * The whole form lives in the north area; createCenterPanel returns null, so no center area is
   * added.
   */
  protected JComponent createNorthPanel(){
    return myClassesPropertiesPanel.getComponent();
  }

  @Nullable
  public JComponent createCenterPanel(){
    return null;
  }

  protected void doOKAction() {
    // Invalid data keeps the dialog open and nothing is written to the holder.
    if (!myClassesPropertiesPanel.isDataValid()) {
      return;
    }
    // Saving has to come first because getNotExistingClasses reads the names from myEjbInfo, not
    // from the panel.
    saveEjbInfo();
    if (myEjb != null) {
      final List<Pair<String, String>> newClasses = getNotExistingClasses(myEjbInfo);
      if (newClasses.size() > 0) {
        // Yes (exit code 0, equal to OK_EXIT_CODE) creates the classes and closes, No closes
        // without creating anything, and Cancel (code 2) returns early so the dialog stays open.
        final int result = Messages.showYesNoCancelDialog(createWarningMessage(newClasses),
                                                          J2EEBundle.message("message.title.change.ejb.classes"),
                                                          Messages.getWarningIcon());
        if (result == DialogWrapper.OK_EXIT_CODE) {
          // PSI changes need a write action; WriteCommandAction also records the creation as one
          // undoable command.
          new WriteCommandAction(myModule.getProject()) {
            protected void run(@NotNull final Result result) throws Throwable {
              try {
                createClasses(newClasses);
              }
              catch (Exception e) {
                // A failure is only reported; execution continues to super.doOKAction, so the
                // dialog still closes.
                Messages.showErrorDialog(e.getLocalizedMessage(), J2EEBundle.message("message.title.change.ejb.classes"));
              }
            }
          }.execute();
        }
        else if (result == 2) { // cancel
          return;
        }
      }
    }
    super.doOKAction();
  }

  private void createClasses(List<Pair<String, String>> newClasses) throws IncorrectOperationException {
    final PsiDirectory classDirectory = findClassDirectory();
    // With no source root found, no class is created and no message is shown.
    if (classDirectory == null) return;
    for (Pair<String, String> pair : newClasses) {
      myEjbInfo.createClass(pair.getFirst(), pair.getSecond(), classDirectory);
    }
  }

  @Nullable
  private PsiDirectory findClassDirectory() {
    final PsiDirectory[] result = new PsiDirectory[]{null};
    collectRequiredClasses(myEjb, EJB_CLASS_INFO_GETTER, new Processor<Pair<PsiClass, String>>() {
      public boolean process(final Pair<PsiClass, String> pair) {
        final PsiClass psiClass = pair.first;
        if (psiClass != null && !(psiClass instanceof PsiCompiledElement)) {
          final PsiFile psiFile = psiClass.getContainingFile();
          result[0] = ClassUtil.sourceRoot(psiFile.getContainingDirectory());
          // Returning false stops the walk as soon as a source root has been taken.
          return false;
        }
        return true;
      }
    });

    return result[0];
  }

  /**
   * Quotes each name and joins them with newlines, then picks the singular or plural message.
   * Example: [a.B, a.C] gives "'a.B'\n'a.C'" with the plural text.
   */
  private static String createWarningMessage(final List<Pair<String, String>> newClasses) {
    final StringBuffer classes = new StringBuffer();
    for (Pair<String, String> newClass1 : newClasses) {
      if (classes.length() > 0) {
        classes.append("\n");
      }
      final String newClass = newClass1.getFirst();
      classes.append("'").append(newClass).append("'");
    }
    if (newClasses.size() == 1) {
      return J2EEBundle.message("confirmation.text.class.does.not.exist.create.it", classes.toString());
    }
    return J2EEBundle.message("confirmation.text.classes.do.not.exist.create.them", classes.toString());
  }

  /**
   * Keeps the pairs whose name resolves to no class in the module's scope (see getClass),
   * preserving walk order.
   */
  private List<Pair<String, String>> getNotExistingClasses(final EjbDataHolder ejbInfo) {
    final ArrayList<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
    final List<Pair<String, String>> requiredClasses = collectRequiredClasses(ejbInfo);
    for (Pair<String, String> pair : requiredClasses) {
      if (getClass(myModule, pair.getFirst()) == null) {
        result.add(pair);
      }
    }
    return result;
  }

  /**
   * Feeds (class, template name) pairs to the processor in this order: main class; then, for beans
   * that are not message-driven, local home and local (if local is generated), remote home and
   * remote (if remote is generated), the service endpoint for session beans, and the primary key
   * class for entities. A false return from the processor stops the walk. Null classes are passed
   * through, so callers must filter them.
   */
  private static <Info, Class> void collectRequiredClasses(Info ejbInfo, ClassInfoGetter<Info, Class> getter, Processor<Pair<Class, String>> processor) {
    if (!processor.process(Pair.create(getter.getMainClass(ejbInfo), getEjbClassTemplateName(ejbInfo, getter)))) return;
      if (!getter.isMessage(ejbInfo)) {
        if (getter.isGenerateLocal(ejbInfo)) {
          if (!processor.process(Pair.create(getter.getLocalHomeInterface(ejbInfo),
                                                    getter.isEntity(ejbInfo) ? "Entity Local Home Interface.java" : "Session Local Home Interface.java"))) return;
          if (!processor.process(Pair.create(getter.getLocalInterface(ejbInfo), "EJB Local Interface.java"))) return;
        }
        if (getter.isGenerateRemote(ejbInfo)) {
          if (!processor.process(Pair.create(getter.getRemoteHomeInterface(ejbInfo),
                                                    getter.isEntity(ejbInfo) ? "Entity Home Interface.java" : "Session Home Interface.java"))) return;
          if (!processor.process(Pair.create(getter.getRemoteInterface(ejbInfo), "EJB Remote Interface.java"))) return;
        }
        if (getter.isSession(ejbInfo)){
          if (!processor.process(Pair.create(getter.getServiceEndpointInterface(ejbInfo), "Session Service Endpoint Interface.java"))) return;
        }
        if (getter.isEntity(ejbInfo)) {
          // The result is ignored because this is the last step of the walk.
          processor.process(Pair.create(getter.getPKClass(ejbInfo), "#DEFAULT_CLASS_TEMPLATE"));
        }
      }
  }

  /**
   * Collects only the pairs whose PsiClass resolved; the filter drops pairs with a null class
   * before they reach the collector.
   */
  public static List<Pair<PsiClass, String>> collectRequiredClasses(EjbBase ejb) {
    ArrayList<Pair<PsiClass, String>> result = new ArrayList<Pair<PsiClass, String>>();
    collectRequiredClasses(ejb, EJB_CLASS_INFO_GETTER, new FilteringProcessor<Pair<PsiClass, String>>(new Condition<Pair<PsiClass, String>>() {
      public boolean value(final Pair<PsiClass, String> psiClassStringPair) {
        return psiClassStringPair.first != null;
      }
    }, new CommonProcessors.CollectProcessor<Pair<PsiClass, String>>(result)));
    return result;
  }

  /**
   * Collects only the pairs with a non-empty class name, so blank fields in the holder never count
   * as missing classes.
   */
  public static List<Pair<String, String>> collectRequiredClasses(EjbDataHolder ejbInfo) {
    ArrayList<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
    collectRequiredClasses(ejbInfo, HOLDER_GETTER, new FilteringProcessor<Pair<String, String>>(new Condition<Pair<String, String>>() {
      public boolean value(final Pair<String, String> classStringPair) {
        return !StringUtil.isEmpty(classStringPair.first);
      }
    }, new CommonProcessors.CollectProcessor<Pair<String, String>>(result)));
    return result;
  }

  /**
   * Chooses the template for the main bean class. Examples: an entity with BEAN persistence gives
   * "Entity Bean Class BMP.java"; a container-managed entity with CMP 1.x gives "Entity Bean Class
   * CMP 1x.java"; a stateless session bean in a facet whose version is below 3.0 gives "Session
   * Bean Class Stateless.java".
   */
  private static <Info> String getEjbClassTemplateName(Info ejb, ClassInfoGetter<Info, ?> getter) {
    if (getter.isEntity(ejb)) {
      if (getter.getPersistenceType(ejb) == PersistenceType.BEAN) {
        return "Entity Bean Class BMP.java";
      }
      if (getter.getCmpVersion(ejb) == CmpVersion.CmpVersion_1_X) {
        return "Entity Bean Class CMP 1x.java";
      }
      return "Entity Bean Class CMP 2x.java";
    }
    final EjbFacet ejbFacet = getter.getFacet(ejb);
    // No facet is treated as 3.0 or later; otherwise the facet's descriptor version must be at
    // least 3.0.
    final boolean isEJB30 = ejbFacet == null || EjbDescriptorVersion.EJB_VERSION_3_0.compareTo(EjbUtil.getVersion(ejbFacet)) <= 0;
    if (getter.isSession(ejb)) {
      final SessionType type = getter.getSessionType(ejb);
      assert type != null;
      switch (type) {
        case SINGLETON:
          return "Session Bean Class Singleton.java";
        case STATEFUL:
          return isEJB30 ? "Session Bean Class Stateful 3.java" : "Session Bean Class Stateful.java";
        case STATELESS:
          return isEJB30 ? "Session Bean Class Stateless 3.java" : "Session Bean Class Stateless.java";
      }
    }
    // Message-driven beans reach this line.
    return isEJB30 ? "Message Driven Bean Class 3.java" : "Message Driven Bean Class.java";
  }

  @Nullable
  private static PsiClass getClass(Module module, String className) {
    // The scope includes dependencies and libraries, so a class found in a library counts as
    // existing and is not offered for creation.
    return JavaPsiFacade.getInstance(module.getProject()).findClass(className, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module));
  }

  protected String getDimensionServiceKey(){
    // DialogWrapper stores and restores the dialog's size and location under this key.
    return "#com.intellij.j2ee.ejb.actions.CreateNewEjbDialog";
  }

  /**
   * Lets the single walk in collectRequiredClasses read either model. Class is PsiClass for the
   * XML bean and String for the data holder, and any getter may return null.
   */
  private interface ClassInfoGetter<Info, Class> {
    boolean isEntity(Info info);

    boolean isSession(Info info);

    boolean isMessage(Info info);

    @Nullable
    PersistenceType getPersistenceType(Info info);

    @Nullable
    CmpVersion getCmpVersion(Info info);

    @Nullable
    SessionType getSessionType(Info info);

    boolean isGenerateLocal(Info info);

    boolean isGenerateRemote(Info info);

    Module getModule(Info info);

    @Nullable
    EjbFacet getFacet(Info ejbInfo);

    @Nullable
    Class getMainClass(Info info);

    @Nullable
    Class getLocalHomeInterface(Info info);

    @Nullable
    Class getLocalInterface(Info info);

    @Nullable
    Class getRemoteHomeInterface(Info info);

    @Nullable
    Class getRemoteInterface(Info info);

    @Nullable
    Class getPKClass(Info info);

    @Nullable
    Class getServiceEndpointInterface(Info info);

  }

  /**
   * Reads the bean's XML model. The casts assume the walk asks for entity, session or home data
   * only when the bean is of the matching kind, as collectRequiredClasses and
   * getEjbClassTemplateName do.
   */
  private static final ClassInfoGetter<EjbBase, PsiClass> EJB_CLASS_INFO_GETTER = new ClassInfoGetter<EjbBase, PsiClass>() {
    public boolean isEntity(EjbBase info) {
      return info instanceof EntityBean;
    }

    public boolean isSession(EjbBase info) {
      return info instanceof SessionBean;
    }

    public boolean isMessage(EjbBase info) {
      return info instanceof MessageDrivenBean;
    }

    @Nullable
    public PersistenceType getPersistenceType(EjbBase info) {
      return ((EntityBean)info).getPersistenceType().getValue();
    }

    @Nullable
    public CmpVersion getCmpVersion(EjbBase info) {
      return ((EntityBean)info).getCmpVersion().getValue();
    }

    @Nullable
    public SessionType getSessionType(EjbBase info) {
      return ((SessionBean)info).getSessionType().getValue();
    }

    // Because this returns true, the walk always visits both local and remote interfaces of a
    // non-message bean in the model; unset ones come back null and are filtered out.
    public boolean isGenerateLocal(EjbBase info) {  //generally true
      return true;
    }

    public boolean isGenerateRemote(EjbBase info) { //generally true
      return true;
    }

    public Module getModule(EjbBase info) {
      return info.getModule();
    }

    public EjbFacet getFacet(EjbBase ejbBase) {
      return EjbModuleUtil.getEjbFacet(ejbBase);
    }

    @Nullable
    public PsiClass getMainClass(EjbBase info) {
      return info.getEjbClass().getValue();
    }

    @Nullable
    public PsiClass getLocalHomeInterface(EjbBase info) {
      return ((EjbWithHome)info).getLocalHome().getValue();
    }

    public PsiClass getLocalInterface(EjbBase info) {
      return ((EjbWithHome)info).getLocal().getValue();
    }

    public PsiClass getRemoteHomeInterface(EjbBase info) {
      return ((EjbWithHome)info).getHome().getValue();
    }

    public PsiClass getRemoteInterface(EjbBase info) {
      return ((EjbWithHome)info).getRemote().getValue();
    }

    @Nullable
    public PsiClass getPKClass(EjbBase info) {
      return ((EntityBean)info).getPrimKeyClass().getValue();
    }

    public PsiClass getServiceEndpointInterface(EjbBase info) {
      return ((SessionBean)info).getServiceEndpoint().getValue();
    }
  };

  /**
   * Reads the names being edited, so the local and remote interfaces are walked only when the
   * holder's generate flags are set.
   */
  private static final ClassInfoGetter<EjbDataHolder, String> HOLDER_GETTER = new ClassInfoGetter<EjbDataHolder, String>() {
    public boolean isEntity(EjbDataHolder info) {
      return info.getEjbType() == EjbType.Entity;
    }

    public boolean isSession(EjbDataHolder info) {
      return info.getEjbType() == EjbType.Session;
    }

    public boolean isMessage(EjbDataHolder info) {
      return info.getEjbType() == EjbType.Message;
    }

    public Module getModule(EjbDataHolder info){
      return info.getModule();
    }

    public EjbFacet getFacet(EjbDataHolder ejbDataHolder) {
      return ejbDataHolder.getEjbFacet();
    }

    public PersistenceType getPersistenceType(EjbDataHolder info) {
      return info.getPersistenceType();
    }

    public CmpVersion getCmpVersion(EjbDataHolder info) {
      return info.getCmpVersion();
    }

    public SessionType getSessionType(EjbDataHolder info) {
      return info.getSessionType();
    }

    public boolean isGenerateLocal(EjbDataHolder info) {
      return info.isGenerateLocal();
    }

    public boolean isGenerateRemote(EjbDataHolder info) {
      return info.isGenerateRemote();
    }

    public String getMainClass(EjbDataHolder info) {
      return info.getClassName();
    }

    public String getLocalHomeInterface(EjbDataHolder info) {
      return info.getLocalHomeInterfaceName();
    }

    @Nullable
    public String getLocalInterface(EjbDataHolder info) {
      return info.getLocalInterfaceName();
    }

    @Nullable
    public String getRemoteHomeInterface(EjbDataHolder info){
      return info.getRemoteHomeInterfaceName();
    }

    @Nullable
    public String getRemoteInterface(EjbDataHolder info) {
      return info.getRemoteInterfaceName();
    }

    public String getPKClass(EjbDataHolder info) {
      return info.getPKClassName();
    }

    public String getServiceEndpointInterface(EjbDataHolder info) {
      return info.getServiceEndpointInterface();
    }
  };

  /**
   * Delegates to the panel, which writes the edited values into the shared myEjbInfo.
   */
  private void saveEjbInfo(){
    myClassesPropertiesPanel.saveEjbInfo();
  }


}
