// Stand-in for the Process Engine client API (see README, "The stand-in").
package filenet.vw.api;

import filenet.vw.base.VWString;

public class VWException extends Exception
{
	public VWException(String key, String text, Object... args)
	{
		super(new VWString(key, text).toString(args));
	}

	/** The class and message of the throwable and of each of its causes. */
	public static String DescribeThrowableAndItsCause(Throwable t)
	{
		StringBuilder buf = new StringBuilder(String.valueOf(t));
		for (Throwable c = t.getCause(); c != null; c = c.getCause())
			buf.append(" Caused by: ").append(c);
		return buf.toString();
	}
}
