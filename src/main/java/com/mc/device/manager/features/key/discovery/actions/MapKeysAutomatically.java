/*
 * Walks a range of key codes on a device, asks the device which key each code produces, and stores
 * that code as the button code of the best-matching key mapping. execute collects the start code,
 * end code, exclusions and overwrite behaviour from a dialog, then shows a progress dialog and
 * runs MapKeysAutomaticallyTask. For each code the task calls InputDiscoveryManager.discoverKey,
 * fuzzy-matches the returned string against the device's KeyDeviceMap virtual IDs in findKeyCode,
 * and commits the code as the overwrite choice allows. Progress, completion and cancellation go
 * through the shared ProgressListener, and cancel stops the loop through the m_isCanceled flag.
 */
package com.mc.device.manager.features.key.discovery.actions;

import com.mc.common.Log;
import com.mc.common.device_bridge.BridgeException;
import com.mc.common.device_bridge.Platform;
import com.mc.common.device_bridge.PlatformComponentType;
import com.mc.common.resource.Messages;
import com.mc.common.util.concurrency.CancellableTask;
import com.mc.common.util.concurrency.ProgressListener;
import com.mc.device.access.actions.DeviceActionBase;
import com.mc.device.access.models.DeviceModel;
import com.mc.device.manager.features.key.discovery.InputDiscoveryManager;
import com.mc.device.manager.features.key.discovery.views.MapKeysAutomaticallyDialog;
import com.mc.obmodel.KeyDeviceMap;
import com.mc.studio.DAStudioContext;
import com.mc.ui.framework.components.dialogs.AskConfirmationDialog;
import com.mc.ui.framework.components.dialogs.ProgressDialog;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.JDialog;

import org.eclipse.osgi.util.NLS;

public class MapKeysAutomatically extends DeviceActionBase
{
  /**
   * Decides what happens when a matched key mapping already holds a button code of 1 or more:
   * replace it, ask the user per key, or keep it.
   */
  public static enum OverwriteBehaviour
  {
    OVERWRITE_EXISTING,
    PROMPT,
    /**
     * Any value other than OVERWRITE_EXISTING or PROMPT, including IGNORE, leaves the existing
     * code in place.
     */
    IGNORE,
  }

  private static final long serialVersionUID = 1L;

  public MapKeysAutomatically(final DeviceModel deviceModel, final DAStudioContext context)
  {
    super("Map Keys...", deviceModel, context);
  }

  @Override
  protected boolean isShowBusy()
  {
    return false;
  }
  
  @Override
  protected void execute(ActionEvent e) throws Exception
  {
    MapKeysAutomaticallyDialog dialog = new MapKeysAutomaticallyDialog(Platform.getDevicePlatform(m_device.getDevice(), PlatformComponentType.KEY));
    dialog.showDialog();
    boolean okClicked = dialog.waitUntilDisposeRequested();
    if (okClicked)
    {
      // The task is only created after OK; dismissing the settings dialog any other way discovers
      // nothing.
      MapKeysAutomaticallyTask mapKeysTask = new MapKeysAutomaticallyTask(dialog.getStartCode(), dialog.getEndCode(), dialog.getCodeExclusions(), dialog.getOverwriteBehaviour());
      ProgressDialog progressDialog = new ProgressDialog("Mapping Keys...", "Discovering key mappings...", true, m_context.getMainFrame());
      progressDialog.setTask(mapKeysTask);
      // The listener and parent dialog are set before run, so progress updates and overwrite
      // prompts reach the progress dialog.
      mapKeysTask.setProgressListener(progressDialog.getProgressListener());
      mapKeysTask.setParentDialog(progressDialog);
      progressDialog.showDialog();
      mapKeysTask.run();
    }
  }

  /**
   * Holds the scan state for one run; codes go from m_startKey up to, but not including, m_endKey.
   */
  public class MapKeysAutomaticallyTask implements CancellableTask
  {
    private final int							m_startKey;
    private final int							m_endKey;
    private final Collection<Integer>			m_codeExclusions;
    private OverwriteBehaviour					m_overwriteBehaviour;
    private boolean								m_isCanceled			= false;
    private ProgressListener					m_progressListener		= null;
    private JDialog								m_parentDialog			= null;

    private MapKeysAutomaticallyTask(final int startKey, final int endKey, final Collection<Integer> codeExclusions, final OverwriteBehaviour overwriteBehaviour)
    {
      m_startKey = startKey;
      m_endKey = endKey;
      m_codeExclusions = codeExclusions;
      m_overwriteBehaviour = overwriteBehaviour;
    }

    public void run()
    {
      InputDiscoveryManager discoveryManager = new InputDiscoveryManager(m_device);
      int currentKey = m_startKey;
      int currentProgress;
      // Stops on cancel or once the end code is reached; if the start code is not below the end
      // code, the body never runs and only completion is reported.
      while (!m_isCanceled && currentKey < m_endKey)
      {
        try
        {
          if (!m_codeExclusions.contains(currentKey))
            processDiscoveryResult(discoveryManager.discoverKey(currentKey), currentKey);
          // currentKey only advances after a successful discovery or an excluded code. After a
          // BridgeException the loop retries the same code until cancel() is called.
          currentKey++;
          // Percentage of the range passed so far. For example, with start 10 and end 20, after
          // code 14 currentKey is 15 and progress is round(5 / 10 * 100) = 50; the last code gives
          // 100.
          currentProgress = Math.round(1f * (currentKey - m_startKey) / (m_endKey - m_startKey) * 100f);
          if (m_progressListener != null)
            m_progressListener.notifyProgress(currentProgress);
        }
        catch (BridgeException e)
        {
          m_context.reportException("Unable to discover key", e);
        }
      }
      // notifyCompleted is sent whether the loop ended by reaching the end code or by cancel.
      if (m_progressListener != null)
        m_progressListener.notifyCompleted();
    }

    public void setProgressListener(ProgressListener progressListener)
    {
      m_progressListener = progressListener;
    }

    public void setParentDialog(JDialog parentDialog)
    {
      m_parentDialog = parentDialog;
    }

    public void cancel()
    {
      // Only raises the flag; a discovery already in progress finishes before the loop checks it
      // again.
      m_isCanceled = true;
      if (m_progressListener != null)
        m_progressListener.notifyCanceled();
    }

    public boolean isCancelled()
    {
      return m_isCanceled;
    }

    private void processDiscoveryResult(final String deviceResult, final int currentKey)
    {
      KeyDeviceMap keyCode = findKeyCode(deviceResult);
      if (keyCode != null)
      {
        // A button code below 1 counts as unassigned and is filled in whatever the overwrite
        // behaviour.
        if (keyCode.getButtonCode() < 1)
        {
          assignButtonCode(keyCode, currentKey);
        }
        else if (m_overwriteBehaviour == OverwriteBehaviour.OVERWRITE_EXISTING)
        {
          assignButtonCode(keyCode, currentKey);
        }
        else if (m_overwriteBehaviour == OverwriteBehaviour.PROMPT)
        {
          // Under PROMPT the user decides for each key; an interrupted prompt cancels the whole
          // task and keeps the existing code.
          if (shouldOverwriteCode(keyCode, deviceResult, currentKey))
            assignButtonCode(keyCode, currentKey);
        }
      }
    }

    private boolean shouldOverwriteCode(final KeyDeviceMap keyCode, final String deviceResult, final int currentKey)
    {
      AskConfirmationDialog confirmationDialog = new AskConfirmationDialog("Overwrite Button Code", m_parentDialog);
      // NLS.bind fills the {n} placeholders by index: {0} is the virtual key ID, {1} the device's
      // reply and {2} the code being tried.
      confirmationDialog.setQuestion(NLS.bind("Would you like to overwrite button code for \"{0}\"?", keyCode.getKeyVirtualID()));
      confirmationDialog.setMessage(NLS.bind("Would you like to overwrite button code for key \"{0}\" with button code {2}? <br>Device has responded to this button code with string \"{1}\".", new Object[]
      { keyCode.getKeyVirtualID(), deviceResult, currentKey }));
      confirmationDialog.setOKCaption(Messages.MSG_COMPONENT_OVERWRITE);
      confirmationDialog.setCancelCaption("Keep Existing");
      confirmationDialog.showDialog();
      try
      {
        return confirmationDialog.waitUntilDisposeRequested();
      }
      catch (InterruptedException e)
      {
        this.cancel();
      }
      return false;
    }

    private void assignButtonCode(final KeyDeviceMap target, final int buttonCode)
    {
      // Each assignment is its own commit operation, so codes saved before a cancel remain stored.
      m_context.getDataManager().commitOperation("update button code", new Runnable() {
        @Override
        public void run()
        {
          target.setButtonCode(buttonCode);
        }
      });
    }

    /**
     * Scores each of the device's key mappings against the reply: an exact match gives 100, a
     * case-insensitive match 90, either string containing the other 80, and the same ignoring case
     * 70, otherwise 0. The highest score wins, ties keep the earlier mapping, and a mapping
     * scoring 0 is never chosen. For a reply "Home", "HOME" scores 90 and "HomeKey" 80, so "HOME"
     * is returned. A null or empty reply gives null, and an exception during the scan is logged
     * and the best match so far is returned.
     */
    private KeyDeviceMap findKeyCode(final String deviceResult)
    {
      if (deviceResult == null || deviceResult.length() < 1)
        return null;
      int confidenceLevel = 0;
      KeyDeviceMap foundCode = null;
      try
      {
        for (KeyDeviceMap possibleMatch: m_device.getDevice().getKeyDeviceMaps())
        {
          String vKey = possibleMatch.getKeyVirtualID();
          int newConfidenceLevel = 0;
          if (vKey.equals(deviceResult))
            newConfidenceLevel = 100;
          else if (vKey.equalsIgnoreCase(deviceResult))
            newConfidenceLevel = 90;
          else if (vKey.contains(deviceResult) || deviceResult.contains(vKey))
            newConfidenceLevel = 80;
          else if (vKey.toLowerCase().contains(deviceResult.toLowerCase()) || deviceResult.toLowerCase().contains(vKey.toLowerCase()))
            newConfidenceLevel = 70;
          else
            newConfidenceLevel = 0;

          if (newConfidenceLevel > confidenceLevel)
          {
            confidenceLevel = newConfidenceLevel;
            foundCode = possibleMatch;
          }
        }
      }
      catch (Exception e)
      {
        Log.error("Unable to find key code ", e);
      }
      return foundCode;
    }
  }
}
