// Stand-in for the Process Engine client API (see README, "The stand-in"): command-line parameters.
package filenet.vw.toolkit.utils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * /name value, /name=value and a bare /name flag; /inputfile F reads more parameters from F, one a
 * line as name=value or name, with # starting a comment line.
 */
public class VWCommandLineArgs
{
	private final Map<String, String> params = new HashMap<String, String>();

	public VWCommandLineArgs(String[] args) throws IOException
	{
		for (int i = 0; i < args.length; i++)
		{
			if (!args[i].startsWith("/"))
				continue;
			String entry = args[i].substring(1);
			if (entry.indexOf('=') < 0 && i + 1 < args.length && !args[i + 1].startsWith("/"))
				entry += "=" + args[++i];
			put(entry);
		}
		String inputFile = getParameter("inputfile");
		if (inputFile != null)
		{
			for (String line : Files.readAllLines(Paths.get(inputFile)))
			{
				line = line.trim();
				if (line.length() != 0 && !line.startsWith("#"))
					put(line);
			}
		}
	}

	private void put(String entry)
	{
		int eq = entry.indexOf('=');
		String value = eq < 0 ? "" : entry.substring(eq + 1).trim();
		params.put(eq < 0 ? entry : entry.substring(0, eq).trim(), value.length() == 0 ? null : value);
	}

	public boolean isPresent(String name)
	{
		return params.containsKey(name);
	}

	public String getParameter(String name)
	{
		return params.get(name);
	}

	public String getParameter(String name, String defaultValue)
	{
		String value = params.get(name);
		return value == null ? defaultValue : value;
	}
}
