/*
 * Per-thread cancellation test used by long scans.
 */
package norterex;

import java.util.function.BooleanSupplier;

public final class ProgressChecks
{
	private static final ThreadLocal<BooleanSupplier> cancelCheck = new ThreadLocal<>();

	public static void setCancelCheck(BooleanSupplier check)
	{
		cancelCheck.set(check);
	}

	public static boolean isCancelled()
	{
		BooleanSupplier check = cancelCheck.get();
		// True when this thread's check reports cancel or the thread is interrupted. The interrupt
		// flag is read without clearing it.
		return check != null && check.getAsBoolean() || Thread.currentThread().isInterrupted();
	}

	public static void checkCancelled()
	{
		if (isCancelled())
		{
			throw new ScanCancelledException();
		}
	}
}
