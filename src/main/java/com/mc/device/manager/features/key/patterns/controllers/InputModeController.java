/*
 * Keeps the list of key patterns for one input mode and orientation of a device, and backs the
 * panel that shows them. `create` checks its arguments and builds the controller. It then loads
 * the device type's matching patterns, pushes them to the view and announces the controller. Adds
 * and removes queue their model changes in a `DataOperation` that runs at commit, while the
 * in-memory set and the view change at once. Menus and shortcuts act on the panel's selection.
 * `setActiveRecorder` lets only one child record at a time.
 */
package com.mc.device.manager.features.key.patterns.controllers;

import com.mc.common.device_bridge.Orientation;
import com.mc.common.util.CollectionUtils;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.key.patterns.actions.AddCapitalLetters;
import com.mc.device.manager.features.key.patterns.actions.AddNumbers;
import com.mc.device.manager.features.key.patterns.actions.AddSmallLetters;
import com.mc.device.manager.features.key.patterns.actions.AddSpecialCharacters;
import com.mc.device.manager.features.key.patterns.actions.CopyKeyPatterns;
import com.mc.device.manager.features.key.patterns.actions.CutKeyPatterns;
import com.mc.device.manager.features.key.patterns.actions.PasteKeyPatterns;
import com.mc.device.manager.features.key.patterns.actions.RemoveKeyPatterns;
import com.mc.device.manager.features.key.patterns.views.InputModePanel;
import com.mc.obmodel.Device;
import com.mc.obmodel.DeviceType;
import com.mc.obmodel.KeyDevicePattern;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.DataOperation;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.util.Collection;
import java.util.HashSet;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

public class InputModeController implements Controller {

  // CONSTRUCTORS

  private InputModeController (String keyMode,
                               Orientation orientation,
                               EnsembleDeviceController device,
                               DeviceManagerContext context) {
    // Only device and context are checked here; the null checks for key mode and orientation are
    // in `create`, the sole way to build an instance.
    if (device == null) {
      throw new IllegalArgumentException("No device specified");
    }
    if (context == null) {
      throw new IllegalArgumentException("No context specified");
    }
    m_device = device;
    m_context = context;
    m_inputMode = keyMode;
    m_orientation = orientation;
    // The panel is given this controller before any pattern is loaded, so it shows nothing until
    // `refreshViews` runs.
    m_mappingPanel = new InputModePanel(this);
  }

  /** {@inheritDoc} */
  @Override
  public void unload () {
    // empty
  }

  /** {@inheritDoc} */
  @Override
  public String getName () {
    return "";
  }

  // PUBLIC

  public EnsembleDeviceController getDevice () {
    return m_device;
  }

  public JComponent getView () {
    return m_mappingPanel;
  }

  public KeyPatternController addKeyPattern () {
    // A single add gets its own undoable operation, committed at once so it becomes one undo step.
    DataOperation dataOperation = m_context.getDataManager()
        .createUndoableDataOperation("Create Key Pattern", "create key pattern");
    KeyPatternController keyPatternController = addKeyPattern(dataOperation);
    dataOperation.commit();
    return keyPatternController;
  }

  /**
   * The caller owns the operation and must commit it. The child exists at once but gets its
   * `KeyDevicePattern` only when the queued update runs. Until then its `updateModel` saves
   * nothing.
   */
  public KeyPatternController addKeyPattern (DataOperation dataOperation) {
    final KeyPatternController controller = KeyPatternController.create(this,
                                                                        m_device,
                                                                        m_context);
    dataOperation.addDataUpdate(new Runnable() {
      @Override
      public void run () {
        Device device = m_device.getModel().getDevice();
        DeviceType deviceType = device.getDeviceType();
        KeyDevicePattern keyPattern = deviceType.newKeyDevicePattern();
        // Mode and orientation are stamped on the new pattern so that `loadContent` finds it again
        // next time.
        keyPattern.setKeyModeID(m_inputMode);
        keyPattern.setOrientation(m_orientation.getNetID());
        controller.setDataObject(keyPattern);
      }
    });
    m_keyPatterns.add(controller);
    refreshViews();
    return controller;
  }

  public void removeKeyPatterns (Collection<KeyPatternController> selectedKeyPatterns) {
    DataOperation dataOperation = m_context.getDataManager()
        .createUndoableDataOperation("Remove Key Patterns", "remove key patterns");
    // All removals share one operation, so a single undo brings back the whole selection.
    for (KeyPatternController controller : selectedKeyPatterns) {
      removeKeyPattern(controller, dataOperation);
    }
    dataOperation.commit();
    refreshViews();
  }

  public void removeAllKeyPatterns (DataOperation dataOperation) {
    // The loop runs over a copy because `removeKeyPattern` takes items out of `m_keyPatterns`;
    // looping over the live set would throw `ConcurrentModificationException`. Nothing here
    // commits or refreshes; the caller does both.
    for (KeyPatternController keyPattern : CollectionUtils.copySyncronous(m_keyPatterns)) {
      removeKeyPattern(keyPattern, dataOperation);
    }
  }

  public void removeKeyPattern (final KeyPatternController keyPattern,
                                DataOperation dataOperation) {
    if (keyPattern == null) {
      throw new IllegalArgumentException("No key pattern specified");
    }
    if (dataOperation == null) {
      throw new IllegalArgumentException("No data operation specified");
    }
    // Deleting the model object waits for commit, but the controller is unloaded and dropped from
    // the set straight away.
    dataOperation.addDataUpdate(new Runnable() {
      @Override
      public void run () {
        // A child whose creating update never ran has no model object, so its deletion throws when
        // the operation commits.
        KeyDevicePattern devicePattern = keyPattern.getKeyDevicePattern();
        if (devicePattern != null) {
          devicePattern.delete();
        } else {
          throw new RuntimeException("Programming error: no key pattern ob model object");
        }
      }
    });
    // Unloading first ends any recording and detaches the device listener before the child leaves
    // the set.
    keyPattern.unload();
    m_keyPatterns.remove(keyPattern);
  }

  public JMenu buildQuickAddMenu () {
    JMenu result = new JMenu();
    result.add(new AddCapitalLetters(this, m_context));
    result.add(new AddSmallLetters(this, m_context));
    result.add(new AddNumbers(this, m_context));
    result.add(new AddSpecialCharacters(this, m_context));
    return result;
  }

  public Orientation getOrientation () {
    return m_orientation;
  }

  public String getInputMode () {
    return m_inputMode;
  }

  public JMenu buildPopupMenu () {
    // The selection is read when the menu is built, so cut, copy and remove act on what was
    // selected then, not at click time.
    Collection<KeyPatternController> selectedKeyPatterns = m_mappingPanel
        .getSelectedKeyPatterns();
    JMenu result = new JMenu();
    result.add(new CutKeyPatterns(selectedKeyPatterns));
    result.add(new CopyKeyPatterns(selectedKeyPatterns));
    result.add(new PasteKeyPatterns(this, m_context));
    result.add(new JSeparator());
    result.add(new RemoveKeyPatterns(this, selectedKeyPatterns));
    return result;
  }

  public Action getShortcutAction (String shortcut) {
    Collection<KeyPatternController> selectedKeyPatterns = m_mappingPanel
        .getSelectedKeyPatterns();
    // Shortcut strings must match exactly and are case-sensitive; any other string yields null.
    if (shortcut.equals("ctrl c")) {
      return new CopyKeyPatterns(selectedKeyPatterns);
    }
    if (shortcut.equals("ctrl x")) {
      return new CutKeyPatterns(selectedKeyPatterns);
    }
    if (shortcut.equals("ctrl v")) {
      return new PasteKeyPatterns(this, m_context);
    }
    if (shortcut.equals("delete")) {
      return new RemoveKeyPatterns(this, selectedKeyPatterns);
    }
    return null;
  }

  public Collection<KeyPatternController> getKeyPatterns () {
    // A copy is returned so callers can loop over it while patterns are added or removed.
    return CollectionUtils.copySyncronous(m_keyPatterns);
  }

  public void setActiveRecorder (KeyPatternController keyPatternController) {
    // only one key pattern may record at a time; stop the previous one
    synchronized (m_activeRecorderLock) {
      // Passing null still stops the current recorder. Say child B is recording and A calls
      // `startRecording`: `B.stopRecording` calls back here with null on the same thread. The lock
      // is reentrant, so `B.stopRecording` runs again, finds its flag cleared and only detaches.
      // `m_activeRecorder` becomes null, then A.
      if (m_activeRecorder != null) {
        m_activeRecorder.stopRecording();
      }
      m_activeRecorder = keyPatternController;
    }
  }

  public void refreshViews () {
    // The panel is given the live set, not a copy, and is updated on the UI thread.
    UIThreadUtils.runInUIThread(new Runnable() {
      @Override
      public void run () {
        m_mappingPanel.setKeyPatterns(m_keyPatterns);
      }
    });
  }

  // PRIVATE

  private void loadContent () {
    Device device = m_device.getModel().getDevice();

    KeyDevicePattern[] keyDevicePatterns = device.getDeviceType().getKeyDevicePatterns();
    for (KeyDevicePattern pattern : keyDevicePatterns) {
      // Mode IDs match case-insensitively; orientation must equal the orientation's net ID.
      if (!m_inputMode.equalsIgnoreCase(pattern.getKeyModeID())) {
        continue;
      }
      if (m_orientation.getNetID() == pattern.getOrientation()) {
        KeyPatternController keyPatternController = KeyPatternController.load(pattern,
                                                                              this,
                                                                              m_device,
                                                                              m_context);
        m_keyPatterns.add(keyPatternController);
      }
    }

  }

  // VARS

  private final EnsembleDeviceController m_device;
  private final DeviceManagerContext m_context;
  private final String m_inputMode;
  private final Orientation m_orientation;
  private final InputModePanel m_mappingPanel;
  /**
   * A hash set keeps no order, so patterns reach the panel unordered.
   */
  private final Collection<KeyPatternController> m_keyPatterns = new HashSet<>();
  /**
   * Guards `m_activeRecorder`, which holds the one child currently recording or null.
   */
  private final Object m_activeRecorderLock = new Object();
  private KeyPatternController m_activeRecorder = null;

  // FACTORY

  public static InputModeController create (String keyMode,
                                            Orientation orientation,
                                            EnsembleDeviceController device,
                                            DeviceManagerContext context) {
    if (keyMode == null) {
      throw new IllegalArgumentException("No key mode specified");
    }
    if (orientation == null) {
      throw new IllegalArgumentException("No orientation specified");
    }
    if (device == null) {
      throw new IllegalArgumentException("No device specified");
    }
    if (context == null) {
      throw new IllegalArgumentException("No context specified");
    }
    InputModeController controller = new InputModeController(keyMode,
                                                             orientation,
                                                             device,
                                                             context);
    // Load before refresh so the first view shows the stored patterns; the controller is announced
    // only once it is filled.
    controller.loadContent();
    controller.refreshViews();
    context.fireControllerLoaded(controller);
    return controller;
  }

}
