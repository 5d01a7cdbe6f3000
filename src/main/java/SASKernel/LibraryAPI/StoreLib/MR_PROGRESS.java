package SASKernel.LibraryAPI.StoreLib;

/**
 * The progress of one activity: percent done (0-100), seconds elapsed and seconds estimated to
 * the end.
 */
public class MR_PROGRESS {

	private int progress;
	private int elapsedSecs;
	private int EstimatedSecs;

	public MR_PROGRESS() {
	}

	public int getprogress() {
		return progress;
	}

	public void setprogress(int progress) {
		this.progress = progress;
	}

	public int getelapsedSecs() {
		return elapsedSecs;
	}

	public void setelapsedSecs(int elapsedSecs) {
		this.elapsedSecs = elapsedSecs;
	}

	public int getEstimatedSecs() {
		return EstimatedSecs;
	}

	public void setEstimatedSecs(int EstimatedSecs) {
		this.EstimatedSecs = EstimatedSecs;
	}

}
