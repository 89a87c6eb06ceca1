// Stand-in for the Process Engine client API (see README, "The stand-in"): what a transfer gave.
package filenet.vw.api;

public class VWTransferResult
{
	private final String[] errors;
	private final String version;

	VWTransferResult(String[] errors, String version)
	{
		this.errors = errors;
		this.version = version;
	}

	public boolean success()
	{
		return errors.length == 0;
	}

	public String[] getErrors()
	{
		return errors;
	}

	/** The version the transferred definition was stored under; null when it failed. */
	public String getVersion()
	{
		return version;
	}
}
