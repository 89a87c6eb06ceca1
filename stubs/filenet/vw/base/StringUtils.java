// Stand-in for the Process Engine client API (see README, "The stand-in").
package filenet.vw.base;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringUtils
{
	public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
}
