/*
 * STAND-IN, not the program's own code: one storage controller of a stand-in host (see
 * FrameworkHost.java), which cannot be had here. It is built from a <controller> element of the
 * stand-in data file and keeps the controller's state as plain fields and device records
 * (Devices.java). The kernel reaches it only through SASKernel.ControllerLink: reads hand out new
 * structures filled from the state, execute answers reads and checks and carries out commands on
 * the state, and activities (rebuild, patrol read, clear, consistency check, initialization,
 * reconstruction) advance on a timer; events go to the listeners and to the host's log.
 */
package StandIn;

import KernelExceptions.VKOperationFailedException;

import SASKernel.ControllerLink;
import SASKernel.LibraryAPI.StoreLib.MFC_DEFAULTS;
import SASKernel.LibraryAPI.StoreLib.MR_ARRAY;
import SASKernel.LibraryAPI.StoreLib.MR_BBU_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_BBU_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_CONFIG_DATA;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_CTRL_PROP;
import SASKernel.LibraryAPI.StoreLib.MR_ENCL_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_EVT_DETAIL;
import SASKernel.LibraryAPI.StoreLib.MR_LD_CONFIG;
import SASKernel.LibraryAPI.StoreLib.MR_LD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_LD_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_PD_INFO;
import SASKernel.LibraryAPI.StoreLib.MR_PD_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_PD_REF;
import SASKernel.LibraryAPI.StoreLib.MR_PROGRESS;
import SASKernel.LibraryAPI.StoreLib.MR_PR_PROPERTIES;
import SASKernel.LibraryAPI.StoreLib.MR_RECON;
import SASKernel.LibraryAPI.StoreLib.MR_SPARE;
import SASKernel.LibraryAPI.StoreLib.SL_ENCL_STATUS_T;
import SASKernel.LibraryAPI.StoreLib.spareType_MR_SPARE;
import SASKernel.Operations.OperationDetails;
import SASKernel.SASPhysical.SASDeviceAddress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Controller implements ControllerLink {

	/**
	 * The activities and the event numbers that report them, written down once: each activity
	 * runs on one kind of device and sends, for that device, its start event, and at its end
	 * one of done / aborted / failed (-1: cannot happen). State changes that result are sent
	 * as the EVT_* state events below.
	 */
	enum Work {
		//     device kind          text                         start done aborted failed
		REBUILD(KIND_PHYSICAL_DRIVE, "Rebuild",                   105, 100, 101, 102),
		PATROL(KIND_PHYSICAL_DRIVE,  "Patrol read",               106, 107, 59, -1),
		CLEAR(KIND_PHYSICAL_DRIVE,   "Clear",                     71, 62, 61, -1),
		CC(KIND_LOGICAL_DRIVE,       "Consistency check",         53, 46, 48, 49),
		BGI(KIND_LOGICAL_DRIVE,      "Background initialization", 66, 67, 68, 51),
		FGI(KIND_LOGICAL_DRIVE,      "Initialization",            71, 72, 74, 56),
		RECON(KIND_LOGICAL_DRIVE,    "Reconstruction",            80, 75, 98, 58);

		final int kind, start, done, aborted, failed;
		final String text;

		Work(int kind, String text, int start, int done, int aborted, int failed) {
			this.kind = kind;
			this.text = text;
			this.start = start;
			this.done = done;
			this.aborted = aborted;
			this.failed = failed;
		}
	}

	/** State events: a hot spare made or removed (91), a virtual disk's state (112), a drive's state (114), the configuration (115, controller). */
	static final int EVT_SPARE = 91, EVT_LD_STATE = 112, EVT_PD_STATE = 114, EVT_CONFIG = 115;

	static final short NONE = (short) 0xFFFF;
	private static final long COERCION = 262144; // 128 MB in blocks
	private static final String[] PD_STATE_NAMES = { "unconfigured-good", "unconfigured-bad", "hotspare", "offline", "failed", "rebuild", "online" };
	private static final int[] PD_STATE_CODES = { 0, 1, 2, 16, 17, 20, 24 };
	private static final String[] PD_STATE_TEXTS = { "Unconfigured Good", "Unconfigured Bad", "Hot Spare", "Offline", "Failed", "Rebuild", "Online" };
	private static final String[] LD_STATE_TEXTS = { "Offline", "Partially Degraded", "Degraded", "Optimal" };

	private static Timer timer;

	// the controller
	private final FrameworkHost host;
	private final int displayId;
	private int type;
	private byte ports;

	// capabilities (MR_CTRL_INFO)
	private String productName, serialNo, fwVersion;
	private int memorySize, maxLDs, maxArrays, maxPDsPerArray, maxSpans, stripeMin, stripeMax;
	private int[] raidLevels;
	private HashSet supports = new HashSet(); // rebuildRate ccRate bgiRate reconRate patrolRate globalSpares dedicatedSpares enclosureEnumeration moreThan8Phys mixInLD diskCache

	// properties (MR_CTRL_PROP)
	private int rebuildRate, patrolRate, bgiRate, ccRate, reconRate, alarm, autoRebuild, cacheFlush;

	// defaults for new virtual disks (MFC_DEFAULTS)
	private int defaultStripe, defaultRead, defaultWrite, defaultIo;

	// patrol read settings (MR_PR_PROPERTIES); not supported when prMode < 0
	private int prMode = -1, prMaxPD, prFrequency;
	private short[] prExcluded = new short[0];

	private Devices.Battery battery;
	private final ArrayList enclosures = new ArrayList();
	private final ArrayList drives = new ArrayList(); // disks, CD-ROMs and tapes
	private final ArrayList arrays = new ArrayList();
	private final ArrayList vds = new ArrayList();
	private final ArrayList spares = new ArrayList();
	private final ArrayList activities = new ArrayList();

	private final List listeners = new CopyOnWriteArrayList();
	private final AtomicInteger eventSeq = new AtomicInteger(1000);
	private TimerTask ticker;
	private boolean stopped;

	/**
	 * Builds the controller from its element of the data file; index is its place among the
	 * host's controllers.
	 */
	Controller(FrameworkHost host, int index, Element e) {
		this.host = host;
		displayId = num(e, "displayId", index);
		type = num(e, "type", 1);
		ports = (byte) num(e, "ports", 8);
		productName = e.getAttribute("product");
		serialNo = e.getAttribute("serial");
		fwVersion = e.getAttribute("firmware");
		memorySize = num(e, "memory", 0);
		maxLDs = num(e, "maxLDs", 64);
		maxArrays = num(e, "maxArrays", 128);
		maxPDsPerArray = num(e, "maxPDsPerArray", 32);
		maxSpans = num(e, "maxSpans", 8);
		String[] levels = words(e.getAttribute("raidLevels"));
		raidLevels = new int[levels.length];
		for (int i = 0; i < levels.length; i++) {
			raidLevels[i] = raidCode(levels[i]);
		}
		String[] stripes = words(e.getAttribute("stripes").replace('-', ' '));
		stripeMin = stripeCode(stripes.length > 0 ? stripes[0] : "8K");
		stripeMax = stripes.length > 1 ? stripeCode(stripes[1]) : stripeMin;
		supports.addAll(Arrays.asList(words(e.getAttribute("supports"))));

		Element r = child(e, "rates");
		rebuildRate = num(r, "rebuild", 30);
		patrolRate = num(r, "patrol", 30);
		bgiRate = num(r, "bgi", 30);
		ccRate = num(r, "cc", 30);
		reconRate = num(r, "recon", 30);
		alarm = yes(r, "alarm", true) ? 1 : 0;
		autoRebuild = yes(r, "autoRebuild", true) ? 1 : 0;
		cacheFlush = num(r, "cacheFlush", 4);

		Element d = child(e, "defaults");
		defaultStripe = stripeCode(text(d, "stripe", "64K"));
		defaultRead = new int[] { 0, 0x04, 0x0C }[choice(d, "read", new String[] { "none", "always", "adaptive" }, 2)];
		defaultWrite = new int[] { 0, 0x11, 0x01 }[choice(d, "write", new String[] { "through", "back", "back-always" }, 1)];
		defaultIo = choice(d, "io", new String[] { "direct", "cached" }, 0) == 1 ? 0x60 : 0;

		Element p = child(e, "patrolRead");
		if (p != null) {
			prMode = choice(p, "mode", new String[] { "auto", "manual", "disabled" }, 0);
			prMaxPD = num(p, "maxDrives", 255);
			prExcluded = ids(p.getAttribute("exclude"));
			prFrequency = "continuous".equals(p.getAttribute("frequency")) ? -1 : num(p, "frequency", 604800);
		}

		Element b = child(e, "battery");
		if (b != null) {
			battery = new Devices.Battery();
			battery.type = text(b, "type", "BBU");
			battery.state = choice(b, "state", new String[] { "optimal", "charging", "discharging", "learning", "failed" }, 0);
			battery.voltage = num(b, "voltage", 4000);
			battery.temperature = num(b, "temperature", 30);
			battery.charge = num(b, "charge", 100);
			battery.learnDelay = num(b, "learnDelay", 0);
			battery.autoLearn = choice(b, "autoLearn", new String[] { "auto", "disabled", "warn" }, 0);
		}

		loadDevices(e);
		startTicking();
	}

	// ---------------------------------------------------------------- loading the devices

	private void loadDevices(Element e) {
		NodeList list = e.getElementsByTagName("enclosure");
		for (int i = 0; i < list.getLength(); i++) {
			Element x = (Element) list.item(i);
			Devices.Enclosure en = new Devices.Enclosure();
			en.id = (short) num(x, "id", 0);
			en.index = num(x, "index", i);
			en.virtual = yes(x, "virtual", false);
			en.ports = portBits(x.getAttribute("ports"));
			en.sasAddress = hex(x.getAttribute("sasAddress"));
			en.vendor = x.getAttribute("vendor");
			en.product = x.getAttribute("product");
			en.revision = x.getAttribute("revision");
			en.position = num(x, "position", 0);
			en.connector = num(x, "connector", 0);
			en.fans = num(x, "fans", 0);
			en.powerSupplies = num(x, "powerSupplies", 0);
			en.slots = num(x, "slots", 0);
			enclosures.add(en);
		}
		HashMap models = new HashMap();
		list = e.getOwnerDocument().getElementsByTagName("model");
		for (int i = 0; i < list.getLength(); i++) {
			models.put(((Element) list.item(i)).getAttribute("name"), list.item(i));
		}
		String[] tags = { "drive", "cdrom", "tape" };
		int[] kinds = { KIND_PHYSICAL_DRIVE, KIND_CDROM, KIND_TAPE };
		HashMap activity = new LinkedHashMap();
		for (int t = 0; t < tags.length; t++) {
			list = e.getElementsByTagName(tags[t]);
			for (int i = 0; i < list.getLength(); i++) {
				Element x = (Element) list.item(i);
				Devices.Drive dr = loadDrive(x, kinds[t], models);
				drives.add(dr);
				if (x.getAttribute("activity").length() > 0 || dr.state == 20) {
					activity.put(dr, x);
				}
			}
		}
		list = e.getElementsByTagName("array");
		for (int i = 0; i < list.getLength(); i++) {
			Element x = (Element) list.item(i);
			Devices.Array a = new Devices.Array();
			a.ref = (short) num(x, "ref", i);
			a.rows = ids(x.getAttribute("drives"));
			a.size = x.hasAttribute("size") ? Long.parseLong(x.getAttribute("size")) : Long.MAX_VALUE;
			for (int row = 0; row < a.rows.length && !x.hasAttribute("size"); row++) {
				Devices.Drive dr = device(KIND_PHYSICAL_DRIVE, a.rows[row]);
				if (dr != null) {
					a.size = Math.min(a.size, dr.coercedSize);
				}
			}
			if (a.size == Long.MAX_VALUE) {
				throw new IllegalArgumentException("array " + a.ref + ": no drive and no size");
			}
			arrays.add(a);
		}
		list = e.getElementsByTagName("spare");
		for (int i = 0; i < list.getLength(); i++) {
			Element x = (Element) list.item(i);
			Devices.Spare s = new Devices.Spare();
			s.drive = (short) num(x, "drive", 0);
			s.arrays = ids(x.getAttribute("arrays"));
			s.dedicated = s.arrays.length > 0;
			s.affinity = yes(x, "affinity", false);
			spares.add(s);
		}
		list = e.getElementsByTagName("vd");
		for (int i = 0; i < list.getLength(); i++) {
			Element x = (Element) list.item(i);
			Devices.VirtualDisk vd = new Devices.VirtualDisk();
			vd.target = (short) num(x, "target", i);
			vd.name = x.getAttribute("name");
			vd.raid = raidCode(text(x, "raid", "0"));
			vd.stripe = x.hasAttribute("stripe") ? stripeCode(x.getAttribute("stripe")) : defaultStripe;
			int read = x.hasAttribute("read") ? new int[] { 0, 0x04, 0x0C }[choice(x, "read", new String[] { "none", "always", "adaptive" }, 0)] : defaultRead;
			int write = x.hasAttribute("write") ? new int[] { 0, 0x11, 0x01 }[choice(x, "write", new String[] { "through", "back", "back-always" }, 0)] : defaultWrite;
			int io = x.hasAttribute("io") ? (choice(x, "io", new String[] { "direct", "cached" }, 0) == 1 ? 0x60 : 0) : defaultIo;
			vd.cachePolicy = read | write | io;
			vd.access = new int[] { 0, 2, 3 }[choice(x, "access", new String[] { "rw", "ro", "blocked" }, 0)];
			vd.diskCache = choice(x, "diskCache", new String[] { "unchanged", "on", "off" }, 0);
			vd.noBGI = yes(x, "noBGI", false);
			String[] spans = words(x.getAttribute("span"));
			vd.spanArrays = new short[spans.length];
			vd.spanStart = new long[spans.length];
			vd.spanBlocks = new long[spans.length];
			for (int s = 0; s < spans.length; s++) {
				String[] f = spans[s].split(":");
				vd.spanArrays[s] = Short.parseShort(f[0]);
				vd.spanStart[s] = Long.parseLong(f[1]);
				vd.spanBlocks[s] = Long.parseLong(f[2]);
				Devices.Array a = array(vd.spanArrays[s]);
				if (a == null || vd.spanStart[s] + vd.spanBlocks[s] > a.size) {
					throw new IllegalArgumentException("virtual disk " + vd.target + ": span " + spans[s] + " is not inside an array");
				}
			}
			vds.add(vd);
			if (x.getAttribute("activity").length() > 0) {
				activity.put(vd, x);
			}
		}
		// drives without a state: hot spare when a spare, online when in an array, else unconfigured good
		for (int i = 0; i < drives.size(); i++) {
			Devices.Drive dr = (Devices.Drive) drives.get(i);
			if (dr.state < 0) {
				dr.state = dr.kind != KIND_PHYSICAL_DRIVE ? 0 : spare(dr.id) != null ? 2 : arrayOf(dr.id) != null ? 24 : 0;
			}
		}
		for (Iterator it = activity.keySet().iterator(); it.hasNext();) {
			Object device = it.next();
			Element x = (Element) activity.get(device);
			Work w = x.getAttribute("activity").length() > 0 ? Work.valueOf(x.getAttribute("activity").toUpperCase()) : Work.REBUILD;
			boolean drive = device instanceof Devices.Drive;
			short id = drive ? ((Devices.Drive) device).id : ((Devices.VirtualDisk) device).target;
			if ((w.kind == KIND_PHYSICAL_DRIVE) != drive || (w == Work.REBUILD) != (drive && ((Devices.Drive) device).state == 20)) {
				throw new IllegalArgumentException((drive ? "drive " : "virtual disk ") + id + ": activity " + w + " does not fit (a drive rebuilds exactly when its state is rebuild)");
			}
			Devices.Activity a = new Devices.Activity();
			a.work = w;
			a.id = id;
			a.progress = Double.parseDouble(text(x, "progress", "0"));
			activities.add(a);
		}
	}

	private Devices.Drive loadDrive(Element x, int kind, HashMap models) {
		Element model = (Element) models.get(x.getAttribute("model"));
		if (x.hasAttribute("model") && model == null) {
			throw new IllegalArgumentException("drive " + x.getAttribute("id") + ": no model " + x.getAttribute("model"));
		}
		Devices.Drive dr = new Devices.Drive();
		dr.kind = kind;
		dr.id = (short) num(x, "id", 0);
		dr.seqNum = (short) num(x, "seq", 0);
		dr.state = x.hasAttribute("state") ? code(x.getAttribute("state"), PD_STATE_NAMES, PD_STATE_CODES) : -1;
		dr.type = (byte) code(attr(x, model, "type"), new String[] { "", "SCSI", "SAS", "SATA", "FC" }, new int[] { 0, 1, 2, 3, 4 });
		dr.rawSize = Long.parseLong("0" + attr(x, model, "blocks"));
		dr.coercedSize = dr.rawSize - dr.rawSize % COERCION;
		dr.vendor = attr(x, model, "vendor");
		dr.product = attr(x, model, "product");
		dr.revision = attr(x, model, "revision");
		if (x.hasAttribute("enclosure")) {
			dr.enclosure = num(x, "enclosure", 0xFFFF);
			Devices.Enclosure en = enclosure((short) dr.enclosure);
			if (en == null) {
				throw new IllegalArgumentException("drive " + dr.id + ": no enclosure " + dr.enclosure);
			}
			dr.ports = en.ports;
		}
		if (x.hasAttribute("ports")) {
			dr.ports = portBits(x.getAttribute("ports"));
		}
		dr.slot = num(x, "slot", 0xFF);
		dr.phy = num(x, "phy", dr.enclosure == 0xFFFF && dr.ports != 0 ? Integer.numberOfTrailingZeros(dr.ports) : 0);
		String[] sas = words(x.getAttribute("sasAddress"));
		dr.sasAddresses = new long[sas.length];
		for (int i = 0; i < sas.length; i++) {
			dr.sasAddresses[i] = hex(sas[i]);
		}
		dr.mediaErrors = num(x, "mediaErrors", 0);
		dr.predFail = num(x, "predFail", 0);
		dr.writeCache = yes(x, "writeCache", false);
		dr.smart = yes(x, "smart", true);
		return dr;
	}

	// ---------------------------------------------------------------- ControllerLink: reads

	public int getAdapterType() {
		return type;
	}

	public int getDisplayID() {
		return displayId;
	}

	public byte getPortCount() {
		return ports;
	}

	public synchronized MR_CTRL_INFO getControllerInfo() {
		MR_CTRL_INFO info = new MR_CTRL_INFO();
		info.setproductName(productName);
		info.setserialNo(serialNo);
		info.setfwVersion(fwVersion);
		info.setmemorySize(memorySize);
		info.setportCount(ports);
		info.setmaxLDs(maxLDs);
		info.setmaxArrays(maxArrays);
		info.setmaxPDsPerArray(maxPDsPerArray);
		info.setmaxSpans(maxSpans);
		info.setraidLevels(raidLevels.clone());
		info.getadapterOperations_MR_CTRL_INFO().setrbldRate(flag("rebuildRate"));
		info.getadapterOperations_MR_CTRL_INFO().setccRate(flag("ccRate"));
		info.getadapterOperations_MR_CTRL_INFO().setbgiRate(flag("bgiRate"));
		info.getadapterOperations_MR_CTRL_INFO().setreconRate(flag("reconRate"));
		info.getadapterOperations_MR_CTRL_INFO().setpatrolRate(flag("patrolRate"));
		info.getadapterOperations_MR_CTRL_INFO().setglobalHotSpares(flag("globalSpares"));
		info.getadapterOperations_MR_CTRL_INFO().setdedicatedHotSpares(flag("dedicatedSpares"));
		info.getadapterOperations_MR_CTRL_INFO().setsupportEnclEnumeration(flag("enclosureEnumeration"));
		info.getadapterOperations_MR_CTRL_INFO().setSupportMoreThan8Phys(flag("moreThan8Phys"));
		info.getldOperations_MR_CTRL_INFO().setdiskCachePolicy(flag("diskCache"));
		info.getstripeSizeOptions_MR_CTRL_INFO().setmin(stripeMin);
		info.getstripeSizeOptions_MR_CTRL_INFO().setmax(stripeMax);
		info.getpdMixSupport_MR_CTRL_INFO().setallowMixInLD(flag("mixInLD"));
		return info;
	}

	public synchronized MR_CTRL_PROP getControllerProperties() {
		return new MR_CTRL_PROP(new byte[] { (byte) rebuildRate, (byte) patrolRate, (byte) bgiRate, (byte) ccRate, (byte) reconRate, (byte) alarm,
				(byte) autoRebuild, (byte) cacheFlush }, 0);
	}

	public synchronized MFC_DEFAULTS getControllerDefaults() {
		MFC_DEFAULTS d = new MFC_DEFAULTS();
		d.setstripeSize(defaultStripe);
		d.setreadAhead((byte) defaultRead);
		d.setwriteBack((byte) (defaultWrite & 0x01));
		d.setcacheWhenBBUBad(defaultWrite == 0x01 ? 1 : 0);
		d.setcachedIo((byte) defaultIo);
		return d;
	}

	public synchronized short[] getDeviceIds(int kind) {
		ArrayList ids = new ArrayList();
		switch (kind) {
		case KIND_PHYSICAL_DRIVE:
		case KIND_CDROM:
		case KIND_TAPE:
			for (int i = 0; i < drives.size(); i++) {
				Devices.Drive d = (Devices.Drive) drives.get(i);
				if (d.kind == kind) {
					ids.add(Short.valueOf(d.id));
				}
			}
			break;
		case KIND_ENCLOSURE:
			for (int i = 0; i < enclosures.size(); i++) {
				ids.add(Short.valueOf(((Devices.Enclosure) enclosures.get(i)).id));
			}
			break;
		case KIND_ARRAY:
			for (int i = 0; i < arrays.size(); i++) {
				ids.add(Short.valueOf(((Devices.Array) arrays.get(i)).ref));
			}
			break;
		case KIND_LOGICAL_DRIVE:
			for (int i = 0; i < vds.size(); i++) {
				ids.add(Short.valueOf(((Devices.VirtualDisk) vds.get(i)).target));
			}
			break;
		case KIND_BATTERY:
			if (battery != null) {
				ids.add(Short.valueOf((short) 0));
			}
			break;
		}
		short[] result = new short[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Short) ids.get(i)).shortValue();
		}
		return result;
	}

	public synchronized MR_PD_INFO getPDInfo(short deviceId) {
		Devices.Drive d = device(0, deviceId);
		if (d == null) {
			return null;
		}
		MR_PD_INFO info = new MR_PD_INFO();
		info.setdeviceId(d.id);
		info.setseqNum(d.seqNum);
		info.setfwState(d.state);
		info.setdriveType(d.type);
		info.setscsiDevType(d.kind == KIND_CDROM ? 5 : d.kind == KIND_TAPE ? 8 : 0);
		info.setvendorId(d.vendor);
		info.setproductId(d.product);
		info.setproductRevision(d.revision);
		info.setrawSize(d.rawSize);
		info.setcoercedSize(d.coercedSize);
		info.setmediaErrCount(d.mediaErrors);
		info.setpredFailCount(d.predFail);
		info.setenclDeviceId(d.enclosure);
		info.setslotNumber((char) d.slot);
		info.setconnectedAdapterPort(d.ports);
		info.setdevicePhyNumber(d.phy);
		info.getpathInfo_MR_PD_INFO1().setcount(d.sasAddresses.length);
		info.getpathInfo_MR_PD_INFO1().setsasAddr(d.sasAddresses.clone());
		return info;
	}

	public synchronized MR_ENCL_INFO getEnclosureInfo(short deviceId) {
		Devices.Enclosure en = enclosure(deviceId);
		if (en == null) {
			return null;
		}
		MR_ENCL_INFO info = new MR_ENCL_INFO();
		info.setenclDeviceId(en.id & 0xFFFF);
		info.setenclIndex(en.index);
		info.setconnectedAdapterPort(en.ports);
		info.setscsiDevType(en.virtual ? 31 : 13);
		info.setvendorId(en.vendor);
		info.setproductId(en.product);
		info.setproductRevision(en.revision);
		return info;
	}

	public synchronized SL_ENCL_STATUS_T getEnclosureStatus(short deviceId) {
		Devices.Enclosure en = enclosure(deviceId);
		if (en == null) {
			return null;
		}
		SL_ENCL_STATUS_T status = new SL_ENCL_STATUS_T();
		status.setenclPosition(en.position);
		status.setenclConnectorIndex(en.connector);
		status.setfanCount(en.fans);
		status.setpsCount(en.powerSupplies);
		status.setslotCount(en.slots);
		return status;
	}

	/** Lowest and highest adapter port of the device's port bits (-1 when on none) and its first SAS address. */
	public synchronized SASDeviceAddress getAddress(int kind, short deviceId) {
		int bits;
		long sas;
		if (kind == KIND_ENCLOSURE) {
			Devices.Enclosure en = enclosure(deviceId);
			if (en == null) {
				return null;
			}
			bits = en.ports;
			sas = en.sasAddress;
		} else {
			Devices.Drive d = device(kind, deviceId);
			if (d == null) {
				return null;
			}
			bits = d.ports;
			sas = d.sasAddresses.length > 0 ? d.sasAddresses[0] : 0;
		}
		if (bits == 0) {
			return new SASDeviceAddress(-1, -1, sas);
		}
		return new SASDeviceAddress(Integer.numberOfTrailingZeros(bits), 31 - Integer.numberOfLeadingZeros(bits), sas);
	}

	/**
	 * For disks, the opcodes that the drive's state allows: 0 unconfigured good: replace missing
	 * (3, when some array has a missing row that the drive can fill), locate (8, 9), hot spares
	 * (10 / 11 on IR, else 20 / 21, when the controller supports them; dedicated only when some
	 * array fits on the drive), prepare for removal (14) or undo it (15), a prepared drive or one
	 * that a reconstruction will add only 8, 9 (15); 1: 8, 9, 14 / 15; 2: 8, 9, 13; 16 offline:
	 * 1, 4 (in an array), 5 (rebuildable), 8, 9; 17: 4, 5, 8, 9; 20: 6, 8, 9; 24: 2, 8, 9; always
	 * SMART (33538) and write cache on / off (33540 / 33541, the one that changes it). Others: none.
	 */
	public synchronized int[] getAllowedOperations(int kind, short deviceId) {
		Devices.Drive d = device(kind, deviceId);
		if (d == null || kind != KIND_PHYSICAL_DRIVE) {
			return new int[0];
		}
		boolean ir = type == 2;
		boolean inArray = arrayOf(d.id) != null;
		boolean free = free(d), reserved = !free && !d.preparedForRemoval;
		ArrayList ops = new ArrayList();
		switch (d.state) {
		case 0:
			add(ops, free && fitsArray(d, true), 3);
			add(ops, true, 8, 9);
			add(ops, free && supports.contains("globalSpares"), ir ? 10 : 20);
			add(ops, free && supports.contains("dedicatedSpares") && fitsArray(d, false), ir ? 11 : 21);
			add(ops, !reserved, d.preparedForRemoval ? 15 : 14);
			break;
		case 1:
			add(ops, true, 8, 9, d.preparedForRemoval ? 15 : 14);
			break;
		case 2:
			add(ops, true, 8, 9, 13);
			break;
		case 16:
		case 17:
			add(ops, d.state == 16, 1);
			add(ops, inArray, 4);
			add(ops, rebuildable(d), 5);
			add(ops, true, 8, 9);
			break;
		case 20:
			add(ops, true, 6, 8, 9);
			break;
		case 24:
			add(ops, true, 2, 8, 9);
			break;
		}
		add(ops, true, 33538, d.writeCache ? 33541 : 33540);
		int[] result = new int[ops.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ((Integer) ops.get(i)).intValue();
		}
		return result;
	}

	public synchronized MR_SPARE[] getSpares() {
		MR_SPARE[] result = new MR_SPARE[spares.size()];
		for (int i = 0; i < result.length; i++) {
			Devices.Spare s = (Devices.Spare) spares.get(i);
			Devices.Drive d = device(KIND_PHYSICAL_DRIVE, s.drive);
			result[i] = new MR_SPARE(new MR_PD_REF(s.drive, d == null ? 0 : d.seqNum));
			result[i].getspareType_MR_SPARE1().setisDedicated((char) (s.dedicated ? 1 : 0));
			result[i].getspareType_MR_SPARE1().setisEnclAffinity((char) (s.affinity ? 1 : 0));
			result[i].setarrayRef(s.arrays.clone(), (byte) s.arrays.length);
		}
		return result;
	}

	public synchronized MR_ARRAY getArrayInfo(short arrayRef) {
		Devices.Array a = array(arrayRef);
		if (a == null) {
			return null;
		}
		MR_ARRAY info = new MR_ARRAY();
		info.setarrayRef(a.ref);
		info.setsize(a.size);
		info.setpdDeviceId(a.rows.clone());
		return info;
	}

	public synchronized MR_LD_INFO getLDInfo(short targetId) {
		Devices.VirtualDisk vd = vd(targetId);
		if (vd == null) {
			return null;
		}
		MR_LD_PROPERTIES props = new MR_LD_PROPERTIES();
		props.setname(vd.name.getBytes());
		props.setdefaultCachePolicy((char) vd.cachePolicy);
		boolean batteryBad = battery == null || battery.state == 4;
		props.setcurrentCachePolicy((char) ((vd.cachePolicy & 0x11) == 0x11 && batteryBad ? vd.cachePolicy & ~0x11 : vd.cachePolicy));
		props.setaccessPolicy((char) vd.access);
		props.setdiskCachePolicy((char) vd.diskCache);
		props.setnoBGI((char) (vd.noBGI ? 1 : 0));
		MR_LD_CONFIG config = new MR_LD_CONFIG();
		config.settargetId(vd.target);
		config.setraidLevel(vd.raid);
		config.setstripeSize(vd.stripe);
		config.setproperties(props);
		config.setspanArrayRef(vd.spanArrays.clone());
		config.setspanStartBlock(vd.spanStart.clone());
		config.setspanNumBlocks(vd.spanBlocks.clone());
		MR_LD_INFO info = new MR_LD_INFO();
		info.setldConfig(config);
		info.setstate(ldState(vd));
		info.setsize(ldSize(vd));
		return info;
	}

	public synchronized MR_BBU_INFO getBBUInfo() {
		if (battery == null) {
			return null;
		}
		MR_BBU_INFO info = new MR_BBU_INFO();
		info.settype(battery.type);
		info.setstate(battery.state);
		info.setvoltage(battery.voltage);
		info.settemperature(battery.temperature);
		info.setrelativeCharge(battery.charge);
		info.getProperties().setLearnDelayInterval((byte) battery.learnDelay);
		info.getProperties().setautoLearnMode((byte) battery.autoLearn);
		return info;
	}

	// ---------------------------------------------------------------- ControllerLink: operations

	/**
	 * Answers a read in the parameter, or checks a command (refused
	 * with an ERR_* code and no change) and carries it out; the events go out after the lock.
	 */
	public void execute(int kind, short deviceId, OperationDetails op) throws VKOperationFailedException {
		ArrayList events = new ArrayList();
		Object answer = null;
		synchronized (this) {
			try {
				need(exists(kind, deviceId), ERR_NO_SUCH_DEVICE);
				answer = read(kind, deviceId, op.getOpcode());
				if (answer == null) {
					int[] before = ldStates();
					command(kind, deviceId, op.getOpcode(), op.getParam(), events);
					ldEvents(before, events);
				}
			} catch (Refused r) {
				throw new VKOperationFailedException(r.code, op.getOpcode(), null);
			} catch (ClassCastException | NullPointerException | IndexOutOfBoundsException ex) {
				throw new VKOperationFailedException(ERR_INVALID_PARAMETER, op.getOpcode(), null);
			}
			startTicking();
		}
		send(events);
		if (answer != null) {
			op.setParameter(answer);
		}
	}

	/** A command refused with an ERR_* code. */
	private static class Refused extends RuntimeException {
		final int code;

		Refused(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	private static void need(boolean ok, int error) {
		if (!ok) {
			throw new Refused(error);
		}
	}

	private Object read(int kind, short id, int code) {
		if (code == 7 && kind == KIND_PHYSICAL_DRIVE) {
			return pdProgress(id);
		} else if (code == 7 && kind == KIND_LOGICAL_DRIVE) {
			return ldProgress(id);
		} else if (code == 33537 && kind == KIND_PHYSICAL_DRIVE) {
			return Byte.valueOf((byte) (device(kind, id).smart ? 6 : 0));
		} else if (code == 15 && kind == KIND_CONTROLLER) {
			need(prMode >= 0, ERR_INVALID_OPCODE);
			MR_PR_PROPERTIES pr = new MR_PR_PROPERTIES();
			pr.setopMode((char) prMode);
			pr.setmaxPD((byte) prMaxPD);
			pr.setexcludeLdCount((char) prExcluded.length);
			pr.setexcludedLD(prExcluded.clone());
			pr.setexecFreq(prFrequency);
			return pr;
		}
		return null;
	}

	private void command(int kind, short id, int code, Object p, ArrayList events) {
		if (kind == KIND_CONTROLLER) {
			controllerCommand(code, p, events);
		} else if (kind == KIND_PHYSICAL_DRIVE) {
			driveCommand(device(kind, id), code, p, events);
		} else if (kind == KIND_LOGICAL_DRIVE) {
			vdCommand(vd(id), code, p, events);
		} else {
			need(kind == KIND_BATTERY && code == 5, ERR_INVALID_OPCODE);
			MR_BBU_PROPERTIES b = (MR_BBU_PROPERTIES) p;
			int delay = b.getLeanDelayInterval() & 0xFF, mode = b.getautoLearnMode();
			need(delay <= 168 && mode >= 0 && mode <= 2, ERR_INVALID_PARAMETER);
			battery.learnDelay = delay;
			battery.autoLearn = mode;
			log(events, kind, id, "Battery properties set: learn delay " + delay + " hours, auto learn mode " + mode);
		}
	}

	/** 2 rates, 3 firmware flash from a file, 16 patrol read settings, 17 write configuration. */
	private void controllerCommand(int code, Object p, ArrayList events) {
		if (code == 2) {
			MR_CTRL_PROP c = (MR_CTRL_PROP) p;
			int[] v = { c.getrebuildRate(), c.getpatrolReadRate(), c.getbgiRate(), c.getccRate(), c.getreconRate() };
			for (int i = 0; i < v.length; i++) {
				need(v[i] >= 0 && v[i] <= 100, ERR_INVALID_PARAMETER);
			}
			need((c.getalarmEnable() | c.getautoRebuild()) <= 1, ERR_INVALID_PARAMETER);
			rebuildRate = v[0];
			patrolRate = v[1];
			bgiRate = v[2];
			ccRate = v[3];
			reconRate = v[4];
			alarm = c.getalarmEnable();
			autoRebuild = c.getautoRebuild();
			cacheFlush = c.getcacheFlushInterval();
			log(events, KIND_CONTROLLER, (short) 0, "Rates set (rebuild, patrol read, BGI, CC, reconstruction): " + Arrays.toString(v));
		} else if (code == 3) {
			File f = new File((String) p);
			need(f.isFile() && f.length() > 0, ERR_INVALID_PARAMETER);
			String line, old = fwVersion;
			try (BufferedReader in = new BufferedReader(new FileReader(f, StandardCharsets.ISO_8859_1))) {
				line = String.valueOf(in.readLine()).trim();
			} catch (IOException ex) {
				throw new Refused(ERR_INVALID_PARAMETER);
			}
			Matcher m = Pattern.compile("(\\d+)(\\D*)$").matcher(old);
			if (line.matches("[\\x21-\\x7E][\\x20-\\x7E]{0,31}") && !line.equals("null")) {
				fwVersion = line;
			} else {
				fwVersion = m.find() ? old.substring(0, m.start()) + String.format("%0" + m.group(1).length() + "d", Long.parseLong(m.group(1)) + 1) + m.group(2) : old + ".1";
			}
			log(events, KIND_CONTROLLER, (short) 0, "Firmware flashed from " + f.getName() + " (" + f.length() + " bytes): version " + old + " replaced by " + fwVersion);
		} else if (code == 16) {
			need(prMode >= 0, ERR_INVALID_OPCODE);
			MR_PR_PROPERTIES pr = (MR_PR_PROPERTIES) p;
			int n = pr.getexcludeLdCount(), freq = pr.getexecFreq();
			need(pr.getopMode() <= 2 && freq != 0 && freq >= -1 && n <= pr.getexcludedLD().length, ERR_INVALID_PARAMETER);
			short[] excluded = Arrays.copyOf(pr.getexcludedLD(), n);
			for (int i = 0; i < n; i++) {
				need(vd(excluded[i]) != null, ERR_INVALID_PARAMETER);
			}
			prMode = pr.getopMode();
			prMaxPD = pr.getmaxPD() & 0xFF;
			prExcluded = excluded;
			prFrequency = freq;
			log(events, KIND_CONTROLLER, (short) 0, "Patrol read set: mode " + prMode + ", " + prMaxPD + " drives, excluded " + Arrays.toString(excluded) + ", every " + freq + " s");
		} else {
			need(code == 17, ERR_INVALID_OPCODE);
			writeConfig((MR_CONFIG_DATA) p, events);
		}
	}

	/** Drive commands: refused unless getAllowedOperations offers them now (67371008 counts as 20 / 21). */
	private void driveCommand(Devices.Drive d, int code, Object p, ArrayList events) {
		need((",1,2,3,4,5,6,8,9,10,11,13,14,15,33538,33540,33541,67371008,").contains("," + code + ","), ERR_INVALID_OPCODE);
		MR_SPARE sp = code == 67371008 ? (MR_SPARE) p : null;
		int asked = sp == null ? code : sp.getspareType_MR_SPARE1().getisDedicated() != 0 ? 21 : 20;
		need(indexOf(getAllowedOperations(d.kind, d.id), asked) >= 0, ERR_NOT_ALLOWED_NOW);
		Devices.Array a = arrayOf(d.id);
		String name = name(KIND_PHYSICAL_DRIVE, d.id);
		switch (code) {
		case 1:
		case 2:
			setDriveState(d, code == 1 ? 24 : 16, events);
			break;
		case 3:
			Devices.Array to = array((short) (((Byte) ((List) p).get(0)).byteValue() & 0xFF));
			int row = ((Byte) ((List) p).get(1)).byteValue() & 0xFF;
			need(to != null && row < to.rows.length && to.rows[row] == NONE && to.size <= d.coercedSize, ERR_INVALID_PARAMETER);
			to.rows[row] = d.id;
			setDriveState(d, 16, events);
			events.add(configEvent(name + " replaces the missing row " + row + " of array " + to.ref));
			break;
		case 4:
			a.rows[indexOf(a.rows, d.id)] = NONE;
			setDriveState(d, d.state == 17 ? 1 : 0, events);
			events.add(configEvent(name + " marked missing in array " + a.ref));
			break;
		case 5:
			setDriveState(d, 20, events);
			begin(Work.REBUILD, d.id, events);
			break;
		case 6:
			stop(Work.REBUILD, d.id, events);
			setDriveState(d, 16, events);
			break;
		case 10:
		case 11:
			Devices.Spare s = new Devices.Spare();
			s.drive = d.id;
			s.dedicated = code == 11;
			if (s.dedicated) {
				s.arrays = ((short[]) p).clone();
				for (short ref : s.arrays) {
					need(array(ref) != null && array(ref).size <= d.coercedSize, ERR_INVALID_PARAMETER);
				}
			}
			addSpare(s, d, events);
			break;
		case 67371008:
			addSpare(newSpare(sp, d, new ArrayList()), d, events);
			break;
		case 13:
			spares.remove(spare(d.id));
			setDriveState(d, 0, events);
			events.add(new Event(KIND_PHYSICAL_DRIVE, d.id, EVT_SPARE, 0, "Hot spare removed from " + name));
			break;
		case 33538:
			byte mode = ((Byte) p).byteValue();
			need(mode == 0 || mode == 6, ERR_INVALID_PARAMETER);
			d.smart = mode != 0;
			log(events, KIND_PHYSICAL_DRIVE, d.id, "SMART " + (d.smart ? "enabled" : "disabled") + " on " + name);
			break;
		default: // 8, 9 locate; 14, 15 removal; 33540, 33541 write cache
			boolean on = code == 8 || code == 14 || code == 33540;
			if (code < 10) {
				d.locating = on;
			} else if (code < 16) {
				d.preparedForRemoval = on;
			} else {
				d.writeCache = on;
			}
			log(events, KIND_PHYSICAL_DRIVE, d.id, (code < 10 ? "Locate " : code < 16 ? "Prepared for removal " : "Write cache ") + (on ? "on: " : "off: ") + name);
		}
	}

	/** Checks a hot spare of MR_SPARE for the drive (its dedicated arrays may be new ones) and makes its record. */
	private Devices.Spare newSpare(MR_SPARE sp, Devices.Drive d, List newArrays) {
		spareType_MR_SPARE t = sp.getspareType_MR_SPARE1();
		Devices.Spare s = new Devices.Spare();
		s.drive = d.id;
		s.dedicated = t.getisDedicated() != 0;
		s.affinity = t.getisEnclAffinity() != 0;
		int n = sp.getarrayCount() & 0xFF;
		need(sp.getref().getdeviceId() == d.id && sp.getref().getseqNum() == d.seqNum && (t.getisDedicated() | t.getisEnclAffinity()) <= 1
				&& (s.dedicated ? n >= 1 && n <= 16 && n <= sp.getarrayRef().length : n == 0) && supports.contains(s.dedicated ? "dedicatedSpares" : "globalSpares"),
				ERR_INVALID_PARAMETER);
		s.arrays = Arrays.copyOf(sp.getarrayRef(), n);
		for (int i = 0; i < n; i++) {
			Devices.Array a = arrayIn(s.arrays[i], newArrays);
			need(a != null && a.size <= d.coercedSize && indexOf(s.arrays, s.arrays[i]) == i, ERR_INVALID_PARAMETER);
		}
		return s;
	}

	private void addSpare(Devices.Spare s, Devices.Drive d, ArrayList events) {
		spares.add(s);
		setDriveState(d, 2, events);
		events.add(new Event(KIND_PHYSICAL_DRIVE, d.id, EVT_SPARE, 0, (s.dedicated ? "Dedicated hot spare for arrays " + Arrays.toString(s.arrays) : "Global hot spare")
				+ (s.affinity ? " with enclosure affinity" : "") + " created on " + name(KIND_PHYSICAL_DRIVE, d.id)));
	}

	/** 2 properties, 9 initialize, 10 reconstruction, 11 consistency check, 12 - 15 abort CC / FGI / BGI / reconstruction. */
	private void vdCommand(Devices.VirtualDisk vd, int code, Object p, ArrayList events) {
		boolean idle = !busy(vd.target);
		int state = ldState(vd);
		if (code == 2) {
			setProperties(vd, (MR_LD_PROPERTIES) p);
			log(events, KIND_LOGICAL_DRIVE, vd.target, "Properties set on " + name(KIND_LOGICAL_DRIVE, vd.target) + ": " + vd.name + ", cache 0x" + Integer.toHexString(vd.cachePolicy)
					+ ", access " + vd.access + ", disk cache " + vd.diskCache + (vd.noBGI ? ", no BGI" : ""));
		} else if (code == 9) {
			boolean full = ((Boolean) p).booleanValue();
			need(idle && state != 0, ERR_NOT_ALLOWED_NOW);
			Devices.Activity a = begin(Work.FGI, vd.target, events);
			if (!full) {
				activities.remove(a);
				finish(a, events);
			}
		} else if (code == 10) {
			reconstruct(vd, (MR_RECON) p, events);
		} else if (code == 11) {
			need(idle && state == 3 && redundant(vd.raid), ERR_NOT_ALLOWED_NOW);
			begin(Work.CC, vd.target, events);
		} else {
			need(code >= 12 && code <= 15, ERR_INVALID_OPCODE);
			need(stop(new Work[] { Work.CC, Work.FGI, Work.BGI, Work.RECON }[code - 12], vd.target, events), ERR_NOT_ALLOWED_NOW);
		}
	}

	/** Checks virtual disk properties and sets them on the virtual disk record. */
	private void setProperties(Devices.VirtualDisk vd, MR_LD_PROPERTIES p) {
		String n = new String(p.getname() == null ? new byte[0] : p.getname(), StandardCharsets.ISO_8859_1);
		n = n.indexOf(0) >= 0 ? n.substring(0, n.indexOf(0)) : n;
		int c = p.getdefaultCachePolicy(), access = p.getaccessPolicy();
		need(n.length() <= 15 && (c & ~0x7D) == 0 && (c & 0x0C) != 0x08 && (c & 0x11) != 0x10 && (c & 0x60) % 0x60 == 0 && (access == 0 || access == 2 || access == 3)
				&& p.getdiskCachePolicy() <= 2 && p.getnoBGI() <= 1, ERR_INVALID_PARAMETER);
		vd.name = n;
		vd.cachePolicy = c;
		vd.access = access;
		vd.diskCache = p.getdiskCachePolicy();
		vd.noBGI = p.getnoBGI() != 0;
	}

	/** Starts a reconstruction (applied by finish): new rows of kept members and free drives that fit, no loss of capacity. */
	private void reconstruct(Devices.VirtualDisk vd, MR_RECON r, ArrayList events) {
		short[] rows = r.getpdDeviceId().clone();
		int level = r.getraidLevel();
		Devices.Array a = array(vd.spanArrays[0]);
		need(vd.spanArrays.length == 1 && vdsOn(a.ref).size() == 1 && ldState(vd) == 3 && !busy(vd.target), ERR_NOT_ALLOWED_NOW);
		need(level < 64 && indexOf(raidLevels, level) >= 0 && fitsLevel(level, rows.length) && rows.length <= maxPDsPerArray && mixOk(rows)
				&& (level != vd.raid || !Arrays.equals(rows, a.rows)) && halves(level, rows.length) >= halves(vd.raid, a.rows.length), ERR_INVALID_PARAMETER);
		for (int i = 0; i < rows.length; i++) {
			Devices.Drive d = device(KIND_PHYSICAL_DRIVE, rows[i]);
			need(d != null && indexOf(rows, rows[i]) == i && (indexOf(a.rows, d.id) >= 0 || d.state == 0 && free(d) && d.coercedSize >= a.size), ERR_INVALID_PARAMETER);
		}
		Devices.Activity act = begin(Work.RECON, vd.target, events);
		act.raid = level;
		act.rows = rows;
	}

	/** Checks all of a configuration (new arrays, virtual disks on free extents, hot spares), then applies it. */
	private void writeConfig(MR_CONFIG_DATA c, ArrayList events) {
		MR_ARRAY[] na = c.getarray();
		MR_LD_CONFIG[] nl = c.getld();
		MR_SPARE[] ns = c.getspare();
		need(na.length + nl.length + ns.length > 0 && arrays.size() + na.length <= maxArrays && vds.size() + nl.length <= maxLDs, ERR_INVALID_PARAMETER);
		ArrayList newArrays = new ArrayList(), newVds = new ArrayList(), newSpares = new ArrayList(), used = new ArrayList(), spans = new ArrayList();
		for (int i = 0; i < na.length; i++) {
			Devices.Array a = new Devices.Array();
			a.ref = na[i].getarrayRef();
			a.size = na[i].getsize();
			a.rows = na[i].getpdDeviceId().clone();
			need(arrayIn(a.ref, newArrays) == null && a.rows.length >= 1 && a.rows.length <= maxPDsPerArray && a.size > 0 && mixOk(a.rows), ERR_INVALID_PARAMETER);
			for (int r = 0; r < a.rows.length; r++) {
				Devices.Drive d = device(KIND_PHYSICAL_DRIVE, a.rows[r]);
				need(d != null && d.state == 0 && free(d) && d.coercedSize >= a.size && !used.contains(Short.valueOf(d.id)), ERR_INVALID_PARAMETER);
				used.add(Short.valueOf(d.id));
			}
			newArrays.add(a);
		}
		for (int i = 0; i < vds.size(); i++) {
			Devices.VirtualDisk vd = (Devices.VirtualDisk) vds.get(i);
			for (int s = 0; s < vd.spanArrays.length; s++) {
				spans.add(new long[] { vd.spanArrays[s], vd.spanStart[s], vd.spanStart[s] + vd.spanBlocks[s] });
			}
		}
		for (int i = 0; i < nl.length; i++) {
			Devices.VirtualDisk vd = new Devices.VirtualDisk();
			vd.target = nl[i].gettargetId();
			vd.raid = nl[i].getraidLevel();
			vd.stripe = nl[i].getstripeSize();
			setProperties(vd, nl[i].getproperties());
			vd.spanArrays = nl[i].getspanArrayRef().clone();
			vd.spanStart = nl[i].getspanStartBlock().clone();
			vd.spanBlocks = nl[i].getspanNumBlocks().clone();
			int n = vd.spanArrays.length;
			need(vd.target >= 0 && vd.target <= 255 && vd(vd.target) == null && indexOf(raidLevels, vd.raid) >= 0 && vd.stripe >= stripeMin && vd.stripe <= stripeMax
					&& n >= 1 && n <= maxSpans && (vd.raid >= 64 || n == 1) && vd.spanStart.length == n && vd.spanBlocks.length == n, ERR_INVALID_PARAMETER);
			for (int j = 0; j < newVds.size(); j++) {
				need(((Devices.VirtualDisk) newVds.get(j)).target != vd.target, ERR_INVALID_PARAMETER);
			}
			for (int s = 0; s < n; s++) {
				Devices.Array a = arrayIn(vd.spanArrays[s], newArrays), first = arrayIn(vd.spanArrays[0], newArrays);
				long start = vd.spanStart[s], end = start + vd.spanBlocks[s];
				need(a != null && indexOf(a.rows, NONE) < 0 && fitsLevel(vd.raid, a.rows.length) && a.rows.length == first.rows.length && vd.spanBlocks[s] == vd.spanBlocks[0]
						&& start >= 0 && end > start && end <= a.size, ERR_INVALID_PARAMETER);
				for (int j = 0; j < spans.size(); j++) {
					long[] o = (long[]) spans.get(j);
					need(o[0] != a.ref || o[2] <= start || o[1] >= end, ERR_INVALID_PARAMETER);
				}
				spans.add(new long[] { a.ref, start, end });
			}
			newVds.add(vd);
		}
		for (int i = 0; i < ns.length; i++) {
			Devices.Drive d = device(KIND_PHYSICAL_DRIVE, ns[i].getref().getdeviceId());
			need(d != null && d.state == 0 && free(d) && !used.contains(Short.valueOf(d.id)), ERR_INVALID_PARAMETER);
			used.add(Short.valueOf(d.id));
			newSpares.add(newSpare(ns[i], d, newArrays));
		}
		arrays.addAll(newArrays);
		for (int i = 0; i < newArrays.size(); i++) {
			short[] rows = ((Devices.Array) newArrays.get(i)).rows;
			for (int r = 0; r < rows.length; r++) {
				setDriveState(device(KIND_PHYSICAL_DRIVE, rows[r]), 24, events);
			}
		}
		vds.addAll(newVds);
		for (int i = 0; i < newSpares.size(); i++) {
			Devices.Spare s = (Devices.Spare) newSpares.get(i);
			addSpare(s, device(KIND_PHYSICAL_DRIVE, s.drive), events);
		}
		events.add(configEvent("Configuration written: " + na.length + " new arrays, " + nl.length + " new virtual disks, " + ns.length + " new hot spares"));
	}

	public void addEventListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeEventListener(EventListener listener) {
		listeners.remove(listener);
	}

	private MR_PD_PROGRESS pdProgress(short id) {
		MR_PD_PROGRESS p = new MR_PD_PROGRESS();
		for (int i = 0; i < activities.size(); i++) {
			Devices.Activity a = (Devices.Activity) activities.get(i);
			if (a.work.kind == KIND_PHYSICAL_DRIVE && a.id == id) {
				if (a.work == Work.REBUILD) {
					p.getactive_MR_PD_PROGRESS1().setrbld(1);
					p.setrbld(progress(a));
				} else if (a.work == Work.PATROL) {
					p.getactive_MR_PD_PROGRESS1().setpatrol(1);
					p.setpatrol(progress(a));
				} else {
					p.getactive_MR_PD_PROGRESS1().setclear(1);
					p.setclear(progress(a));
				}
			}
		}
		return p;
	}

	private MR_LD_PROGRESS ldProgress(short target) {
		MR_LD_PROGRESS p = new MR_LD_PROGRESS();
		for (int i = 0; i < activities.size(); i++) {
			Devices.Activity a = (Devices.Activity) activities.get(i);
			if (a.work.kind == KIND_LOGICAL_DRIVE && a.id == target) {
				switch (a.work) {
				case CC:
					p.setactiveCC(1);
					p.setcc(progress(a));
					break;
				case BGI:
					p.setactiveBGI(1);
					p.setbgi(progress(a));
					break;
				case FGI:
					p.setactiveFGI(1);
					p.setfgi(progress(a));
					break;
				default:
					p.setactiveRecon(1);
					p.setrecon(progress(a));
				}
			}
		}
		return p;
	}

	private MR_PROGRESS progress(Devices.Activity a) {
		MR_PROGRESS p = new MR_PROGRESS();
		p.setprogress((int) a.progress);
		p.setelapsedSecs(a.elapsedSecs);
		p.setEstimatedSecs((int) Math.ceil((100 - a.progress) / step(a.work)));
		return p;
	}

	// ---------------------------------------------------------------- activities and events

	/** Starts an activity on a drive or virtual disk with its start event. */
	private Devices.Activity begin(Work work, short id, ArrayList events) {
		Devices.Activity a = new Devices.Activity();
		a.work = work;
		a.id = id;
		activities.add(a);
		events.add(new Event(work.kind, id, work.start, 0, work.text + " started on " + name(work.kind, id)));
		return a;
	}

	/** Ends the work running on the device with its aborted event; false when none runs. */
	private boolean stop(Work work, short id, ArrayList events) {
		for (Iterator it = activities.iterator(); it.hasNext();) {
			Devices.Activity a = (Devices.Activity) it.next();
			if (a.work == work && a.id == id) {
				it.remove();
				events.add(new Event(work.kind, id, work.aborted, 1, work.text + " aborted on " + name(work.kind, id)));
				return true;
			}
		}
		return false;
	}

	/** Stops the timer for good (the host is dropped). */
	synchronized void stop() {
		stopped = true;
		if (ticker != null) {
			ticker.cancel();
			ticker = null;
		}
	}

	/** Per percent step: 1 % per tick, 2 % with a rate of 50 or more; initialization and clear 2 %. */
	private double step(Work w) {
		int rate;
		switch (w) {
		case REBUILD:
			rate = rebuildRate;
			break;
		case PATROL:
			rate = patrolRate;
			break;
		case CC:
			rate = ccRate;
			break;
		case BGI:
			rate = bgiRate;
			break;
		case RECON:
			rate = reconRate;
			break;
		default:
			rate = 100;
		}
		return rate >= 50 ? 2 : 1;
	}

	/** The timer ticks once per stand-in second (system property standin.tick, milliseconds, default 1000) while there is an activity. */
	private synchronized void startTicking() {
		if (ticker != null || stopped || activities.isEmpty()) {
			return;
		}
		synchronized (Controller.class) {
			if (timer == null) {
				timer = new Timer("stand-in controller activities", true);
			}
		}
		long tick = Long.getLong("standin.tick", 1000).longValue();
		ticker = new TimerTask() {
			public void run() {
				try {
					tick();
				} catch (RuntimeException ex) {
					ex.printStackTrace();
				}
			}
		};
		timer.scheduleAtFixedRate(ticker, tick, tick);
	}

	private void tick() {
		ArrayList events = new ArrayList();
		synchronized (this) {
			if (ticker == null) {
				return;
			}
			ArrayList finished = new ArrayList();
			for (Iterator it = activities.iterator(); it.hasNext();) {
				Devices.Activity a = (Devices.Activity) it.next();
				a.elapsedSecs++;
				a.progress = Math.min(100, a.progress + step(a.work));
				if (a.progress >= 100) {
					it.remove();
					finished.add(a);
				}
			}
			for (int i = 0; i < finished.size(); i++) {
				finish((Devices.Activity) finished.get(i), events);
			}
			if (activities.isEmpty()) {
				ticker.cancel();
				ticker = null;
			}
		}
		send(events);
	}

	/**
	 * An activity reached 100 %: its done event; a rebuilt drive comes online; a reconstruction of
	 * a still optimal virtual disk (else failed) sets its level and array rows, drives follow.
	 */
	private void finish(Devices.Activity a, ArrayList events) {
		int[] before = ldStates();
		Devices.VirtualDisk vd = a.rows == null ? null : vd(a.id);
		Devices.Array ar = vd == null ? null : array(vd.spanArrays[0]);
		boolean ok = a.rows == null || ar != null && ldState(vd) == 3;
		events.add(new Event(a.work.kind, a.id, ok ? a.work.done : a.work.failed, ok ? 0 : 2, a.work.text + (ok ? " complete on " : " failed on ") + name(a.work.kind, a.id)));
		Devices.Drive d = device(KIND_PHYSICAL_DRIVE, a.id);
		if (a.work == Work.REBUILD && d != null && d.state == 20) {
			setDriveState(d, 24, events);
		}
		if (ok && ar != null) {
			short[] old = ar.rows;
			ar.rows = a.rows;
			vd.raid = a.raid;
			for (int i = 0; i < old.length; i++) {
				if (old[i] != NONE && indexOf(a.rows, old[i]) < 0) {
					setDriveState(device(KIND_PHYSICAL_DRIVE, old[i]), 0, events);
				}
			}
			for (int i = 0; i < a.rows.length; i++) {
				if (indexOf(old, a.rows[i]) < 0) {
					setDriveState(device(KIND_PHYSICAL_DRIVE, a.rows[i]), 24, events);
				}
			}
			events.add(configEvent(name(KIND_LOGICAL_DRIVE, vd.target) + " reconstructed: RAID code " + vd.raid + " on drives " + Arrays.toString(ar.rows)));
		}
		ldEvents(before, events);
	}

	/** Changes a drive's state with its state event; a patrol read or clear running on it stops. */
	private void setDriveState(Devices.Drive d, int state, ArrayList events) {
		int old = d.state;
		d.state = state;
		d.seqNum++;
		events.add(new Event(KIND_PHYSICAL_DRIVE, d.id, EVT_PD_STATE, state == 17 ? 2 : state == 16 || state == 1 ? 1 : 0, "State change on "
				+ name(KIND_PHYSICAL_DRIVE, d.id) + " from " + pdStateText(old) + " to " + pdStateText(state)));
		stop(Work.PATROL, d.id, events);
		stop(Work.CLEAR, d.id, events);
	}

	private int[] ldStates() {
		int[] states = new int[vds.size()];
		for (int i = 0; i < states.length; i++) {
			states[i] = ldState((Devices.VirtualDisk) vds.get(i));
		}
		return states;
	}

	/** The state events of the virtual disks whose state differs from before, and of the new ones. */
	private void ldEvents(int[] before, ArrayList events) {
		for (int i = 0; i < vds.size(); i++) {
			Devices.VirtualDisk vd = (Devices.VirtualDisk) vds.get(i);
			int now = ldState(vd);
			String name = name(KIND_LOGICAL_DRIVE, vd.target);
			if (i >= before.length || now != before[i]) {
				events.add(new Event(KIND_LOGICAL_DRIVE, vd.target, EVT_LD_STATE, now == 0 ? 2 : now == 3 ? 0 : 1, i >= before.length ? "Created " + name + " ("
						+ LD_STATE_TEXTS[now] + ")" : "State change on " + name + " from " + LD_STATE_TEXTS[before[i]] + " to " + LD_STATE_TEXTS[now]));
			}
		}
	}

	/** A host log record without an event. */
	private static void log(ArrayList events, int kind, short id, String text) {
		events.add(new Event(kind, id, 0, 0, text));
	}

	private static Event configEvent(String text) {
		return new Event(KIND_CONTROLLER, (short) 0, EVT_CONFIG, 0, text);
	}

	/** An event for one device: its number, log level (0 information, 1 warning, 2 critical) and text. */
	private static class Event {
		final int kind, number, level;
		final short id;
		final String text;

		Event(int kind, short id, int number, int level, String text) {
			this.kind = kind;
			this.id = id;
			this.number = number;
			this.level = level;
			this.text = text;
		}
	}

	/** Sends the events (outside the lock): to each listener (not number 0, a log record only), and as a record of the host's log. */
	private void send(List events) {
		for (int i = 0; i < events.size(); i++) {
			Event ev = (Event) events.get(i);
			MR_EVT_DETAIL detail = new MR_EVT_DETAIL(eventSeq.incrementAndGet(), (int) (System.currentTimeMillis() / 1000), ev.number, ev.level, ev.text);
			for (Iterator it = listeners.iterator(); ev.number > 0 && it.hasNext();) {
				try {
					((EventListener) it.next()).deviceEvent(ev.kind, ev.id, ev.number, detail);
				} catch (RuntimeException ex) {
					ex.printStackTrace();
				}
			}
			host.addEvent(ev.level, "Controller ID: " + displayId + " " + ev.text);
		}
	}

	// ---------------------------------------------------------------- the device's rules

	/** 0 offline, 1 partially degraded, 2 degraded, 3 optimal, from the states of the drives of its spans. */
	private int ldState(Devices.VirtualDisk vd) {
		int worst = 3;
		for (int s = 0; s < vd.spanArrays.length; s++) {
			Devices.Array a = array(vd.spanArrays[s]);
			if (a == null) {
				return 0;
			}
			int bad = 0;
			for (int row = 0; row < a.rows.length; row++) {
				Devices.Drive d = device(KIND_PHYSICAL_DRIVE, a.rows[row]);
				if (d == null || d.state != 24) {
					bad++;
				}
			}
			boolean raid6 = vd.raid == 6 || vd.raid == 70;
			int tolerated = vd.raid == 1 || vd.raid == 17 || vd.raid == 65 ? a.rows.length / 2 : vd.raid == 5 || vd.raid == 69 ? 1 : raid6 ? 2 : 0;
			int state = bad == 0 ? 3 : bad > tolerated ? 0 : raid6 && bad == 1 ? 1 : 2;
			if (rank(state) < rank(worst)) {
				worst = state;
			}
		}
		return worst;
	}

	/** Worst first: offline, degraded, partially degraded, optimal. */
	private static int rank(int ldState) {
		return ldState == 0 ? 0 : ldState == 2 ? 1 : ldState == 1 ? 2 : 3;
	}

	/** The data blocks of the spans. */
	private long ldSize(Devices.VirtualDisk vd) {
		long size = 0;
		for (int s = 0; s < vd.spanArrays.length; s++) {
			Devices.Array a = array(vd.spanArrays[s]);
			size += vd.spanBlocks[s] * (a == null ? 0 : halves(vd.raid, a.rows.length)) / 2;
		}
		return size;
	}

	/** The data of n rows in half drives: mirrors half the drives, RAID 5 one drive less, RAID 6 two less. */
	private static int halves(int raid, int n) {
		return raid == 1 || raid == 17 || raid == 65 ? n : 2 * (raid == 5 || raid == 69 ? n - 1 : raid == 6 || raid == 70 ? n - 2 : n);
	}

	/** Rows per array for a level: RAID 1 / 10 two, 1E two or more, 5 / 50 three, 6 / 60 four, 0 / 00 one or more. */
	private static boolean fitsLevel(int raid, int n) {
		return raid == 1 || raid == 65 ? n == 2 : raid == 17 ? n >= 2 : n >= (raid == 6 || raid == 70 ? 4 : redundant(raid) ? 3 : 1);
	}

	private static boolean redundant(int raid) {
		return raid != 0 && raid != 64;
	}

	/** One drive type in the rows, unless the controller mixes them. */
	private boolean mixOk(short[] rows) {
		for (int i = 1; i < rows.length && !supports.contains("mixInLD"); i++) {
			Devices.Drive a = device(KIND_PHYSICAL_DRIVE, rows[0]), b = device(KIND_PHYSICAL_DRIVE, rows[i]);
			if (a != null && b != null && a.type != b.type) {
				return false;
			}
		}
		return true;
	}

	/** Not prepared for removal and not to be added by a running reconstruction. */
	private boolean free(Devices.Drive d) {
		for (int i = 0; i < activities.size(); i++) {
			short[] rows = ((Devices.Activity) activities.get(i)).rows;
			if (rows != null && indexOf(rows, d.id) >= 0 && arrayOf(d.id) == null) {
				return false;
			}
		}
		return !d.preparedForRemoval;
	}

	/** Whether an activity runs on the virtual disk. */
	private boolean busy(short target) {
		for (int i = 0; i < activities.size(); i++) {
			Devices.Activity a = (Devices.Activity) activities.get(i);
			if (a.work.kind == KIND_LOGICAL_DRIVE && a.id == target) {
				return true;
			}
		}
		return false;
	}

	/** The virtual disks with a span on the array. */
	private List vdsOn(short ref) {
		ArrayList on = new ArrayList();
		for (int i = 0; i < vds.size(); i++) {
			Devices.VirtualDisk vd = (Devices.VirtualDisk) vds.get(i);
			if (indexOf(vd.spanArrays, ref) >= 0) {
				on.add(vd);
			}
		}
		return on;
	}

	/** A drive of an array can rebuild when the array carries virtual disks, all redundant and not offline. */
	private boolean rebuildable(Devices.Drive d) {
		Devices.Array a = arrayOf(d.id);
		List on = a == null ? new ArrayList() : vdsOn(a.ref);
		for (int i = 0; i < on.size(); i++) {
			Devices.VirtualDisk vd = (Devices.VirtualDisk) on.get(i);
			if (!redundant(vd.raid) || ldState(vd) == 0) {
				return false;
			}
		}
		return !on.isEmpty();
	}

	/** The array of the ref, among the controller's and the given new ones. */
	private Devices.Array arrayIn(short ref, List newArrays) {
		for (int i = 0; i < newArrays.size(); i++) {
			if (((Devices.Array) newArrays.get(i)).ref == ref) {
				return (Devices.Array) newArrays.get(i);
			}
		}
		return array(ref);
	}

	private static int indexOf(short[] values, short value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	private static int indexOf(int[] values, int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return -1;
	}

	/** Whether some array fits on the drive (with a missing row to fill, if asked). */
	private boolean fitsArray(Devices.Drive d, boolean missingRow) {
		for (int i = 0; i < arrays.size(); i++) {
			Devices.Array a = (Devices.Array) arrays.get(i);
			if (a.size <= d.coercedSize && (!missingRow || Arrays.binarySearch(sorted(a.rows), NONE) >= 0)) {
				return true;
			}
		}
		return false;
	}

	private boolean exists(int kind, short id) {
		switch (kind) {
		case KIND_CONTROLLER:
			return id == 0;
		case KIND_BATTERY:
			return battery != null && id == 0;
		case KIND_ENCLOSURE:
			return enclosure(id) != null;
		case KIND_ARRAY:
			return array(id) != null;
		case KIND_LOGICAL_DRIVE:
			return vd(id) != null;
		default:
			return device(kind, id) != null;
		}
	}

	/** The disk, CD-ROM or tape of the kind (0: any of them) with the id. */
	private Devices.Drive device(int kind, short id) {
		for (int i = 0; i < drives.size(); i++) {
			Devices.Drive d = (Devices.Drive) drives.get(i);
			if (d.id == id && (kind == 0 || d.kind == kind)) {
				return d;
			}
		}
		return null;
	}

	private Devices.Enclosure enclosure(short id) {
		for (int i = 0; i < enclosures.size(); i++) {
			if (((Devices.Enclosure) enclosures.get(i)).id == id) {
				return (Devices.Enclosure) enclosures.get(i);
			}
		}
		return null;
	}

	private Devices.Array array(short ref) {
		for (int i = 0; i < arrays.size(); i++) {
			if (((Devices.Array) arrays.get(i)).ref == ref) {
				return (Devices.Array) arrays.get(i);
			}
		}
		return null;
	}

	private Devices.Array arrayOf(short driveId) {
		for (int i = 0; i < arrays.size(); i++) {
			Devices.Array a = (Devices.Array) arrays.get(i);
			if (driveId != NONE && Arrays.binarySearch(sorted(a.rows), driveId) >= 0) {
				return a;
			}
		}
		return null;
	}

	private Devices.VirtualDisk vd(short target) {
		for (int i = 0; i < vds.size(); i++) {
			if (((Devices.VirtualDisk) vds.get(i)).target == target) {
				return (Devices.VirtualDisk) vds.get(i);
			}
		}
		return null;
	}

	private Devices.Spare spare(short driveId) {
		for (int i = 0; i < spares.size(); i++) {
			if (((Devices.Spare) spares.get(i)).drive == driveId) {
				return (Devices.Spare) spares.get(i);
			}
		}
		return null;
	}

	/** "physical drive 2 (enclosure 16, slot 2)", "physical drive 9 (port 0, slot 0)", "virtual disk 1". */
	private String name(int kind, short id) {
		if (kind == KIND_LOGICAL_DRIVE) {
			return "virtual disk " + id;
		}
		Devices.Drive d = device(kind, id);
		if (d == null || d.slot == 0xFF) {
			return "physical drive " + id;
		}
		String where = d.enclosure != 0xFFFF ? "enclosure " + d.enclosure : "port " + Integer.numberOfTrailingZeros(d.ports);
		return "physical drive " + id + " (" + where + ", slot " + d.slot + ")";
	}

	private static String pdStateText(int state) {
		for (int i = 0; i < PD_STATE_CODES.length; i++) {
			if (PD_STATE_CODES[i] == state) {
				return PD_STATE_TEXTS[i];
			}
		}
		return "state " + state;
	}

	private int flag(String name) {
		return supports.contains(name) ? 1 : 0;
	}

	private static void add(ArrayList ops, boolean when, int... codes) {
		for (int i = 0; when && i < codes.length; i++) {
			ops.add(Integer.valueOf(codes[i]));
		}
	}

	private static short[] sorted(short[] ids) {
		short[] copy = ids.clone();
		Arrays.sort(copy);
		return copy;
	}

	// ---------------------------------------------------------------- reading the data file

	private static Element child(Element e, String tag) {
		NodeList list = e.getElementsByTagName(tag);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	private static String text(Element e, String name, String def) {
		return e == null || !e.hasAttribute(name) ? def : e.getAttribute(name).trim();
	}

	/** The device's own attribute, else its model's. */
	private static String attr(Element own, Element model, String name) {
		return own.hasAttribute(name) || model == null ? own.getAttribute(name) : model.getAttribute(name);
	}

	private static int num(Element e, String name, int def) {
		String v = text(e, name, null);
		if (v == null || v.length() == 0) {
			return def;
		}
		return v.startsWith("0x") ? Integer.parseInt(v.substring(2), 16) : Integer.parseInt(v);
	}

	private static boolean yes(Element e, String name, boolean def) {
		String v = text(e, name, null);
		return v == null ? def : v.equals("yes") || v.equals("on") || v.equals("true") || v.equals("1");
	}

	/** The index of the attribute's value among the names (a number is taken as the index). */
	private static int choice(Element e, String name, String[] names, int def) {
		String v = text(e, name, null);
		return v == null ? def : code(v, names, null);
	}

	/** The code of a name (the index when codes is null); a number stands for itself. */
	private static int code(String value, String[] names, int[] codes) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(value)) {
				return codes == null ? i : codes[i];
			}
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			throw new IllegalArgumentException("unknown value " + value + ", expected one of " + Arrays.asList(names));
		}
	}

	private static String[] words(String s) {
		s = s == null ? "" : s.trim();
		return s.length() == 0 ? new String[0] : s.split("[,\\s]+");
	}

	/** Device ids or array refs; "-" is a missing row (0xFFFF). */
	private static short[] ids(String s) {
		String[] w = words(s);
		short[] ids = new short[w.length];
		for (int i = 0; i < w.length; i++) {
			ids[i] = w[i].equals("-") ? NONE : Short.parseShort(w[i]);
		}
		return ids;
	}

	/** "0-3" or "4" or "0 2": the bitmap of those ports. */
	private static int portBits(String s) {
		int bits = 0;
		String[] w = words(s);
		for (int i = 0; i < w.length; i++) {
			String[] range = w[i].split("-");
			int from = Integer.parseInt(range[0]);
			int to = range.length > 1 ? Integer.parseInt(range[1]) : from;
			for (int p = from; p <= to; p++) {
				bits |= 1 << p;
			}
		}
		return bits;
	}

	private static long hex(String s) {
		s = s.trim();
		return s.length() == 0 ? 0 : Long.parseUnsignedLong(s.startsWith("0x") ? s.substring(2) : s, 16);
	}

	/** 0, 1, 5, 6, 1E, 00, 10, 50, 60 to the RAID codes 0, 1, 5, 6, 17, 64, 65, 69, 70. */
	private static int raidCode(String level) {
		return code(level, new String[] { "0", "1", "5", "6", "1E", "00", "10", "50", "60" }, new int[] { 0, 1, 5, 6, 17, 64, 65, 69, 70 });
	}

	/** "512" (bytes), "64K", "1M" to the stripe size code: 0 = 512 B, n = 2^(n-1) KB up to 512 KB, n >= 11 = 2^(n-11) MB. */
	private static int stripeCode(String size) {
		size = size.trim().toUpperCase();
		if (size.equals("512")) {
			return 0;
		}
		int n = Integer.parseInt(size.substring(0, size.length() - 1));
		int log = 31 - Integer.numberOfLeadingZeros(n);
		if (n != 1 << log || !(size.endsWith("K") || size.endsWith("M"))) {
			throw new IllegalArgumentException("stripe size " + size);
		}
		return size.endsWith("K") ? log + 1 : log + 11;
	}
}
