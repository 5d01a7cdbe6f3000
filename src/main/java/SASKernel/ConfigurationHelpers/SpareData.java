package SASKernel.ConfigurationHelpers;

import SASKernel.SASPhysical.SASPhysicalDrive;

import Utils.Resource;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * A new hot spare made of an unconfigured good drive: dedicated to the arrays it is added to
 * (ArrayData.addHotSpare), with or without enclosure affinity.
 */
public class SpareData {

	private final SASPhysicalDrive drive;
	private final boolean dedicated;
	private final BaseConfigEngine engine;
	private final char enclAffinity;
	/** Array references (Short) of the arrays it is dedicated to. */
	private final ArrayList arrayRefs = new ArrayList();

	/**
	 * enclAffinity is 1 (spare for arrays in its own enclosure first) or 0; any other value (a
	 * cancelled choice) is refused.
	 */
	public SpareData(SASPhysicalDrive drive, boolean dedicated, BaseConfigEngine engine, char enclAffinity)
		throws IlligalConfigOperationException {
		if (enclAffinity != 0 && enclAffinity != 1)
			throw new IlligalConfigOperationException("No enclosure affinity chosen");
		if (!engine.isFreeUnconfigured(drive))
			throw new IlligalConfigOperationException("Drive " + drive.getDeviceId() + " is not a free unconfigured good drive");
		this.drive = drive;
		this.dedicated = dedicated;
		this.engine = engine;
		this.enclAffinity = enclAffinity;
	}

	public SASPhysicalDrive getSASPhysicalDrive() {
		return drive;
	}

	/** The references (Short) of the arrays this spare is dedicated to. */
	public ArrayList arraysToWhichThisSpareIsDedicated() {
		return new ArrayList(arrayRefs);
	}

	public Icon getImage() {
		return Resource.getImage("HOTSPARE_IMAGE", "hotspare.jpg");
	}

	boolean isDedicated() {
		return dedicated;
	}

	char getEnclAffinity() {
		return enclAffinity;
	}

	BaseConfigEngine getEngine() {
		return engine;
	}

	ArrayList refs() {
		return arrayRefs;
	}
}
