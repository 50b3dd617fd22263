/*
 * Times a run and its scan phases and counts files, for a one-line summary. Scan time adds up
 * across startScan/finishScan pairs.
 */
package norterex;

public final class ScanStatistics
{
	private static final DebugLog log = DebugLogs.getLog("norterex.status.statistics");
	private long startTime;
	private long scanStartTime;
	private long scanTime;
	private int files;

	public void start()
	{
		this.startTime = System.currentTimeMillis();
	}

	public void startScan()
	{
		this.scanStartTime = System.currentTimeMillis();
	}

	/**
	 * Must follow startScan; otherwise the elapsed time is measured from zero.
	 */
	public void finishScan()
	{
		scanTime += System.currentTimeMillis() - scanStartTime;
	}

	void addFiles(int count)
	{
		files += count;
	}

	public boolean isTraceEnabled()
	{
		return log.isTraceEnabled();
	}

	/**
	 * Total time runs up to this call, giving for example "120 files, 35ms scan, 80ms total".
	 */
	public void appendTo(StringBuilder buffer)
	{
		buffer.append(files).append(" files, ").append(scanTime).append("ms scan, ").append(System.currentTimeMillis() - startTime).append("ms total");
	}
}
