// Stand-in for the Process Engine client API (see README, "The stand-in"): a text to show under its key.
package filenet.vw.base;

public class VWString
{
	private final String text;

	public VWString(String key, String text)
	{
		this.text = text;
	}

	public String toString()
	{
		return text;
	}

	public String toString(Object arg)
	{
		return toString(new Object[] { arg });
	}

	/** The default text with {0}, {1}... replaced by the arguments. */
	public String toString(Object[] args)
	{
		String s = text;
		for (int i = 0; args != null && i < args.length; i++)
			s = s.replace("{" + i + "}", String.valueOf(args[i]));
		return s;
	}
}
