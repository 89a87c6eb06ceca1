/*
 * Drives WorkflowDefinitions' main against object-store folders of the Samples copy: listing
 * workflow definition documents, validating them against the Source region and transferring valid
 * ones into it. Every run gets the CE URI, credentials, connection point Source and an object
 * store through run, and line picks one definition's output line by its GUID. Transfers rewrite
 * Source.xml and the documents' .properties files, so later runs in the same test see the versions
 * that earlier runs stored.
 */
package com.fentanix.tools.pe.importexport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;

public class WorkflowDefinitionsTest
{
	/**
	 * Documents of the Samples store. POLICY's GUID must never appear in the output, whether the
	 * store is listed or the GUID is named in /docs.
	 */
	private static final String EXPENSE = "6F1C2A40-3B7D-4E55-9A21-0C8D5E7B1A01";
	private static final String TRAVEL = "9B3E7D12-55A0-4C8F-B6E4-2D91F0A3C702";
	private static final String POLICY = "D40A8C55-1E2F-4B6A-8C3D-7E5F9A0B1C03";

	@Rule
	public Samples ce = new Samples();

	/**
	 * Nine fixed arguments come first, then args; for example, run("Samples",
	 * "/PEAction=validate") passes ten.
	 */
	private String run(String objectStore, String... args) throws Exception
	{
		String[] all = new String[args.length + 9];
		System.arraycopy(new String[] { "/CEURI" + ce.uri, "/user", "u", "/pw", "p", "/CP", "Source",
				"/objectStore", objectStore }, 0, all, 0, 9);
		System.arraycopy(args, 0, all, 9, args.length);
		return Samples.run(WorkflowDefinitions.class, all);
	}

	/**
	 * Takes from the '[' of the index tag before the GUID up to the line end, such as
	 * "[1],GUID={6F1C...}, Name=Expense, ..., IsReserved=false,"; a missing GUID fails the test.
	 */
	private String line(String out, String guid)
	{
		int start = out.indexOf("GUID={" + guid + "}");
		assertTrue(out, start >= 0);
		return out.substring(out.lastIndexOf('[', start), out.indexOf('\n', start));
	}

	@Test
	public void helpAndMissingParametersPrintUsageAndExitWith1() throws Exception
	{
		String out = Samples.runExitingWith1(WorkflowDefinitions.class, "/help");
		assertTrue(out, out.startsWith("HELP\n") && out.contains("\t\ttransferForce\t"));
		out = Samples.runExitingWith1(WorkflowDefinitions.class, "/CEURI", "file:x", "/user", "u", "/pw", "p", "/CP", "c");
		assertTrue(out, out.startsWith("Missing Object Store.\n\t/CEURI <CEURI>"));
	}

	@Test
	public void listPrintsEachWorkflowDefinition() throws Exception
	{
		String out = run("Samples");
		// The listing numbers from 1 in file-name order, so 6F1C... comes before 9B3E... Dates
		// print as MM/dd/yyyy HH:mm:ss plus a zone, VWVersion is blank while unset, and
		// ContentSize equals the length of Expense.xml.
		assertTrue(out, line(out, EXPENSE).matches("\\[1\\],GUID=\\{" + EXPENSE + "\\}, Name=Expense, VWVersion=, "
				+ "LastModifier=alice, DateLastModified=03/04/2026 16:40:12 \\S+, Creator=alice, "
				+ "DateCreated=03/02/2026 09:15:00 \\S+, ContentSize=" + new File(ce.dir, "Samples/Expense.xml").length()
				+ " bytes, IsReserved=false,"));
		assertTrue(out, line(out, TRAVEL).startsWith("[2],") && line(out, TRAVEL).endsWith("IsReserved=true,"));
		assertFalse(out, out.contains(POLICY));

		// An empty folder is a store with no definitions, and it prints only NADA!!.
		new File(ce.dir, "Empty").mkdir();
		assertEquals("NADA!!\n", run("Empty"));
		out = run("Missing");
		assertTrue(out, out.contains("Object store Missing does not exist"));
	}

	@Test
	public void validateMarksEachDefinition() throws Exception
	{
		String out = run("Samples", "/PEAction=validate");
		assertTrue(out, line(out, EXPENSE).endsWith(",VALID"));
		// The error text follows INVALID directly, with no separator.
		assertTrue(out, line(out, TRAVEL).endsWith(",INVALIDStep Book: queue Booking is not defined.,"));
	}

	@Test
	public void transferStoresValidDefinitionsWithoutVersion() throws Exception
	{
		// Travel's properties are kept here to show that a failed transfer leaves its document
		// untouched.
		String travel = ce.read("Samples/" + TRAVEL + ".properties");
		String out = run("Samples", "/PEAction=transfer");
		// Expense is the region's first definition, so it gets version 1, and its document is
		// rewritten.
		assertTrue(out, line(out, EXPENSE).endsWith(",TRANSFER OK,1,DOC UPDATED."));
		assertTrue(out, line(out, TRAVEL).endsWith(",TRANSFER FAILED!,Step Book: queue Booking is not defined. "));
		String region = ce.read("Source.xml");
		assertTrue(region, region.contains("<WorkflowDefinition Name=\"Expense\" VWVersion=\"1\">"));
		assertFalse(region, region.contains("Travel"));
		String expense = ce.read("Samples/" + EXPENSE + ".properties");
		// The rewritten document records VWVersion=1 and LastModifier=u, the /user of this run.
		assertTrue(expense, expense.contains("VWVersion=1") && expense.contains("LastModifier=u"));
		assertEquals(travel, ce.read("Samples/" + TRAVEL + ".properties"));

		// Now that Expense carries a VWVersion, plain transfer skips it, and the region still
		// holds exactly one definition.
		out = run("Samples", "/PEAction=transfer");
		assertTrue(out, line(out, EXPENSE).endsWith(",NOTRANSFER VWVERSION EXISTS"));
		assertEquals(1, ce.read("Source.xml").split("<WorkflowDefinition ").length - 1);
	}

	@Test
	public void transferOnlyLeavesTheDocumentAndTransferForceSetsIt() throws Exception
	{
		run("Samples", "/PEAction=transfer");
		String expense = ce.read("Samples/" + EXPENSE + ".properties");
		// transferOnly stores version 2, one above the highest already stored, and does not
		// rewrite the document, which keeps VWVersion=1.
		String out = run("Samples", "/PEAction=transferOnly");
		assertTrue(out, line(out, EXPENSE).endsWith(",TRANSFER OK,2"));
		assertEquals(expense, ce.read("Samples/" + EXPENSE + ".properties"));
		assertTrue(ce.read("Source.xml").contains("<WorkflowDefinition Name=\"Expense\" VWVersion=\"2\">"));

		// transferForce transfers even though the document has a version; it stores 3 and rewrites
		// the document.
		out = run("Samples", "/PEAction=transferForce");
		assertTrue(out, line(out, EXPENSE).endsWith(",TRANSFER OK,3,DOC UPDATED."));
		assertTrue(ce.read("Samples/" + EXPENSE + ".properties").contains("VWVersion=3"));
	}

	@Test
	public void chosenDocumentsOnlyAndEachBadGuidReported() throws Exception
	{
		String unknown = "00000000-0000-0000-0000-000000000000";
		// With /docs the numbering starts at 0. A malformed GUID reports an
		// IllegalArgumentException, and a well-formed unknown GUID reports a NoSuchFileException;
		// each of these goes on its own line.
		String out = run("Samples", "/PEAction=validate", "/docs={" + EXPENSE + "},{nope},{" + POLICY + "},{" + unknown + "}");
		assertTrue(out, line(out, EXPENSE).startsWith("[0],") && line(out, EXPENSE).endsWith(",VALID"));
		assertTrue(out, out.contains("\n{nope}, ex=java.lang.IllegalArgumentException: Not a GUID: {nope}\n{"
				+ unknown + "}, ex=java.nio.file.NoSuchFileException: "));
		assertFalse(out, out.contains(TRAVEL) || out.contains(POLICY));

		// The file gives a lower-case GUID without braces, and it must still select Travel alone.
		ce.write("docs.txt", TRAVEL.toLowerCase() + "\n");
		out = run("Samples", "/docs=" + new File(ce.dir, "docs.txt").getPath());
		assertTrue(out, line(out, TRAVEL).startsWith("[0],"));
		assertFalse(out, out.contains(EXPENSE));
	}
}
