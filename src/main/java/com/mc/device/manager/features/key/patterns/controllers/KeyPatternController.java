/*
 * Links one key pattern model object to two table cell editors, one for the pattern text and one
 * for the virtual key. Edits from either editor or the setters update cached strings, and
 * `updateModel` saves both strings into the model in its own undoable operation. While recording,
 * a listener on the device's key manager appends incoming keys and swipes to the pattern editor.
 * Stopping saves the editor's pattern and frees the parent's recorder slot. A controller from
 * `create` has no model object until `setDataObject`.
 */
package com.mc.device.manager.features.key.patterns.controllers;

import com.mc.common.event.callback.IDeviceRecordEvent;
import com.mc.common.util.ComponentSupportsReadOnly;
import com.mc.common.util.line.SwipeCommandParser;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.controllers.EnsembleDeviceController;
import com.mc.device.manager.features.key.patterns.views.KeyPatternEditor;
import com.mc.device.manager.features.key.patterns.views.VirtualKeyEditor;
import com.mc.obmodel.KeyDevicePattern;
import com.mc.ui.framework.controllers.Controller;
import com.mc.ui.framework.controllers.UndoableDataOperation;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class KeyPatternController implements Controller {

  // CONSTRUCTORS

  private KeyPatternController (KeyDevicePattern keyPattern,
                                InputModeController parent,
                                EnsembleDeviceController device,
                                DeviceManagerContext context) {
    // `keyPattern` may be null, which is the `create` path; the other arguments are required.
    if (parent == null) {
      throw new IllegalArgumentException("No parent specified");
    }
    if (device == null) {
      throw new IllegalArgumentException("No device specified");
    }
    if (context == null) {
      throw new IllegalArgumentException("No context specified");
    }
    m_keyPattern = keyPattern;
    m_parent = parent;
    m_device = device;
    m_context = context;

    m_recordingListener = createRecordingListener();

    // The cached strings are what `updateModel` writes. They start empty when there is no model
    // object yet.
    if (m_keyPattern != null) {
      m_currentVKey = m_keyPattern.getKeyVirtualID();
      m_currentPattern = m_keyPattern.getPattern();
    } else {
      m_currentVKey = "";
      m_currentPattern = "";
    }

    m_patternEditor = new KeyPatternEditor(this, device.getModel());
    m_patternEditor.setActionListener(new ActionListener() {
      @Override
      public void actionPerformed (ActionEvent e) {
        // `m_isValueAdjusting` is true while `refreshViews` pushes values into the editors, so
        // those programmatic changes are not saved back as edits.
        if (!m_isValueAdjusting) {
          handlePatternUpdated(m_patternEditor.getSelectedPattern());
        }
      }
    });
    m_vkeyEditor = new VirtualKeyEditor();
    m_vkeyEditor.setActionListener(new ActionListener() {
      @Override
      public void actionPerformed (ActionEvent e) {
        if (!m_isValueAdjusting) {
          handleVKeyUpdated(m_vkeyEditor.getSelectedVKey());
        }
      }
    });
  }

  public String getVirtualKey () {
    return m_currentVKey;
  }

  public String getPattern () {
    return m_currentPattern;
  }

  public KeyPatternTableCellEditor getVirtualKeyEditor () {
    return m_vkeyEditor;
  }

  public KeyPatternTableCellEditor getPatternEditor () {
    return m_patternEditor;
  }

  @Override
  public void unload () {
    // A recording ends unsaved: the parent must not stop it later through this unloaded controller.
    if (m_isRecording.compareAndSet(true, false)) {
      m_parent.setActiveRecorder(null);
    }
    // Detaching runs even when no recording was active; `stopRecording` does the same.
    detachRecordingListener();
    m_patternEditor.cleanup();
    m_context.fireControllerUnloaded(this);
  }

  @Override
  public String getName () {
    return "";
  }

  // PUBLIC


  public void setVKey (String vKey) {
    m_vkeyEditor.setSelectedVKey(vKey);
    handleVKeyUpdated(vKey);
  }

  public void setPattern (String pattern) {
    m_patternEditor.setSelectedPattern(pattern);
    handlePatternUpdated(pattern);
  }

  public KeyDevicePattern getKeyDevicePattern () {
    return m_keyPattern;
  }

  /**
   * Attaching a model object saves the current cached vkey and pattern into it, so values edited
   * before it existed are kept.
   */
  public void setDataObject (KeyDevicePattern keyPattern) {
    if (keyPattern == null) {
      throw new IllegalArgumentException("No key pattern specified");
    }
    m_keyPattern = keyPattern;
    updateModel();
  }

  public InputModeController getParent () {
    return m_parent;
  }

  public void toggleRecording () {
    if (m_isRecording.get()) {
      stopRecording();
    } else {
      startRecording();
    }
  }

  public void startRecording () {
    // Only the call that flips the flag acts, so a second start does nothing. The parent stops any
    // other recorder before this listener is attached.
    if (m_isRecording.compareAndSet(false, true)) {
      m_parent.setActiveRecorder(this);
      attachRecordingListener();
      refreshViews();
    }
  }

  public void stopRecording () {
    // Only the call that clears the flag saves the editor's pattern, with the recorded keys, to
    // the model and frees the parent's slot. The unconditional detach makes repeat calls harmless.
    if (m_isRecording.compareAndSet(true, false)) {
      handlePatternUpdated(m_patternEditor.getSelectedPattern());
      m_parent.setActiveRecorder(null);
      refreshViews();
    }
    detachRecordingListener();
  }

  public void refreshViews () {
    // The flag is reset in `finally` so a failing editor call cannot leave editor events ignored
    // for good.
    m_isValueAdjusting = true;
    try {
      m_patternEditor.setSelectedPattern(m_currentPattern);
      m_patternEditor.setIsRecording(m_isRecording.get());
      m_vkeyEditor.setSelectedVKey(m_currentVKey);
    } finally {
      m_isValueAdjusting = false;
    }
  }

  // PRIVATE

  private void handlePatternUpdated (String newPattern) {
    m_currentPattern = newPattern;
    updateModel();
  }

  private void handleVKeyUpdated (String newVKey) {
    m_currentVKey = newVKey;
    updateModel();
  }

  private void appendKey (final String keyCodes) {
    // Appending is done on the UI thread whatever thread delivers the device event. It changes
    // only the editor; the model is saved when recording stops.
    UIThreadUtils.runInUIThread(new Runnable() {
      @Override
      public void run () {
        m_patternEditor.appendKey(keyCodes);
      }
    });
  }

  private void updateModel () {
    // With no model object nothing is saved; the values wait in the cached fields for
    // `setDataObject`.
    if (m_keyPattern != null) {
      UndoableDataOperation updateKeyPattern = m_context.getDataManager()
          .createUndoableDataOperation("Key Pattern Changed", "key pattern update");
      // Both values are written on every change, so each edit becomes one undo entry.
      updateKeyPattern.addDataUpdate(new Runnable() {
        @Override
        public void run () {
          m_keyPattern.setKeyVirtualID(m_currentVKey);
          m_keyPattern.setPattern(m_currentPattern);
        }
      });
      updateKeyPattern.commit();
    }
  }

  private void attachRecordingListener () {
    m_device.getModel().getDeviceIF().getKeyManager().addRecordingInterface(m_recordingListener);
  }

  private void detachRecordingListener () {
    m_device.getModel().getDeviceIF().getKeyManager()
        .removeRecordingInterface(m_recordingListener);
  }

  private IDeviceRecordEvent createRecordingListener () {
    return new IDeviceRecordEvent() {
      @Override
      public void eventDeviceKeyDown (KeySource source, String keyCodes) {
        appendKey(keyCodes);
      }

      @Override
      public void eventDeviceKey (KeySource source, String keyCodes, String mode) {
        appendKey(keyCodes);
      }

      @Override
      public void eventDeviceKeyDown (KeySource source, String keyCodes, boolean isShiftDown) {
        appendKey(keyCodes);
      }

      @Override
      public void eventSwipe (KeySource source, Point from, Point to, long duration) {
        // A swipe becomes a command string built from its end points and duration, and is recorded
        // in the pattern like key codes.
        appendKey(SwipeCommandParser.createFullSwipeString(from, to, 10, duration));
      }

      @Override
      public void eventDeviceKeySent () {
        // empty
      }

      @Override
      public void eventStringSent (KeySource source, String text, String mode) {
        // empty
      }

      @Override
      public void eventDeviceKeyUp (KeySource source) {
        // empty
      }

      @Override
      public void eventDeviceKeyUp (KeySource source, String keys) {
        // empty
      }

      @Override
      public void eventStopRecording () {
        // empty
      }
    };
  }

  // INNER

  public interface KeyPatternTableCellEditor
      extends TableCellEditor,
              TableCellRenderer,
              ComponentSupportsReadOnly {
    // empty
  }

  // VARS

  private final EnsembleDeviceController m_device;
  private final DeviceManagerContext m_context;
  private final InputModeController m_parent;
  private KeyDevicePattern m_keyPattern;
  private final KeyPatternEditor m_patternEditor;
  private final VirtualKeyEditor m_vkeyEditor;
  private final IDeviceRecordEvent m_recordingListener;
  /**
   * Atomic so each start or stop transition happens only once, even when calls overlap.
   */
  private final AtomicBoolean m_isRecording = new AtomicBoolean(false);
  private String m_currentVKey = "";
  private String m_currentPattern = "";
  /**
   * Plain flag, set only inside `refreshViews` and read by the editor listeners.
   */
  private boolean m_isValueAdjusting = false;

  // FACTORY

  public static KeyPatternController load (KeyDevicePattern keyPattern,
                                           InputModeController parent,
                                           EnsembleDeviceController device,
                                           DeviceManagerContext context) {
    // The model object already exists, so the editors are filled from its stored values.
    KeyPatternController controller = new KeyPatternController(keyPattern, parent, device, context);
    controller.refreshViews();
    context.fireControllerLoaded(controller);
    return controller;
  }

  public static KeyPatternController create (InputModeController parent,
                                             EnsembleDeviceController device,
                                             DeviceManagerContext context) {
    // No model object yet; the parent's queued data update supplies it later through
    // `setDataObject`.
    KeyPatternController controller = new KeyPatternController(null, parent, device, context);
    controller.refreshViews();
    context.fireControllerLoaded(controller);
    return controller;
  }

}
