/*
 * Runs the PEConfiguration command line end to end against the fresh folder copy that the Samples
 * rule makes for each test, where a connection point such as Source or Target is the region file
 * Source.xml or Target.xml. Most tests call main in-process through run and check the captured
 * console text and the region files afterwards. The help and missing-parameter cases use a child
 * JVM instead, which must exit with 1. Within a test the order of runs matters: an import needs an
 * exported file and an initialized region, and a later run sees what an earlier one wrote.
 */
package com.fentanix.tools.pe.importexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

public class PEConfigurationTest
{
	/**
	 * A new copy for every test keeps files written here, such as export.xml or a changed
	 * Target.xml, from reaching other tests.
	 */
	@Rule
	public Samples ce = new Samples();

	/**
	 * Puts the fixed credentials first, so run("/initRegion", "/CEURI=file:...", "/CP", "Source")
	 * hands main eight arguments: /user u /pw p and then these four.
	 */
	private String run(String... args) throws Exception
	{
		String[] all = new String[args.length + 4];
		System.arraycopy(new String[] { "/user", "u", "/pw", "p" }, 0, all, 0, 4);
		System.arraycopy(args, 0, all, 4, args.length);
		return Samples.run(PEConfiguration.class, all);
	}

	/**
	 * Returns the path to pass as /exportOptions= or /importOptions=; a second call overwrites the
	 * same options.xml, and selectiveImportOverwritesOrMerges depends on that between its two
	 * imports.
	 */
	private String options(String xml) throws Exception
	{
		ce.write("options.xml", xml);
		return new File(ce.dir, "options.xml").getPath();
	}

	@Test
	public void helpAndMissingParametersPrintUsageAndExitWith1() throws Exception
	{
		// Three cases each give a message and then the usage text: /? alone, no /user, and
		// /initRegion without /CEURI.
		assertTrue(Samples.runExitingWith1(PEConfiguration.class, "/?").startsWith("HELP\nUsage:"));
		assertTrue(Samples.runExitingWith1(PEConfiguration.class, "/pw", "p")
				.startsWith("Missing username.\nUsage:"));
		assertTrue(Samples.runExitingWith1(PEConfiguration.class, "/user", "u", "/pw", "p",
				"/initRegion", "/CP", "Target").startsWith("Missing the Content Engine URI for initializing region.\nUsage:"));
	}

	@Test
	public void initRegionLeavesItInitializedAndEmpty() throws Exception
	{
		// ce.uri starts with '=', so this argument reads /CEURI=file:<copy>, while /CP takes its
		// value as the next argument; the test needs main to accept both forms.
		String out = run("/initRegion", "/CEURI" + ce.uri, "/CP", "Source");
		assertTrue(out, out.contains("Initializing region 1 from connection point Source of file:" + ce.dir));
		String region = ce.read("Source.xml");
		assertTrue(region, region.contains("RegionNumber=\"1\"") && region.contains("<SystemAdministration/>")
				&& region.contains("<QueueDefinitions/>") && region.contains("<ApplicationSpaceDefinitions/>"));
		// A freshly initialized region has only empty sections, so no element in it carries a Name
		// attribute.
		assertFalse(region, region.contains("Name="));

		// An unknown connection point is reported in the output; main must return normally,
		// because an exception or exit here would end the in-process run.
		out = run("/initRegion", "/CEURI" + ce.uri, "/CP", "Missing");
		assertTrue(out, out.contains("Connection point Missing does not exist"));
	}

	@Test
	public void exportToConsoleFromInputFile() throws Exception
	{
		// Parameters come from a key=value file whose '#' lines are ignored; with exportToFile
		// commented out, the export goes to the console. The user PEAdmin comes from the file,
		// since this run skips the run helper's credentials.
		ce.write("params.txt", "# the source region\nuser=PEAdmin\npw=secret\nsourceCEURI" + ce.uri
				+ "\nsourceCP=Source\n#exportToFile\n");
		String out = Samples.run(PEConfiguration.class, "/inputfile=" + new File(ce.dir, "params.txt").getPath());
		assertTrue(out, out.contains("Connecting to file:" + ce.dir + " with PEAdmin via Source"));
		for (String s : new String[] { "<SystemAdministration ", "<UserInfo ", "DefaultQueue=\"Inbox\"",
				"\"Approvals\"", "\"Inbox\"", "\"Review\"", "\"DefaultRoster\"", "\"HRRoster\"",
				"\"DefaultEventLog\"", "\"AuditLog\"", "\"HR\"", "\"Finance\"" })
			assertTrue(s, out.contains(s));
	}

	@Test
	public void exportToFileDoesNotOverwrite() throws Exception
	{
		String file = new File(ce.dir, "export.xml").getPath();
		// The first export writes export.xml; the second, with another /sourceUser, must refuse
		// and leave the same bytes behind.
		run("/sourceCEURI" + ce.uri, "/sourceCP", "Source", "/exportToFile", "/fileName=" + file);
		String exported = ce.read("export.xml");
		assertTrue(exported, exported.startsWith("<Configuration>") && exported.contains("\"Finance\""));

		String out = run("/sourceCEURI" + ce.uri, "/sourceCP", "Source", "/sourceUser", "other",
				"/exportToFile", "/fileName=" + file);
		assertTrue(out, out.contains("File " + file + " exists.  Export procedure not performed."));
		assertEquals(exported, ce.read("export.xml"));
	}

	@Test
	public void selectiveExportTakesAllAListOrNothing() throws Exception
	{
		// The three Include flags drop the system administration, user info and region properties.
		// Queues lists Review and Gone, which the region lacks, and the run must still succeed.
		// Rosters '*' takes every roster. The empty Logs element takes no logs, and with no
		// application space element none are exported.
		String out = run("/sourceCEURI" + ce.uri, "/sourceCP", "Source", "/exportOptions=" + options(
				"<ImportExportOptions IncludeSystemAdministration='false' IncludeUserInfo='false' "
						+ "IncludeRegionProperties='false'><Queues><Name>Review</Name><Name>Gone</Name></Queues>"
						+ "<Rosters><Name>*</Name></Rosters><Logs/></ImportExportOptions>"));
		// Log lines come before the XML on the console, so the checks start at <Configuration>.
		String xml = out.substring(out.indexOf("<Configuration>"));
		assertTrue(xml, xml.contains("\"Review\"") && xml.contains("\"DefaultRoster\"") && xml.contains("\"HRRoster\""));
		for (String s : new String[] { "\"Approvals\"", "LogDefinition ", "ApplicationSpaceDefinition ",
				"<UserInfo", "<SystemAdministration", "DefaultQueue" })
			assertFalse(s, xml.contains(s));

		// A missing option file is reported, and the full export still happens, as AuditLog shows.
		out = run("/sourceCEURI" + ce.uri, "/sourceCP", "Source", "/exportOptions", "none.xml");
		assertTrue(out, out.contains("Option file none.xml does not exist.") && out.contains("\"AuditLog\""));
	}

	@Test
	public void importFromFileNeedsTheFileAndAnInitializedRegion() throws Exception
	{
		String file = new File(ce.dir, "export.xml").getPath();
		// Before any export, the missing file is reported in the output as the
		// FileNotFoundException text.
		String out = run("/targetCEURI" + ce.uri, "/targetCP", "Target", "/importFromFile", "/fileName=" + file);
		assertTrue(out, out.contains("java.io.FileNotFoundException: " + file));

		run("/sourceCEURI" + ce.uri, "/sourceCP", "Source", "/exportToFile", "/fileName=" + file);
		// Target.xml exists but lacks a SystemConfiguration, so the import stops with the region-2
		// message.
		out = run("/targetCEURI" + ce.uri, "/targetCP", "Target", "/importFromFile", "/fileName=" + file);
		assertTrue(out, out.contains("Region 2 behind connection point Target is not initialized."));

		run("/initRegion", "/CEURI" + ce.uri, "/CP", "Target");
		out = run("/targetCEURI" + ce.uri, "/targetCP", "Target", "/importFromFile", "/fileName=" + file);
		assertTrue(out, out.contains("QueueDefinition Approvals: added.") && out.contains("Import configuration succeeded"));
		String region = ce.read("Target.xml");
		assertTrue(region, region.contains("RegionNumber=\"2\"") && region.contains("Name=\"alice\"")
				&& region.contains("DefaultQueue=\"Inbox\"") && region.contains("\"Finance\""));
	}

	@Test
	public void exportThenImportInOneRun() throws Exception
	{
		run("/initRegion", "/CEURI" + ce.uri, "/CP", "Target");
		// With both a source and a target and neither /exportToFile nor /importFromFile, one run
		// exports to the console and imports that configuration into Target.
		String out = run("/sourceCEURI" + ce.uri, "/sourceCP", "Source", "/targetCEURI" + ce.uri, "/targetCP", "Target");
		assertTrue(out, out.contains("<Configuration>") && out.contains("Import configuration succeeded"));
		String region = ce.read("Target.xml");
		// ServerName source-pe comes from Source's system administration, which shows that this
		// section is carried across too.
		for (String s : new String[] { "RegionNumber=\"2\"", "ServerName=\"source-pe\"", "Name=\"alice\"",
				"DefaultQueue=\"Inbox\"", "\"Review\"", "\"HRRoster\"", "\"AuditLog\"", "\"Finance\"" })
			assertTrue(s, region.contains(s));
	}

	@Test
	public void selectiveImportOverwritesOrMerges() throws Exception
	{
		String file = new File(ce.dir, "incoming.xml").getPath();
		// Approvals differs from the region's WorkQueue, Added is new, and Left appears in the
		// file but not in the first option list.
		ce.write("incoming.xml", "<Configuration><SystemAdministration ServerName='new'/>"
				+ "<UserInfo Name='bob'/><SystemConfiguration DefaultQueue='Review' Extra='x'><QueueDefinitions>"
				+ "<QueueDefinition Name='Approvals' Type='Changed'/><QueueDefinition Name='Added'/>"
				+ "<QueueDefinition Name='Left'/></QueueDefinitions></SystemConfiguration></Configuration>");
		// The last slot is filled with an option file before each import; both imports go into
		// Source itself.
		String[] importIt = { "/targetCEURI" + ce.uri, "/targetCP", "Source", "/importFromFile", "/fileName=" + file, null };

		// Conflict result 2 (Merge) keeps the existing Approvals, adds Added and skips Left as
		// unlisted. It leaves ServerName and users alone, and although DefaultQueue stays Inbox,
		// the new Extra attribute still arrives.
		importIt[5] = "/importOptions=" + options("<ImportExportOptions IncludeSystemAdministration='false' IncludeUserInfo='false' "
				+ "ImportConflictResult='2'><Queues><Name>Approvals</Name><Name>Added</Name></Queues></ImportExportOptions>");
		String out = run(importIt);
		assertTrue(out, out.contains("Import option: Merge") && out.contains("QueueDefinition Approvals: kept."));
		String region = ce.read("Source.xml");
		assertTrue(region, region.contains("ServerName=\"source-pe\"") && region.contains("DefaultQueue=\"Inbox\"")
				&& region.contains("Extra=\"x\"") && region.contains("Name=\"Approvals\" Type=\"WorkQueue\"")
				&& region.contains("\"Added\""));
		assertFalse(region, region.contains("bob") || region.contains("Left"));

		// Conflict result 1 (Overwrite) with '*' replaces Approvals, adds Left, takes ServerName
		// and DefaultQueue from the file, and adds bob while alice remains.
		importIt[5] = "/importOptions=" + options("<ImportExportOptions IncludeSystemAdministration='true' IncludeUserInfo='true' "
				+ "ImportConflictResult='1'><Queues><Name>*</Name></Queues></ImportExportOptions>");
		out = run(importIt);
		assertTrue(out, out.contains("Import option: Overwrite") && out.contains("QueueDefinition Approvals: replaced."));
		region = ce.read("Source.xml");
		assertTrue(region, region.contains("ServerName=\"new\"") && region.contains("DefaultQueue=\"Review\"")
				&& region.contains("Name=\"Approvals\" Type=\"Changed\"") && region.contains("\"bob\"")
				&& region.contains("\"Left\"") && region.contains("Name=\"alice\""));
	}
}
