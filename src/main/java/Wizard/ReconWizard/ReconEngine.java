package Wizard.ReconWizard;

import SASKernel.LibraryAPI.StoreLib.MR_CTRL_INFO;
import SASKernel.SASAdapter.SASAdapter;

import java.util.ArrayList;

/**
 * Works out the RAID levels that a virtual disk can be reconstructed to on its controller.
 *
 * A reconstruction keeps the virtual disk on one array and keeps the blocks it uses on each
 * drive, so its capacity is those blocks times the number of data drives of the level: all rows
 * for RAID 0, one of the two for RAID 1, all but one for RAID 5, all but two for RAID 6. A level
 * is allowed when
 * <ul>
 * <li>the controller supports it (MR_CTRL_INFO raidLevels) and the wizard can show it (0, 1, 5,
 * 6);</li>
 * <li>the new row count fits it: RAID 0 at least 1, RAID 1 exactly 2, RAID 5 at least 3, RAID 6
 * at least 4, and no more than the controller's maxPDsPerArray;</li>
 * <li>the capacity does not shrink (so no data is lost): for example RAID 5 on 3 drives to RAID 0
 * on 2 after removing one, but never RAID 0 on fewer drives;</li>
 * <li>something changes: the same level with the same drive count is no reconstruction.</li>
 * </ul>
 * The current level comes first when it is allowed, the others follow in ascending order.
 */
public class ReconEngine
{
	/** The levels the wizard's RAID level list can name, in the order they are offered. */
	private static final int[] LEVELS = { 0, 1, 5, 6 };

	private final SASAdapter adapter;

	public ReconEngine(SASAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * The RAID levels (codes) that a virtual disk of level volumeRaidLevel whose array has
	 * currentPDCount rows can take with numberOfPDs rows after the reconstruction (more when
	 * drives are added, fewer when one is removed, the same when only the level changes). The
	 * drive count says it all; selectedDrives (the drives added or removed) is not needed for the
	 * levels. Empty when none is possible.
	 */
	public byte[] getAllowedRaidLevels(byte volumeRaidLevel, short currentPDCount, short numberOfPDs, ArrayList selectedDrives)
	{
		MR_CTRL_INFO info = adapter.getInformation();
		return allowedRaidLevels(volumeRaidLevel, currentPDCount, numberOfPDs, info.getraidLevels(), info.getmaxPDsPerArray());
	}

	/**
	 * The rule itself, for given controller limits (controllerRaidLevels: RAID codes the
	 * controller supports; maxPDsPerArray: 0 or less for no limit).
	 */
	public static byte[] allowedRaidLevels(int volumeRaidLevel, int currentPDCount, int numberOfPDs, int[] controllerRaidLevels,
			int maxPDsPerArray)
	{
		ArrayList allowed = new ArrayList();
		int currentDataDrives = capacityDrives(volumeRaidLevel, currentPDCount);
		if (currentDataDrives > 0 && (maxPDsPerArray <= 0 || numberOfPDs <= maxPDsPerArray))
		{
			for (int i = 0; i < LEVELS.length; i++)
			{
				int level = LEVELS[i];
				if (!contains(controllerRaidLevels, level))
					continue;
				if (level == volumeRaidLevel && numberOfPDs == currentPDCount)
					continue;
				int newDataDrives = dataDrives(level, numberOfPDs);
				if (newDataDrives > 0 && newDataDrives >= currentDataDrives)
				{
					if (level == volumeRaidLevel)
						allowed.add(0, Byte.valueOf((byte) level));
					else
						allowed.add(Byte.valueOf((byte) level));
				}
			}
		}
		byte[] levels = new byte[allowed.size()];
		for (int i = 0; i < levels.length; i++)
			levels[i] = ((Byte) allowed.get(i)).byteValue();
		return levels;
	}

	/**
	 * The number of drives' worth of data that a level holds on that many rows, or 0 when the
	 * row count does not fit the level (or the wizard does not handle the level).
	 */
	static int dataDrives(int raidLevel, int rows)
	{
		switch (raidLevel)
		{
			case 0:
				return rows >= 1 ? rows : 0;
			case 1:
				return rows == 2 ? 1 : 0;
			case 5:
				return rows >= 3 ? rows - 1 : 0;
			case 6:
				return rows >= 4 ? rows - 2 : 0;
			default:
				return 0;
		}
	}

	/**
	 * The capacity of a virtual disk as it is now, in drives' worth of data, without the row
	 * rule (the controller may hold a RAID 6 on 3 rows); 0 for levels the wizard does not handle.
	 */
	static int capacityDrives(int raidLevel, int rows)
	{
		switch (raidLevel)
		{
			case 0:
				return rows;
			case 1:
				return rows / 2;
			case 5:
				return rows - 1;
			case 6:
				return rows - 2;
			default:
				return 0;
		}
	}

	private static boolean contains(int[] values, int value)
	{
		if (values == null)
			return false;
		for (int i = 0; i < values.length; i++)
			if (values[i] == value)
				return true;
		return false;
	}
}
