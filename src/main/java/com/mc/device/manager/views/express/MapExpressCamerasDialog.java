/*
 * Builds a non-modal dialog where the user pairs each camera with an express box, showing a camera
 * image beside a box chooser. The constructor splits the given mappings into a set of camera IDs
 * and a set of box IDs. It then builds one row panel per camera, preselects that camera's current
 * box, and stacks the rows in a scroll pane. Images are not fetched during construction:
 * loadSnapshots, or a row's refresh button, queues a background capture whose result is applied on
 * the event thread. getSelectedMappings reads the choices back as one mapping per camera, where a
 * null box means none.
 */
package com.mc.device.manager.views.express;

import com.mc.common.device_bridge.BridgeException;
import com.mc.common.resource.Messages;
import com.mc.common.util.ImageSizeHelper;
import com.mc.device.access.utils.snapshot.LoadablePhoneSnapshot;
import com.mc.device.manager.DeviceManagerContext;
import com.mc.device.manager.DeviceManagerUIDefines;
import com.mc.device.manager.managers.ExpressBoxManager;
import com.mc.device.manager.managers.ExpressBoxManager.CameraToBoxMapping;
import com.mc.device.manager.views.platforms.EnsembleUIProviderFactory;
import com.mc.ui.framework.components.buttons.FlatButton;
import com.mc.ui.framework.components.dialogs.EditInstanceDialog;
import com.mc.ui.framework.ui_messages.impl.ErrorMessage;
import com.mc.ui.framework.utils.ComponentUtils;
import com.mc.ui.framework.utils.UIThreadUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.eclipse.osgi.util.NLS;

public class MapExpressCamerasDialog extends EditInstanceDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Bounding size for displayed images; each capture is resized to fit within 200 by 200 before
	 * it is shown.
	 */
	private static final Dimension s_snapshotSize = new Dimension(200, 200);

	private final DeviceManagerContext m_context;
	private final ExpressBoxManager m_boxManager;
	
	/**
	 * One row per distinct camera ID, in the order the constructor built them; both
	 * getSelectedMappings and loadSnapshots walk this collection.
	 */
	private final Collection<ExpressBoxMappingPanel> m_mappingPanels;

	public MapExpressCamerasDialog(Collection<CameraToBoxMapping> mappings, ExpressBoxManager expressBoxManager, DeviceManagerContext context)
	{
		super("Manage Express Cameras");

		// The context is required because every row's snapshot component and background capture
		// use it.
		if(context == null)
			{ throw new IllegalArgumentException("No context specified"); }

		m_boxManager = expressBoxManager;
		
		m_context = context;
		
		Collection<String> availableBoxes = listAvailableBoxes(mappings);
		Collection<String> availableCameras = listAvailableCameras(mappings);
		
		JPanel snapshotPanelHome = new JPanel(new MigLayout("fill", "0[]0", "0[]0"));
		
		m_mappingPanels = new ArrayList<>();
		
		// Cameras come from a HashSet, so rows appear in no defined order and there is exactly one
		// row per distinct ID; a feed status with true is sent for each camera as its row is
		// added.
		for(String cameraID : availableCameras)
		{
			ExpressBoxMappingPanel panel = new ExpressBoxMappingPanel(cameraID, findSelectedBox(cameraID, mappings), availableBoxes);
			m_mappingPanels.add(panel);
			
			snapshotPanelHome.add(panel, "newline, gap 5 5 5 5");
			
			m_boxManager.sendCameraFeedStatus(true, cameraID, 0);
		}

		JScrollPane snapshotHomeWrapper = new JScrollPane(snapshotPanelHome);
		ComponentUtils.removeBorder(snapshotHomeWrapper);
		snapshotHomeWrapper.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		
		JLabel captionLabel = new JLabel("Map express boxes to camera images:");
		
		m_contentPanel.setLayout(new MigLayout("fill", "11[]11", "9[]0[]11"));
		m_contentPanel.add(captionLabel, "growx, wrap");
		m_contentPanel.add(snapshotHomeWrapper, "grow, h 250, wrap");
		
		m_okButton.setText("Save Changes");

		setCaption(NLS.bind("Express Boxes on {0}", m_boxManager.getServerName()));
		setPreferredSize(new Dimension(600, 400));
		setResizable(true);
		setModal(false);
	}
	
	/**
	 * Returns a new collection with one mapping per row, built from the current combo selection; a
	 * row left on the No box entry yields a mapping with a null box ID.
	 */
	public Collection<CameraToBoxMapping> getSelectedMappings()
	{
		Collection<CameraToBoxMapping> result = new ArrayList<>();
		
		for(ExpressBoxMappingPanel mappingPanel : m_mappingPanels)
			{ result.add(mappingPanel.getSelectedMapping()); }
		
		return result;
	}
	
	/**
	 * Called after construction to fill the rows; each row marks itself busy and queues its own
	 * capture task on the background task manager.
	 */
	public void loadSnapshots()
	{
		for(ExpressBoxMappingPanel mappingPanel : m_mappingPanels)
			{ mappingPanel.refreshScreenshot(); }
	}
	
	/**
	 * Collects distinct non-null box IDs; mappings without a box add nothing, so input with no
	 * boxes leaves each chooser holding only the No box entry.
	 */
	private Collection<String> listAvailableBoxes(Collection<CameraToBoxMapping> mappings)
	{
		Collection<String> boxes = new HashSet<>();
		
		for(CameraToBoxMapping mapping : mappings)
		{
			if(mapping.getBoxID() != null)
				{ boxes.add(mapping.getBoxID()); }
		}
		
		return boxes;
	}
	
	private Collection<String> listAvailableCameras(Collection<CameraToBoxMapping> mappings)
	{
		Collection<String> cameras = new HashSet<>();
		
		for(CameraToBoxMapping mapping : mappings)
		{
			if(mapping.getCameraID() != null)
				{ cameras.add(mapping.getCameraID()); }
		}
		
		return cameras;
	}
	
	/**
	 * Returns the box of the first mapping, in iteration order, whose camera ID matches ignoring
	 * case, or null when none matches; for camera "Cam1" and mappings ("cam1", "4") then ("CAM1",
	 * "7") it returns "4".
	 */
	private String findSelectedBox(String cameraID, Collection<CameraToBoxMapping> mappings)
	{
		for(CameraToBoxMapping mapping : mappings)
		{
			if(cameraID.equalsIgnoreCase(mapping.getCameraID()))
				{ return mapping.getBoxID(); }
		}

		return null;
	}
	
	/**
	 * One row of the dialog: a refresh button, the camera image, and a combo listing every box
	 * plus a null entry for no box.
	 */
	private class ExpressBoxMappingPanel extends JPanel
	{
		private static final long serialVersionUID = 1L;

		private final String m_cameraID;
		private final LoadablePhoneSnapshot m_cameraSnapshot;
		private final JComboBox m_boxSelector;

		ExpressBoxMappingPanel(String cameraID, String selectedBox, Collection<String> availableBoxes)
		{
			if(cameraID == null)
				{ throw new IllegalArgumentException("No camera ID specified"); }
			
			m_cameraID = cameraID;
			
			JButton refreshImage = new FlatButton(DeviceManagerUIDefines.s_refreshBlack16);
			refreshImage.setToolTipText(Messages.MSG_COMPONENT_TAKE_PHONE_SNAPSHOT);
			
			refreshImage.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{ refreshScreenshot(); }
			});

			m_cameraSnapshot = new LoadablePhoneSnapshot(m_context);
			m_cameraSnapshot.setBorder(BorderFactory.createLineBorder(Color.lightGray));

			// A null entry is added so the chooser offers a No box choice, and the comparator puts
			// it first; IDs "10", "3" and null sort to null, "3", "10" because numeric IDs compare
			// as integers rather than as text.
			List<String> sortedBoxIDs = new ArrayList<>();
			sortedBoxIDs.addAll(availableBoxes);
			sortedBoxIDs.add(null);
			
			Collections.sort(sortedBoxIDs, new BoxIDComparator());
			
			m_boxSelector = new JComboBox(sortedBoxIDs.toArray(new String[0]));
			
			// A null selectedBox selects the No box entry; any non-null value is already in the
			// list because both come from the same mappings.
			m_boxSelector.setSelectedItem(selectedBox);
			m_boxSelector.setRenderer(new EnsembleBoxRenderer());
			
			JPanel sidePanel = new JPanel(new MigLayout("filly", "0[]0", "push[]0"));
			sidePanel.add(refreshImage, "");

			setLayout(new MigLayout("fill", "0[]0[]18[]0", "0[]push"));
			add(sidePanel, "growy");
			add(m_cameraSnapshot, "");
			add(m_boxSelector, "wmin 150");
		}
		
		public CameraToBoxMapping getSelectedMapping()
		{ return new CameraToBoxMapping(m_cameraID, (String)m_boxSelector.getSelectedItem()); }
		
		/**
		 * Marks the snapshot busy on the calling thread, then captures on a background task so the
		 * dialog stays responsive while the box manager fetches the image.
		 */
		private void refreshScreenshot()
		{
			m_cameraSnapshot.setBusyLabel("Loading image...");
			m_cameraSnapshot.setBusy(true);
			
			m_context.getBackgroundTaskManager().executeQueuedTask("load express snapshot", new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						BufferedImage cameraImage = m_boxManager.captureImage(m_cameraID);

						// A null image leaves any previous picture in place; only the busy flag is
						// cleared, by the finally block.
						if(cameraImage != null)
						{
							final BufferedImage scaledImage = ImageSizeHelper.resizeToFit(cameraImage, s_snapshotSize.width, s_snapshotSize.height);

							// The snapshot, its sizes, the messages and the busy flag change on
							// the event thread, in this order.
							UIThreadUtils.runInUIThread(new Runnable()
							{
								@Override
								public void run()
								{
									m_cameraSnapshot.setImage(scaledImage);				
									// Minimum, maximum and preferred sizes are all pinned to the
									// scaled image so the layout gives the snapshot exactly that
									// space; the whole dialog is then refreshed so it lays out
									// again.
									m_cameraSnapshot.setMinimumSize(new Dimension(scaledImage.getWidth(), scaledImage.getHeight()));
									m_cameraSnapshot.setMaximumSize(new Dimension(scaledImage.getWidth(), scaledImage.getHeight()));
									m_cameraSnapshot.setPreferredSize(new Dimension(scaledImage.getWidth(), scaledImage.getHeight()));

									UIThreadUtils.refreshLater(MapExpressCamerasDialog.this);
								}
							});
						}
					}
					catch(BridgeException e)
					{
						// A capture failure is turned into an error message by the default
						// provider and shown in the dialog's own message area on the event thread.
						final ErrorMessage errorMessage = EnsembleUIProviderFactory.retrieveDefaultProvider(null, m_context).retrieveErrorMessage(e.getErrorMessage(), e.getDetails());
						
						UIThreadUtils.runInUIThread(new Runnable()
						{
							@Override
							public void run()
							{ MapExpressCamerasDialog.this.addMessage(errorMessage); }
						});
					}
					finally
					{
						// Runs on every path out of the try block, whether the capture succeeds,
						// returns null or throws, so the busy indicator is cleared each time.
						UIThreadUtils.runInUIThread(new Runnable()
						{
							@Override
							public void run()
							{ m_cameraSnapshot.setBusy(false); }
						});
					}
				}
			});
		}
	}

	/**
	 * Shows each ID as "Box EB" followed by the ID, so "3" appears as Box EB3, and the null entry
	 * as No box; the combo itself still holds the raw IDs.
	 */
	private static class EnsembleBoxRenderer extends DefaultListCellRenderer
	{
		private static final long serialVersionUID = 1L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			String label;
			
			if(value != null)
				{ label = NLS.bind("Box EB{0}", value); }
			else
				{ label = "No box"; }

			return super.getListCellRendererComponent(list, label, index, isSelected, cellHasFocus);
		}
	}
	
	/**
	 * Orders null before any ID and other IDs by integer value; when either ID fails to parse as
	 * an integer, the pair compares as equal.
	 */
	private static class BoxIDComparator implements Comparator<String>
	{
		@Override
		public int compare(String o1, String o2)
		{
			if(o1 == null)
				{ return -1; }
			
			if(o2 == null)
				{ return 1; }
			
			try
			{
				int i1 = Integer.parseInt(o1);
				int i2 = Integer.parseInt(o2);
				
				return i1 - i2;
			}
			catch(Exception e)
			{ return 0; }
		}
	}
}
