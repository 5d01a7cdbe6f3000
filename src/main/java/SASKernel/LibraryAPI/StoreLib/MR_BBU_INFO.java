package SASKernel.LibraryAPI.StoreLib;

/**
 * Information of a battery: type, state (0 optimal, 1 charging, 2 discharging, 3 learning, 4
 * failed), voltage in mV, temperature in degrees C, relative charge in percent, and its settings.
 */
public class MR_BBU_INFO {

	private String type;
	private int state;
	private int voltage;
	private int temperature;
	private int relativeCharge;
	private MR_BBU_PROPERTIES properties = new MR_BBU_PROPERTIES();

	public MR_BBU_INFO() {
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public int getstate() {
		return state;
	}

	public void setstate(int state) {
		this.state = state;
	}

	public int getvoltage() {
		return voltage;
	}

	public void setvoltage(int voltage) {
		this.voltage = voltage;
	}

	public int gettemperature() {
		return temperature;
	}

	public void settemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getrelativeCharge() {
		return relativeCharge;
	}

	public void setrelativeCharge(int relativeCharge) {
		this.relativeCharge = relativeCharge;
	}

	public MR_BBU_PROPERTIES getProperties() {
		return properties;
	}

	public void setProperties(MR_BBU_PROPERTIES properties) {
		this.properties = properties;
	}

}
