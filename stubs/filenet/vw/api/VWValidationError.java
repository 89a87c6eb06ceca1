// Stand-in for the Process Engine client API (see README, "The stand-in"): one error found by validation.
package filenet.vw.api;

public class VWValidationError
{
	private final String text;

	VWValidationError(String text)
	{
		this.text = text;
	}

	public String toString()
	{
		return text;
	}
}
