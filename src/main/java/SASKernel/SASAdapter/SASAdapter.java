package SASKernel.SASAdapter;

import KernelExceptions.VKObjectNotPresentException;
import KernelExceptions.VKOperationFailedException;

import KernelServices.NotifyObject;

import SASKernel.ControllerLink;
import SASKernel.ISASObject;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASDeviceObject;
import SASKernel.SASLogical.SASArray;
import SASKernel.SASLogical.SASLogicalDrive;
import SASKernel.SASPhysical.SASCDROM;
import SASKernel.SASPhysical.SASEnclosure;
import SASKernel.SASPhysical.SASPhysicalDrive;
import SASKernel.SASPhysical.SASTape;
import SASKernel.SASServer;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A controller of a host. It hands out the controller's device objects (made once per device id
 * and kept, so observers stay attached; the lists are read afresh from the controller on every
 * call), carries out controller operations, and passes the controller's events to the device
 * objects concerned and to its own observers, as NotifyObject(DEVICE_EVENT + event number,
 * MR_EVT_DETAIL), on the AWT event thread.
 */
public class SASAdapter extends java.util.Observable implements ISASObject, ControllerLink.EventListener {

	/** Object list codes of getSASObjectsArrayList / getSASObjectsList. */
	public static final short OBJ_PHYSICAL_DRIVES = 4096;
	public static final short OBJ_ENCLOSURES = 4109;
	public static final short OBJ_CDROMS = 4110;
	public static final short OBJ_TAPES = 4111;
	public static final short OBJ_VIRTUAL_ENCLOSURES = 4127;
	public static final short OBJ_LOGICAL_DRIVES = 8192;
	public static final short OBJ_ARRAYS = 8193;

	/** Controller opcodes (target kind 1). */
	public static final int OP_SET_PROPERTIES = 2;
	public static final int OP_FLASH_FIRMWARE = 3;
	public static final int OP_GET_PATROL_READ = 15;
	public static final int OP_SET_PATROL_READ = 16;
	public static final int OP_WRITE_CONFIG = 17;

	private final SASServer server;
	private final ControllerLink link;
	private final short id;
	private final HashMap[] cache = new HashMap[11];
	private SASBatteryBackUp battery;

	public SASAdapter(SASServer server, ControllerLink link, short id) {
		this.server = server;
		this.link = link;
		this.id = id;
		for (int i = 0; i < cache.length; i++) {
			cache[i] = new HashMap();
		}
		link.addEventListener(this);
	}

	public short getID() {
		return id;
	}

	public ISASObject parent() {
		return server;
	}

	public ControllerLink getLink() {
		return link;
	}

	/** 2 is an IR controller. */
	public int getAdapterType() {
		return link.getAdapterType();
	}

	public int getDisplayID() {
		return link.getDisplayID();
	}

	public byte getPortCount() {
		return link.getPortCount();
	}

	public MR_CTRL_INFO getInformation() {
		return link.getControllerInfo();
	}

	public MR_CTRL_PROP getProperties() {
		return link.getControllerProperties();
	}

	/**
	 * The device objects of a list code: 4096 drives, 4109 enclosures (not virtual), 4127 virtual
	 * enclosures, 4110 CD-ROMs, 4111 tapes, 8192 virtual disks, 8193 arrays.
	 */
	public ArrayList getSASObjectsArrayList(short code) throws VKObjectNotPresentException {
		ArrayList list = new ArrayList();
		ISASObject[] objects = getSASObjectsList(code);
		for (int i = 0; i < objects.length; i++) {
			list.add(objects[i]);
		}
		return list;
	}

	public ISASObject[] getSASObjectsList(short code) throws VKObjectNotPresentException {
		switch (code) {
		case OBJ_PHYSICAL_DRIVES:
			return getPhysicalDrives();
		case OBJ_ENCLOSURES:
		case OBJ_VIRTUAL_ENCLOSURES:
			SASEnclosure[] all = getEnclosures();
			ArrayList list = new ArrayList();
			for (int i = 0; i < all.length; i++) {
				if (all[i].isVirtual() == (code == OBJ_VIRTUAL_ENCLOSURES)) {
					list.add(all[i]);
				}
			}
			return (SASEnclosure[]) list.toArray(new SASEnclosure[list.size()]);
		case OBJ_CDROMS:
			return getCDROMs();
		case OBJ_TAPES:
			return getTapes();
		case OBJ_LOGICAL_DRIVES:
			return getLogicalDrives();
		case OBJ_ARRAYS:
			return getArrays();
		default:
			throw new VKObjectNotPresentException(code);
		}
	}

	public SASPhysicalDrive[] getPhysicalDrives() {
		return (SASPhysicalDrive[]) objects(ControllerLink.KIND_PHYSICAL_DRIVE, new SASPhysicalDrive[0]);
	}

	/** All enclosures, virtual ones included. */
	public SASEnclosure[] getEnclosures() {
		return (SASEnclosure[]) objects(ControllerLink.KIND_ENCLOSURE, new SASEnclosure[0]);
	}

	public SASCDROM[] getCDROMs() {
		return (SASCDROM[]) objects(ControllerLink.KIND_CDROM, new SASCDROM[0]);
	}

	public SASTape[] getTapes() {
		return (SASTape[]) objects(ControllerLink.KIND_TAPE, new SASTape[0]);
	}

	public SASArray[] getArrays() {
		return (SASArray[]) objects(ControllerLink.KIND_ARRAY, new SASArray[0]);
	}

	public SASLogicalDrive[] getLogicalDrives() {
		return (SASLogicalDrive[]) objects(ControllerLink.KIND_LOGICAL_DRIVE, new SASLogicalDrive[0]);
	}

	/** The drive object of a device id (made if not yet known). */
	public SASPhysicalDrive getPhysicalDrive(short deviceId) {
		return (SASPhysicalDrive) object(ControllerLink.KIND_PHYSICAL_DRIVE, deviceId);
	}

	public SASEnclosure getEnclosure(short deviceId) {
		return (SASEnclosure) object(ControllerLink.KIND_ENCLOSURE, deviceId);
	}

	public SASArray getArray(short arrayRef) {
		return (SASArray) object(ControllerLink.KIND_ARRAY, arrayRef);
	}

	public SASLogicalDrive getLogicalDrive(short targetId) {
		return (SASLogicalDrive) object(ControllerLink.KIND_LOGICAL_DRIVE, targetId);
	}

	/**
	 * The battery; fails with code 7 when the controller has none.
	 */
	public synchronized SASBatteryBackUp getBBUObject() throws VKObjectNotPresentException {
		if (link.getDeviceIds(ControllerLink.KIND_BATTERY).length == 0) {
			throw new VKObjectNotPresentException(ControllerLink.KIND_BATTERY);
		}
		if (battery == null) {
			battery = new SASBatteryBackUp(this);
		}
		return battery;
	}

	/** All hot spares of the controller. */
	public MR_SPARE[] readSpareInfo() throws VKOperationFailedException {
		return link.getSpares();
	}

	/**
	 * Carries out a controller operation (2 set properties, 3 flash firmware, 15 read patrol read
	 * settings, 16 set them, 17 write a configuration); a read answers in op.getParam().
	 */
	public void fireOperation(OperationDetails op) throws VKOperationFailedException {
		link.execute(ControllerLink.KIND_CONTROLLER, (short) 0, op);
	}

	/**
	 * Stops listening to the controller (when the host is logged off).
	 */
	public void dispose() {
		link.removeEventListener(this);
	}

	/**
	 * An event from the controller: on the AWT event thread, the device object concerned and
	 * then this adapter's observers get NotifyObject(DEVICE_EVENT + event number, detail).
	 */
	public void deviceEvent(final int kind, final short deviceId, int eventNumber, MR_EVT_DETAIL detail) {
		final NotifyObject notify = new NotifyObject(NotifyObject.DEVICE_EVENT + eventNumber, detail);
		Runnable deliver = new Runnable() {
			public void run() {
				SASDeviceObject target = null;
				if (kind == ControllerLink.KIND_BATTERY) {
					try {
						target = getBBUObject();
					} catch (VKObjectNotPresentException ex) {
						target = battery;
					}
				} else if (kind > 0 && kind < cache.length && kind != ControllerLink.KIND_CONTROLLER) {
					target = object(kind, deviceId);
				}
				if (target != null) {
					target.notifyEvent(notify);
				}
				setChanged();
				notifyObservers(notify);
			}
		};
		if (EventQueue.isDispatchThread()) {
			deliver.run();
		} else {
			EventQueue.invokeLater(deliver);
		}
	}

	private synchronized SASDeviceObject object(int kind, short deviceId) {
		Short key = Short.valueOf(deviceId);
		SASDeviceObject o = (SASDeviceObject) cache[kind].get(key);
		if (o == null) {
			o = create(kind, deviceId);
			if (o != null) {
				cache[kind].put(key, o);
			}
		}
		return o;
	}

	private Object[] objects(int kind, Object[] type) {
		short[] ids = link.getDeviceIds(kind);
		ArrayList list = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			list.add(object(kind, ids[i]));
		}
		return list.toArray(type);
	}

	private SASDeviceObject create(int kind, short deviceId) {
		switch (kind) {
		case ControllerLink.KIND_PHYSICAL_DRIVE:
			return new SASPhysicalDrive(this, deviceId);
		case ControllerLink.KIND_LOGICAL_DRIVE:
			return new SASLogicalDrive(this, deviceId);
		case ControllerLink.KIND_ARRAY:
			return new SASArray(this, deviceId);
		case ControllerLink.KIND_ENCLOSURE:
			return new SASEnclosure(this, deviceId);
		case ControllerLink.KIND_CDROM:
			return new SASCDROM(this, deviceId);
		case ControllerLink.KIND_TAPE:
			return new SASTape(this, deviceId);
		default:
			return null;
		}
	}
}
