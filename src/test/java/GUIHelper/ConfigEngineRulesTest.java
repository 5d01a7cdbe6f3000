package GUIHelper;

import static org.junit.Assert.*;

import SASKernel.ConfigurationHelpers.*;
import SASKernel.ConfigurationHelpers.IRConfigHelper.IRConfigEngine;
import SASKernel.SASAdapter.SASAdapter;
import SASKernel.SASPhysical.SASPhysicalDrive;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Configuration engine rules on alpha's controller 0 (free: 7 SATA 238464 MB, 16-18 SAS 69888 MB, 19 SAS) and 1 (IR). */
public class ConfigEngineRulesTest {

	/** Drive 2 online: array 0 (drives 0-2, dedicated spare 6) is healthy, has two holes. */
	static final String[] ARRAY0_HEALTHY = { "state=\"rebuild\" progress=\"10\"", "state=\"online\"" };

	static SASAdapter controller0(String... replace) throws Exception {
		return Alpha.login(replace).getAdapters()[0];
	}

	static ArrayList drives(BaseConfigEngine e, int... ids) {
		ArrayList l = new ArrayList();
		for (int id : ids) l.add(e.getCurrentAdapter().getPhysicalDrive((short) id));
		return l;
	}

	static ArrayData newArray(BaseConfigEngine e, int... ids) throws Exception {
		e.createNewArray(drives(e, ids));
		return (ArrayData) e.getNewArraysCreated().get(e.getNewArraysCreated().size() - 1);
	}

	/** The holes (array, hole index, ...). */
	static ArrayList holes(Object... h) {
		ArrayList l = new ArrayList();
		for (int i = 0; i < h.length; i += 2) l.add(new ArrayHoleData((ArrayData) h[i], (Integer) h[i + 1]));
		return l;
	}

	/** "level:min-max" of each RAID level the holes allow. */
	static String levels(BaseConfigEngine e, Object... h) {
		String s = "";
		for (Object o : e.getPossibleRAIDLevelAndSize(holes(h))) {
			RAIDLevelAndSize r = (RAIDLevelAndSize) o;
			s += " " + r.getGUIRAIDLevel() + ":" + (long) r.getMinSize() + "-" + (long) r.getMaxSize();
		}
		return s.trim();
	}

	/** "level:MB[drives]" of each new virtual disk. */
	static String proposal(BaseConfigEngine e) {
		String s = "";
		for (Object o : e.getNewlyCreatedLDs()) {
			LDData ld = (LDData) o;
			ArrayList pds = ((ArrayHoleData) ld.constituentArrayHoles().get(0)).getArrayData().getConstituentPDList();
			s += " " + ld.getGUIRAIDLavel() + ":" + ld.getSize() + Arrays.toString(pds.stream().mapToInt(p -> ((SASPhysicalDrive) p).getDeviceId()).toArray());
		}
		return s.trim();
	}

	static long hole(ArrayData a, int i) {
		return new ArrayHoleData(a, i).getFreeSpaceTotalSizeInBlocks();
	}

	@Test
	public void holesSizesAndRaidLevelsPerHoleSetAndSpan() throws Exception {
		ConfigEngine e = new ConfigEngine(controller0(ARRAY0_HEALTHY));
		// only the healthy array with space, its holes between the virtual disks
		assertEquals(1, e.getOldArraysWithSpace().size());
		ArrayData a0 = (ArrayData) e.getOldArraysWithSpace().get(0);
		assertEquals(2, a0.getSLArrayInfoT().getfreeCount());
		assertEquals(20971520, hole(a0, 0));
		assertEquals(38273024, hole(a0, 1));
		// three drives: RAID 0 and 5; two holes of one array make no virtual disk
		assertEquals("0:100-30720 5:100-20480", levels(e, a0, 0));
		assertEquals("", levels(e, a0, 0, a0, 1));
		// two drives: RAID 0 and 1; two such arrays span as RAID 10 (00 is not listed), not with array 0
		ArrayData a = newArray(e, 16, 17), b = newArray(e, 18, 19);
		assertEquals("0:100-139776 1:100-69888", levels(e, a, 0));
		assertEquals("65:100-139776", levels(e, a, 0, b, 0));
		assertEquals("", levels(e, a, 0, a0, 0));
		// a virtual disk of a level and size that the holes allow
		byte stripe = (byte) e.getmfcDefaults().getstripeSize();
		assertThrows(IlligalConfigOperationException.class, () -> new LDData(holes(a, 0), (byte) 5, 1000, e, (byte) 5, stripe));
		assertThrows(IlligalConfigOperationException.class, () -> new LDData(holes(a, 0), (byte) 1, 69889, e, (byte) 5, stripe));
		// it takes its blocks from the start of the hole; its array then spans only with its peers
		e.addNewLD(new LDData(holes(a, 0), (byte) 1, 10000, e, (byte) 5, stripe));
		assertEquals(143130624 - 10000 * 2048, hole(a, 0));
		assertEquals("", levels(e, a, 0, b, 0));
		assertEquals(Arrays.asList(b), e.getListOfUnusedNewlyCreatedArraysIfIWriteConfigNOW());
		assertThrows(IlligalConfigOperationException.class, a::deleteNewArray);
	}

	@Test
	public void rowSizeArrayCountAndDriveMixLimits() throws Exception {
		ConfigEngine e = new ConfigEngine(controller0("maxArrays=\"128\" maxPDsPerArray=\"32\"", "maxArrays=\"5\" maxPDsPerArray=\"3\""));
		assertThrows(IlligalConfigOperationException.class, () -> e.createNewArray(drives(e, 7, 16)));
		assertThrows(MaxConfigLimitCrossedException.class, () -> e.createNewArray(drives(e, 16, 17, 18, 19)));
		newArray(e, 16, 17, 18);
		assertFalse(e.canCreateNewArray());
		assertThrows(MaxConfigLimitCrossedException.class, () -> e.createNewArray(drives(e, 19)));
	}

	@Test
	public void hotSpareEligibility() throws Exception {
		ConfigEngine e = new ConfigEngine(controller0(ARRAY0_HEALTHY));
		ArrayData a0 = (ArrayData) e.getOldArraysWithSpace().get(0), a = newArray(e, 16, 17);
		assertEquals(1, a0.getOldDedicatedSpares().size());
		// an unconfigured good drive of the array's type, at least as large, in no new array
		for (ArrayData x : new ArrayData[] {a, a0}) {
			ArrayList l = new ArrayList();
			for (Object pd : drives(e, 7, 16, 18, 19)) l.add(x.isPDEligibleForDHSP((SASPhysicalDrive) pd));
			assertEquals("[false, false, true, true]", l.toString());
		}
		SASPhysicalDrive d19 = e.getCurrentAdapter().getPhysicalDrive((short) 19);
		assertThrows(IlligalConfigOperationException.class, () -> new SpareData(d19, true, e, (char) 0xFFFF)); // no affinity chosen
		SpareData s = new SpareData(d19, true, e, (char) 1);
		a.addHotSpare(s);
		a0.addHotSpare(s);
		assertEquals(Arrays.asList((short) 4, (short) 0), s.arraysToWhichThisSpareIsDedicated());
		// the spare is no free drive; deleting the new array keeps its other dedication
		assertThrows(IlligalConfigOperationException.class, () -> e.createNewArray(drives(e, 19)));
		a.deleteNewArray();
		assertEquals(4, e.getUnconfiguredPDList().size());
		a0.deleteHotSpare(s);
		assertEquals(5, e.getUnconfiguredPDList().size());
	}

	@Test
	public void autoProposalWithAndWithoutRedundancy() throws Exception {
		AutoConfigEngine e = new AutoConfigEngine(controller0());
		assertTrue(e.isRedundancyPossible());
		// one array per drive type: RAID 5 where three drives or more allow it, else RAID 0
		e.doAutoConfig(true);
		assertEquals("0:238464[7] 5:209664[16, 17, 18, 19]", proposal(e));
		e.doAutoConfig(false);
		assertEquals("0:238464[7] 0:279552[16, 17, 18, 19]", proposal(e));
	}

	@Test
	public void guidedOptions() throws Exception {
		AssistedConfigEngine e = new AssistedConfigEngine(controller0(ARRAY0_HEALTHY));
		assertTrue(e.isRedundancyPossible() && e.isNoRedundancyPossible());
		e.setAssistedConfigOptions(1, 1, 9); // redundancy only, existing arrays only
		assertEquals("5:20480[0, 1, 2] 5:37376[0, 1, 2]", proposal(e));
		e.setAssistedConfigOptions(2, 2, 9); // no redundancy, new arrays only
		assertEquals("0:238464[7] 0:279552[16, 17, 18, 19]", proposal(e));
		e.setAssistedConfigOptions(3, 3, 1); // redundancy when possible, existing and new arrays, one wished for
		assertEquals("5:20480[0, 1, 2]", proposal(e));
		assertThrows(IlligalConfigOperationException.class, () -> e.setAssistedConfigOptions(3, 3, 0));
	}

	/** (The two-drive minimum: ConfigWizardTest.irTwoDriveMinimumAndPrimaryDisk.) */
	@Test
	public void irOneArrayAndPrimaryDisk() throws Exception {
		IRConfigEngine e = new IRConfigEngine(Alpha.login().getAdapters()[1]);
		assertTrue(e.getOldArraysWithSpace().isEmpty());
		assertThrows(ConfigurationNotAllowedException.class, () -> e.setPrimaryDisk((short) 2));
		// one new array per run, taken whole by its virtual disk: RAID 0 or 1 of one size
		ArrayData a = newArray(e, 2, 3);
		assertFalse(e.canCreateNewArray());
		assertEquals("0:139776-139776 1:69888-69888", levels(e, a, 0));
		// the primary disk is one of the smallest drives of the new array
		assertThrows(IlligalConfigOperationException.class, () -> e.setPrimaryDisk((short) 0));
		e.setPrimaryDisk((short) 3);
		assertEquals(3, e.getPrimaryDisk().getDeviceId());
		a.deleteNewArray();
		assertFalse(e.isPrimaryDiskSelected());
	}
}
