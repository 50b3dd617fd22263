/*
 * Three mode flags for a scan, read through getIndexMode(), getCompareMode() and getHashMode().
 */
package norterex;

public record ScanSettings(boolean getIndexMode, boolean getCompareMode, boolean getHashMode)
{
}
