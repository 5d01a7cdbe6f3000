package SASKernel.LibraryAPI.StoreLib;

/**
 * The changeable settings of a battery (written with battery opcode 5): the learn delay in hours
 * (unsigned byte; read as getLeanDelayInterval, written as setLearnDelayInterval) and the auto
 * learn mode (0 auto, 1 disabled, 2 warn).
 */
public class MR_BBU_PROPERTIES {

	private byte learnDelayInterval;
	private int autoLearnMode;

	public MR_BBU_PROPERTIES() {
	}

	public byte getLeanDelayInterval() {
		return learnDelayInterval;
	}

	public void setLearnDelayInterval(byte learnDelayInterval) {
		this.learnDelayInterval = learnDelayInterval;
	}

	public int getautoLearnMode() {
		return autoLearnMode;
	}

	public void setautoLearnMode(byte autoLearnMode) {
		this.autoLearnMode = (int) autoLearnMode;
	}

}
