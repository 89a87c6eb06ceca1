/*
 * Command-line tool that copies server configuration: it exports queues, rosters, logs,
 * application spaces, system administration, user records and region properties from a source
 * session to XML, imports such XML into a target session, or initializes a region. main parses the
 * arguments, builds an Export on the source session and an Import on the target session, and
 * passes data between them either as an in-memory string or through a file. Optional XML option
 * files narrow what is copied. Export marks items as not selected through VWClassFactory before
 * serialization, while Import prunes nodes from the parsed document before the import call. Both
 * helpers hold a logged-on session that main logs off in its finally block.
 */
package com.fentanix.tools.pe.importexport;

import filenet.vw.api.IVWtoXML;
import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWTableDefinition;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWXMLConfiguration;
import filenet.vw.base.VWImportExportOptions;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Vector;

import org.w3c.dom.Node;

public class PEConfiguration
{
		/**
		 * Passed unchanged as the final argument of every VWClassFactory call in this class.
		 */
		static private int IT_NUM = 234;

		/**
		 * Each VWString has a key and a default text with {n} placeholders that toString fills
		 * from its arguments, as PSTR_CONN does with URI, user and connection point. The String
		 * constants below call toString once, when the class is initialized.
		 */
		static private final VWString PSTR_CONN = new VWString(
			"importexport.PEConfiguration.ConnInfo", "Connecting to {0} with {1} via {2}...");
		static private final VWString PSTR_OPTIONFILEDOESNOTEXIST = new VWString(
			"importexport.PEConfiguration.optionFileDoesNotExist.FullExport",
			"\nOption file {0} does not exist.\nPerform full export for queues, rosters, logs and application spaces.\n");
		static private final VWString PSTR_CHECKINGOPTIONFILE = new VWString(
			"importexport.PEConfiguration.checkingOptionFile",
			"Checking export options specified in option file {0}.");
		static private final VWString PSTR_EXPORTING = new VWString(
			"importexport.PEConfiguration.exporting", "Exporting {0}.");
		static private final String STR_MISSING_PW =
			new VWString("importexport.PEConfiguration.missingPW", "Missing password.")
				.toString();
		static private final String STR_MISSING_USER =
			new VWString("importexport.PEConfiguration.missingUser", "Missing username.")
				.toString();
		static private final String STR_EXPORTING_ALL_QUEUES = new VWString(
			"importexport.PEConfiguration.exportingAllQueues", "Exporting all queues.")
			.toString();
		static private final String STR_EXPORTING_ALL_ROSTERS = new VWString(
			"importexport.PEConfiguration.exportingAllRosters", "Exporting all rosters.")
			.toString();
		static private final String STR_EXPORTING_ALL_LOGS = new VWString(
			"importexport.PEConfiguration.exportingAllLogs", "Exporting all logs.")
			.toString();
		static private final String STR_EXPORTING_ALL_APPSPACES = new VWString(
			"importexport.PEConfiguration.exportingAllAppSpaces",
			"Exporting all application spaces.").toString();
		static private final VWString PSTR_EXPORTING_USER = new VWString(
			"importexport.PEConfiguration.exporting.user", "Exporting user {0}.");
		static private final VWString VWSTR_EXPORTING_TOFILE = new VWString(
			"importexport.PEConfiguration.exporting.toFile", "Exporting to file {0}.");
		static private final String STR_NOOPTIONSFILE =
			new VWString(
				"importexport.PEConfiguration.noOptionsFile.FulLExport",
				"\nNo options file was specified.\nPerforming full export for queues, rosters, logs and application spaces.\n")
				.toString();
		static private final String STR_EXPORTSYSADMIN = new VWString(
			"importexport.PEConfiguration.export.SysAdmin",
			"Exporting system administration information.").toString();
		static private final String STR_EXPORTREGPROP = new VWString(
			"importexport.PEConfiguration.export.regionProps",
			"Exporting region properties.").toString();
		static private VWString vstrImportOverwrite = new VWString(
			"vw.api.VWXMLConfiguration.ImportOverwrite", "Overwrite");
		static private VWString vstrImportMerge = new VWString(
			"vw.api.VWXMLConfiguration.ImportMerge", "Merge");
		static private final String STR_FULLIMPORT = new VWString(
			"importexport.PEConfiguration.import.fullImport",
			"Options file was not given or not found.  Performing full import.")
			.toString();
		static private final VWString VWSTR_EXPORTREGPROP = new VWString(
			"importexport.PEConfiguration.sessionInfo", "Exporting region properties.");
		static private final String STR_SOURCESYSTEM = new VWString(
			"importexport.PEConfiguration.SOURCESystem", "Source System: ").toString();
		static private final String STR_CONNECT_SOURCESYSTEM = new VWString(
			"importexport.PEConfiguration.Conn2SOURCESystem",
			"Connecting to source system.").toString();
		static private final String STR_CONNECT_TARGETSYSTEM = new VWString(
			"importexport.PEConfiguration.Conn2TARGETSystem",
			"Connecting to target system.").toString();
		static private final String STR_TARGETSYSTEM = new VWString(
			"importexport.PEConfiguration.TARGETSystem", "Target System: ").toString();
		static private final VWString VWSTR_IMPORTFROMFILE = new VWString(
			"importexport.PEConfiguration.import.fromFile", "Importing from file {0}.");
		static private final VWString VWSTR_CHECKINGIMPORTFILE = new VWString(
			"importexport.PEConfiguration.import.checkImportFile",
			"Checking import options from {0}.");
		static private final String STR_MISSING_CEURI_4INITREGION = new VWString(
			"importexport.PEConfiguration.missingCEURI4InitRegion",
			"Missing the Content Engine URI for initializing region.").toString();
		static private final String STR_MISSING_CP_4INITREGION = new VWString(
			"importexport.PEConfiguration.missingCP4InitRegion",
			"Missing the connection point for initializing region.").toString();
		static private final VWString VWSTR_INIT_REGION = new VWString(
			"importexport.PEConfiguration.initializeRegion",
			"Initializing region {0} from connection point {1} of {2}...");
		static private final String STR_FINISH_INIT_REGION = new VWString(
			"importexport.PEConfiguration.finishInitializeRegion",
			"Done initializing region.").toString();

		/**
		 * Prints the connection message, sets the bootstrap URI and only then logs on, so the URI
		 * must be in place before logon. The returned session is logged on, and the caller must
		 * log it off. A logon failure propagates as VWException.
		 */
		protected static VWSession GetVWSession(String ceURI, String user, String pw,
				String cp) throws VWException
		{
			System.out.println(PSTR_CONN.toString(new Object[] { ceURI, user, cp }));

			VWSession vwSession = new VWSession();
			vwSession.setBootstrapCEURI(ceURI);
			vwSession.logon(user, pw, cp);

			return vwSession;
		}

		/**
		 * Opens its own session, prints that session's isolated region number, initializes the
		 * region and always logs off afterwards, even when initialization throws.
		 */
		protected static void InitRegion(String CEURI, String user, String pw, String CP)
				throws VWException
		{
			VWSession vwSession = GetVWSession(CEURI, user, pw, CP);

			try
			{
				System.out.println(VWSTR_INIT_REGION.toString(new Object[] {
						Integer.toString(vwSession.getIsolatedRegion()), CP, CEURI }));

				VWSystemAdministration adm = vwSession.fetchSystemAdministration();

				adm.initializeRegion();

				System.out.println(STR_FINISH_INIT_REGION);
			} finally
			{
				// A logoff failure is swallowed so that it does not hide the outcome above.
				try
				{
					vwSession.logoff();
				} catch (Exception e)
				{
				}
			}
		}

		/**
		 * Holds one logged-on source session from construction until releaseResources.
		 * exportSystem and exportSystemToFile each rebuild the object list from the server, so
		 * selection flags are reapplied on every call.
		 */
		public static class Export
		{
				VWSession m_vwSession;
				/**
				 * Stays null unless a non-blank option file name was given and the file existed at
				 * construction. Null means a full export.
				 */
				String m_exportOptionsFileName = null;

				public Export(String sourceCEURI, String sourceUser, String sourcePw,
						String sourceConnectionPoint, String exportOptionsFileName)
					throws Exception
				{
					m_vwSession = PEConfiguration.GetVWSession(sourceCEURI, sourceUser,
							sourcePw, sourceConnectionPoint);

					// A blank or all-space name is treated as no option file, so it takes the
					// full-export branch below.
					if (exportOptionsFileName != null
							&& exportOptionsFileName.trim().length() == 0)
					{
						exportOptionsFileName = null;
					}

					// Existence is checked only here. getObjectsForExport later reads the stored
					// name without checking again.
					if (exportOptionsFileName != null
							&& new File(exportOptionsFileName).exists())
					{
						m_exportOptionsFileName = exportOptionsFileName;
						System.out.println(PEConfiguration.PSTR_CHECKINGOPTIONFILE
								.toString(m_exportOptionsFileName));
					} else
					{
						// The two messages tell an absent name apart from a name whose file is
						// missing. Both cases lead to a full export.
						System.out.println(exportOptionsFileName == null ? PEConfiguration.STR_NOOPTIONSFILE
								: PEConfiguration.PSTR_OPTIONFILEDOESNOTEXIST
										.toString(exportOptionsFileName));
					}
				}

				public VWSession getVWSession()
				{
					return m_vwSession;
				}

				/**
				 * Serializes the same objects that exportSystemToFile would, but into a
				 * StringBuffer that main prints or passes to Import.importSystem.
				 */
				public String exportSystem() throws Exception
				{
					StringBuffer buf = new StringBuffer();

					VWXMLConfiguration.exportConfiguration(getObjectsForExport(), buf);

					return buf.toString();
				}

				/**
				 * Applies an include list to one kind of table definition. A single "*" entry, or
				 * an empty item array, leaves the selection flags untouched and only prints msg.
				 * Otherwise every item is first deselected, then each item whose name equals a
				 * listed name is reselected and announced. Example: names {"Q1","Q3"} with items
				 * Q1, Q2, Q3 leave Q1 and Q3 selected and print two Exporting lines. A null or
				 * empty names array with items present deselects all of them.
				 */
				private void checkExportability(String[] names, VWTableDefinition[] items,
						String msg) throws VWException
				{
					int n = names == null ? 0 : names.length;
					int nTableItems = items == null ? 0 : items.length;

					if (nTableItems == 0
							|| (n == 1 && names[0] != null && names[0].equals("*")))
					{
						System.out.println(msg);
					} else
					{
						for (int i = 0; i < nTableItems; i++)
						{
							VWClassFactory.setIsSelectedForExport(items[i], false,
									IT_NUM);
						}

						for (int i = 0; i < n; i++)
						{
							for (int j = 0; j < nTableItems; j++)
							{
								// Matching is exact and case-sensitive through String.equals. A
								// name listed twice reselects the same item and prints twice.
								if (items[j].getName().equals(names[i]))
								{
									VWClassFactory.setIsSelectedForExport(items[j], true,
											IT_NUM);

									System.out.println(PSTR_EXPORTING.toString(names[i]));
								}
							}
						}
					}
				}

				/**
				 * Uses the same selection rule as checkExportability, but application spaces have
				 * their own VWClassFactory setter. An empty item array returns silently instead of
				 * printing the all-spaces message.
				 */
				private void checkExportability4AppSpaces(String[] names,
						VWApplicationSpaceDefinition[] items) throws VWException
				{
					int n = names == null ? 0 : names.length;
					int nTableItems = items == null ? 0 : items.length;

					if (nTableItems == 0)
					{
						return;
					} else if (n == 1 && names[0] != null && names[0].equals("*"))
					{
						System.out.println(PEConfiguration.STR_EXPORTING_ALL_APPSPACES);
					} else
					{
						for (int i = 0; i < nTableItems; i++)
						{
							VWClassFactory.VWApplicationSpaceDefinition_setIsSelectedForExport(
									items[i], false, IT_NUM);
						}

						for (int i = 0; i < n; i++)
						{
							for (int j = 0; j < nTableItems; j++)
							{
								if (items[j].getName().equals(names[i]))
								{
									VWClassFactory.VWApplicationSpaceDefinition_setIsSelectedForExport(
											items[j], true, IT_NUM);

									System.out.println(PSTR_EXPORTING
											.toString(names[i]));
								}
							}
						}
					}
				}

				/**
				 * Builds the ordered list passed to the XML writer: system administration, then
				 * user records, then the system configuration last. Without an option file all
				 * three flags stay true, which gives the full export that the constructor
				 * announced. The system configuration object is added in every case, and the
				 * per-item selections made above apply to definitions fetched from this same
				 * object.
				 */
				private IVWtoXML[] getObjectsForExport() throws Exception
				{
					boolean bIncludeSysAdmin = true;
					boolean bIncludeUserInfo = true;
					boolean bIncludeRegionProperties = true;

					VWSystemConfiguration vwSystemConfiguration = m_vwSession
							.fetchSystemConfiguration();

					VWImportExportOptions vwExportOption;
					if (m_exportOptionsFileName != null)
					{
						// read the export option file
						vwExportOption = VWImportExportOptions
								.Read(m_exportOptionsFileName);
						bIncludeSysAdmin = vwExportOption
								.getIncludeSystemAdministration();
						bIncludeUserInfo = vwExportOption.getIncludeUserInfo();
						bIncludeRegionProperties = vwExportOption
								.getIncludeRegionProperties();

						// Type indexes pair with definitions here as 0 queues, 2 logs, 1 rosters
						// and 3 application spaces. Import.checkForInclusion passes the same
						// indexes to the option object.
						checkExportability(vwExportOption.getIncludeNames(0),
								vwSystemConfiguration.getQueueDefinitions(),
								STR_EXPORTING_ALL_QUEUES);
						checkExportability(vwExportOption.getIncludeNames(2),
								vwSystemConfiguration.getLogDefinitions(),
								STR_EXPORTING_ALL_LOGS);
						checkExportability(vwExportOption.getIncludeNames(1),
								vwSystemConfiguration.getRosterDefinitions(),
								STR_EXPORTING_ALL_ROSTERS);
						checkExportability4AppSpaces(vwExportOption.getIncludeNames(3),
								vwSystemConfiguration.getApplicationSpaceDefinitions());
					}

					Vector<IVWtoXML> objList = new Vector<IVWtoXML>();

					if (bIncludeSysAdmin)
					{
						objList.add(m_vwSession.fetchSystemAdministration());
						System.out.println(STR_EXPORTSYSADMIN);
					}

					if (bIncludeUserInfo)
					{
						// Fetches user records with the arguments 200 and false. A null result is
						// treated as no users.
						VWUserInfo[] userInfoList = m_vwSession.fetchUserRecords(200,
								false);
						int nItems = userInfoList == null ? 0 : userInfoList.length;
						for (int i = 0; i < nItems; i++)
						{
							objList.add(userInfoList[i]);
							System.out.println(PSTR_EXPORTING_USER
									.toString(userInfoList[i].getName()));
						}

					}

					if (bIncludeRegionProperties)
					{
						System.out.println(STR_EXPORTREGPROP);
					}

					// Called whether the flag is true or false, so a false flag explicitly marks
					// the configuration object as not selected.
					VWClassFactory.VWSystemConfiguration_setIsSelectedForExport(
							vwSystemConfiguration, bIncludeRegionProperties, IT_NUM);
					objList.add(vwSystemConfiguration);

					// toArray with an empty typed array allocates a result of the list's size and
					// element type.
					return objList.toArray(new IVWtoXML[] {});
				}

				/**
				 * A null file name does nothing and does not contact the server. main makes sure
				 * the file did not exist before calling this.
				 */
				public void exportSystemToFile(String fileName) throws Exception
				{
					if (fileName != null)
					{
						VWXMLConfiguration.exportConfigurationToFile(getObjectsForExport(),
								fileName);
					}
				}

				/**
				 * Logs off and swallows any failure, so cleanup in main's finally block cannot
				 * throw. The reference is kept, so a second call tries logoff again.
				 */
				public void releaseResources()
				{
					if (m_vwSession != null)
					{
						try
						{
							m_vwSession.logoff();
						} catch (Exception e)
						{
						}

					}
				}
		}

		/**
		 * Holds a logged-on target session. Each importSystem or importSystemFromFile call parses
		 * its input into m_vwXMLWrapper, which selectImport then edits and sends to the server.
		 */
		public static class Import
		{
				VWSession m_vwSession;

				String m_importOptionsFileName = null;
				/**
				 * The mode value passed to the import call. It stays 1 without an option file,
				 * which the progress log reports as Overwrite. Because it is a field, a value set
				 * by one selectImport call stays for later calls that have no option file.
				 */
				int importOptions = 1;
				VWXMLWrapper m_vwXMLWrapper = null;

				public Import(String targetCEURI, String targetUser, String targetPw,
						String targetConnectionPoint, String importOptionsFileName)
					throws Exception
				{
					m_vwSession = PEConfiguration.GetVWSession(targetCEURI, targetUser,
							targetPw, targetConnectionPoint);

					// Blank names become null. Unlike Export, existence is not checked here but on
					// each selectImport call.
					if (importOptionsFileName != null
							&& importOptionsFileName.trim().length() == 0)
					{
						importOptionsFileName = null;
					}
					m_importOptionsFileName = importOptionsFileName;
				}

				public VWSession getVWSession()
				{
					return m_vwSession;
				}

				/**
				 * A null string, as when main exported to a file or had no source, returns null
				 * without importing. Otherwise the XML is parsed and then imported.
				 */
				public String importSystem(String exportedData) throws Exception
				{
					if (exportedData == null)
					{
						return null;
					} else
					{
						m_vwXMLWrapper = new VWXMLWrapper(exportedData);

						return selectImport();
					}
				}

				/**
				 * Parses the XML from the stream and imports it while the stream is still open.
				 * The stream is closed afterwards even when parsing or import throws, and a close
				 * failure is ignored so it cannot replace the original exception.
				 */
				public String importSystemFromFile(String fileName) throws Exception
				{
					if (fileName == null)
					{
						return null;
					} else
					{
						FileInputStream inStream = null;
						try
						{
							inStream = new FileInputStream(fileName);

							m_vwXMLWrapper = new VWXMLWrapper(inStream);

							return selectImport();
						} finally
						{
							if (inStream != null)
								try
								{
									inStream.close();
								} catch (Exception e)
								{
								}
						}
					}
				}

				public void releaseResources()
				{
					if (m_vwSession != null)
					{
						try
						{
							m_vwSession.logoff();
						} catch (Exception e)
						{
						}

					}
				}

				/**
				 * Linear, case-sensitive search. A null list counts as empty, so every name is
				 * then reported absent.
				 */
				private boolean nameIsInList(String s, String[] list)
				{
					int nItems = list == null ? 0 : list.length;

					for (int i = 0; i < nItems; ++i)
					{
						if (s.equals(list[i]))
							return true;
					}

					return false;
				}

				/**
				 * Removes every item of one type from the parsed configuration when its Name
				 * attribute is not in that type's include list. A single "*" keeps all items, and
				 * a null or empty list removes them all. Example: include {"R1"} with roster nodes
				 * R1 and R2 removes R2. The nodes are collected into an array before the loop, so
				 * removing children does not disturb the iteration.
				 */
				private void checkForInclusion(VWImportExportOptions options,
						Node systemConfigurationNode, int type)
				{
					String[] includeNames = options.getIncludeNames(type);
					int nNames = includeNames == null ? 0 : includeNames.length;

					if (nNames == 1 && includeNames[0] != null
							&& includeNames[0].equals("*"))
					{
						// include all names...nothing to do here
						return;
					}

					// The option object supplies both the container element name and the per-item
					// element name for the type, so the XML layout for pruning is defined there.
					Node itemList = VWXMLWrapper.getNodeNamed(systemConfigurationNode,
							options.getArrayOfNodeNameInSystemConfiguration(type));
					if (itemList != null)
					{
						Node[] nodes = VWXMLWrapper.getNodesNamed(itemList,
								options.getNodeNameInSystemConfiguration(type));
						int nItems = nodes == null ? 0 : nodes.length;
						for (int i = 0; i < nItems; ++i)
						{
							String name = VWXMLWrapper.getNodeAttribute(nodes[i],
									"Name");

							if (!nameIsInList(name, includeNames))
							{
								itemList.removeChild(nodes[i]);
							}
						}
					}
				}

				/**
				 * With an existing option file, edits the parsed document before import. User info
				 * is excluded by adding the 0x10 bit to the import option rather than by editing
				 * the XML, system administration by removing its node, and the four definition
				 * types by pruning their nodes. Without the file, the document is imported
				 * unchanged with the current importOptions. An import failure throws before the
				 * success line is appended.
				 */
				private String selectImport() throws Exception
				{
					StringBuffer progressLog = new StringBuffer();
					Node rootNode = m_vwXMLWrapper.getRootNode();
					if (m_importOptionsFileName != null
							&& new File(m_importOptionsFileName).exists())
					{
						System.out.println(VWSTR_CHECKINGIMPORTFILE
								.toString(new Object[] { m_importOptionsFileName }));

						VWImportExportOptions options = VWImportExportOptions
								.Read(m_importOptionsFileName);

						// Replaces the value with the conflict setting from the file. The log line
						// below shows Overwrite only for 1 and Merge for any other value.
						importOptions = options.getImportConflictResult();

						progressLog
								.append(new VWString(
										"vw.api.VWXMLConfiguration.importConfigurationFromString",
										"Import option: {0}\n").toString(importOptions == 1 ? vstrImportOverwrite
										: vstrImportMerge));

						if (!options.getIncludeUserInfo())
						{
							// Set after the log line above, so the logged mode reflects the
							// conflict setting alone.
							importOptions |= 0x10;
						} else
						{
							progressLog.append(new VWString(
									"vw.api.VWXMLConfiguration.importUserInfo",
									"Importing user information.\n").toString());
						}

						if (!options.getIncludeSystemAdministration())
						{
							Node sysAdminNode = VWXMLWrapper.getNodeNamed(rootNode,
									"SystemAdministration");
							if (sysAdminNode != null)
							{
								rootNode.removeChild(sysAdminNode);
							}
						} else
						{
							progressLog
									.append(new VWString(
											"vw.api.VWXMLConfiguration.importSystemAdministrationInfo",
											"Importing system administration information.\n")
											.toString());
						}

						// A missing SystemConfiguration element skips all type pruning without
						// error.
						Node systemConfigurationNode = VWXMLWrapper.getNodeNamed(
								rootNode, "SystemConfiguration");
						if (systemConfigurationNode != null)
						{
							checkForInclusion(options, systemConfigurationNode, 0);
							checkForInclusion(options, systemConfigurationNode, 1);
							checkForInclusion(options, systemConfigurationNode, 2);
							checkForInclusion(options, systemConfigurationNode, 3);
						}

					} else
					// full import
					{
						System.out.println(STR_FULLIMPORT);
					}

					// Receives the possibly pruned DOM document, and progressLog is passed in so
					// the import call can add to it.
					VWClassFactory.VWXMLConfiguration_importConfiguration(m_vwSession,
							m_vwXMLWrapper.getDocument(), importOptions, progressLog,
							IT_NUM);

					progressLog.append(new VWString(
							"vw.api.VWXMLConfiguration.importConfigurationFromStringEnd",
							"\nImport configuration succeeded\n\n").toString());

					return progressLog.toString();
				}
		}

		/**
		 * Prints msg and the usage text, then ends the process with status 1. Callers in main
		 * therefore never continue past it, and main's finally block does not run.
		 */
		private static void printUsage(String msg)
		{
			System.out.println(msg);

			System.out
				.println("Usage:\n"
						+ "/user <username> /pw <pw> \n"
						+ "/sourceCEURI <source CEURI> /sourceCP <source Connection Point> [/sourceUser <user> /sourcePw <pw>]\n"
						+ "/targetCEURI <target CEURI> /targetCP <target Connection Point> [/targetUser <user> /targetPw <pw>]\n"
						+ "[/exportToFile [/exportOptions <optionFiles>]\n"
						+ "[/importFromFile [/importOptions <optionFiles>]\n"
						+ "[/fileName]\n\nOR\n"
						+ "/initRegion /CEURI <CEURI> /CP <connectionPoint>\n\n\n"
						+

						"If source* parameters are specified --> perform Export\n"
						+ " and write to the system console\n"
						+ "unless exportToFile is present.  In that case,\n"
						+ "write to the file specified by fileName (default is P8BPMCONFIG.xml).\n"
						+ "Selective export can be performed by the /exportOptions which specified the\n"
						+ "name of the file containing the exportOptions XML.\n"
						+ "\n\n"
						+

						"If target* is specified and source* is specified\n"
						+ "    --> then perform export then import.\n"
						+ "However, if importFromFile is present, then\n"
						+ "import the data from the file specified by fileName (default is\n"
						+ "P8BPMCONFIG.xml).  In this case, source* parameters are ignored\n"
						+ "by the import since the imported data is assumed to be in the file.\n"
						+ "\n"
						+ "For example:\n"
						+ "\t/sourceXXX\n"
						+ "In the case only source* parameters are present so the exported\n"
						+ "string is displayed in the console only.\n"
						+ "\n"
						+ "\t/sourceXXX /exportToFile\n"
						+ "In this case, exportToFile is present, so write the exported data\n"
						+ "to P8BPMCONFIG.xml\n"
						+ "\n"
						+ "\t/sourceXXX /targetXXX\n"
						+ "In this case, export then import from source to target directly\n"
						+ "\n"
						+ "\t/targetXXX \n"
						+ "Nothing will be produced for this case since we don't have a source \n"
						+ "string for importing..\n"
						+ "\n"
						+ "\t/targetXXX /importFromFile\n"
						+ "In this case, the contents of P8BPMCONFIG.xml (if exists) will be imported\n"
						+ "to target system.\n"
						+ "\n"
						+ "\t/targetXXX /importFileFile /fileName xyz.xml\n"
						+ "Import the contents of file xyz.xml to the target system. \n"
						+ "\n"
						+ "Separate credentials to source or target systems can be specified via the\n"
						+ "optional sourceUser, sourcePw or targetUser, targetPw parameters.  If not\n"
						+ "specified, their values = user and pw respectively.\n"
						+ "\n"
						+ "The parameters can be put in a file and passed to the program via\n"
						+ "the inputfile argument.\n"
						+ "\n--------------------------------------------------------------\n"
						+ "Command line example:\n\n"
						+ "\"C:\\Program Files\\Java\\jre1.6.0_02\\bin\\javaw.exe\\\n"
						+ " -Djava.security.auth.login.config=L:\\SamplesWS/P8Libraries/CE_API/config\\jaas.conf.WSI \n"
						+ " -Dwasp.location=L:\\SamplesWS/P8Libraries\\CE_API\\wsi\n"
						+ " -classpath L:\\SamplesWS\\PEExportImport\\classes;\n"
						+ "L:\\SamplesWS\\P8Libraries\\CE_API\\lib\\log4j.jar;\n"
						+ "L:\\SamplesWS\\P8Libraries\\CE_API\\lib\\Jace.jar;\n"
						+ "L:\\SamplesWS\\P8Libraries\\CE_API\\wsi\\lib\\wasp.jar;\n"
						+ "L:\\SamplesWS\\P8Libraries\\PE_API\\peResources.jar;\n"
						+ "L:\\SamplesWS\\P8Libraries\\PE_API\\pe3pt.jar;\n"
						+ "L:\\SamplesWS\\P8Libraries\\PE_API\\pe.jar \n"
						+ " com.fentanix.tools.pe.importexport.PEConfiguration \n"
						+ "/inputfile L:\\SamplesWS\\PEExportImport\\src\\PEConfiguration.properties\n"
						+ "\n----------- PEConfiguration.properties sample, # for comments -------------\n"
						+ "#help\n"
						+ "user=PEAdmin\n"
						+ "pw=<password>\n"
						+ "\n"
						+ "\n"
						+ "sourceCP=PEWSConnectionPoint\n"
						+ "sourceCEURI=http://source-ce.example:9080/wsi/FNCEWS40DIME\n"
						+ "sourceUser=sampleadmin\n"
						+ "sourcePw=<source-password>\n"
						+ "\n"
						+ "targetCEURI=http://target-ce.example:9080/wsi/FNCEWS40DIME\n"
						+ "targetCP=TargetConnectionPoint\n"
						+ "#target credentials are not specified, so will use\n"
						+ "#the user/pw values for connecting to the target system\n"
						+ "#targetUser=sampleadmin\n"
						+ "#targetPw=<source-password>\n"
						+ "\n"
						+ "exportToFile\n"
						+ "importFromFile\n"
						+ "#fileName is not specified since it's commented out,\n"
						+ "#default value is P8BPMCONFIG.xml\n"
						+ "#fileName=MYFILE.xml\n"
						+ "#initRegion\n"
						+ "#CEURI CEURI\n" + "#CP=myCP"

						);

			System.exit(1);
		}

		/**
		 * Prints the server name, isolated region and connection point after msg. Any failure
		 * while reading them is ignored, so this informational line cannot stop the run.
		 */
		private static void printVWSessionInfo(String msg, VWSession ses)
		{
			try
			{
				System.out.println(msg + ses.getServerName() + ", "
						+ ses.getIsolatedRegion() + ", " + ses.getConnectionPointName()
						+ ".");
			} catch (Exception e)
			{
			}
		}

		/**
		 * With /initRegion it initializes a region and returns. Otherwise it exports when both
		 * source URI and connection point are given, and imports when both target values are
		 * given. Export runs first, so an in-memory export can feed the import. Any exception is
		 * printed and ends the run, and the finally block logs off whichever sessions were opened.
		 */
		public static void main(String[] args)
		{
			Export exporter = null;
			Import importer = null;

			try
			{
				VWCommandLineArgs c = new VWCommandLineArgs(args);

				if (c.isPresent("h") || c.isPresent("?") || c.isPresent("help"))
				{
					printUsage("HELP");
				}

				// common user/password to all connections
				String user = c.getParameter("user");
				// user and pw are required in every mode, even when source or target credentials
				// override them.
				if (user == null)
				{
					printUsage(STR_MISSING_USER);
				}
				String pw = c.getParameter("pw");
				if (pw == null)
				{
					printUsage(STR_MISSING_PW);
				}

				if (c.isPresent("initRegion"))
				{
					String ceURI = c.getParameter("CEURI");
					String CP = c.getParameter("CP");

					if (ceURI == null)
					{
						printUsage(STR_MISSING_CEURI_4INITREGION);
					}

					if (CP == null)
					{
						printUsage(STR_MISSING_CP_4INITREGION);
					}

					InitRegion(ceURI, user, pw, CP);

					return;
				}

				String sourceCEURI = c.getParameter("sourceCEURI");
				String sourceCP = c.getParameter("sourceCP");
				String targetCEURI = c.getParameter("targetCEURI");
				String targetCP = c.getParameter("targetCP");
				boolean exportToFile = c.isPresent("exportToFile");
				boolean importFromFile = c.isPresent("importFromFile");
				// Defaults to P8BPMCONFIG.xml. The name is made absolute so messages show the full
				// path, and f is reused for both existence checks.
				String fileName = c.getParameter("fileName",
						"P8BPMCONFIG.xml");

				File f = new File(fileName);
				fileName = f.getAbsolutePath();

				if (sourceCEURI != null && sourceCP != null)
				{
					System.out.println(STR_CONNECT_SOURCESYSTEM);

					// sourceUser and sourcePw fall back to the common user and pw. The option file
					// name may be null.
					exporter = new Export(sourceCEURI, c.getParameter(
							"sourceUser", user), c.getParameter(
							"sourcePw", pw), sourceCP, c
							.getParameter("exportOptions"));
				}

				String exportedData = null;
				if (exporter != null)
				{
					printVWSessionInfo(STR_SOURCESYSTEM, exporter.getVWSession());

					if (exportToFile)
					{
						// Refuses to overwrite an existing file. The exception goes to the catch
						// below, so no import is attempted either.
						if (f.exists())
						{
							throw new VWException(
									"importexport.FileExists.SkipExport",
									"File {0} exists.  Export procedure not performed.",
									fileName);
						}

						System.out.println(VWSTR_EXPORTING_TOFILE
								.toString(new Object[] { fileName }));
						exporter.exportSystemToFile(fileName);
					} else
					{
						// exportedData is set only on this path. It stays null when exporting to a
						// file or when no source was given.
						exportedData = exporter.exportSystem();

						System.out.println(exportedData);
					}

				}

				if (targetCEURI != null && targetCP != null)
				{
					System.out.println("\n" + STR_CONNECT_TARGETSYSTEM);

					// targetUser and targetPw fall back to the common credentials, as on the
					// source side.
					importer = new Import(targetCEURI, c.getParameter(
							"targetUser", user), c.getParameter(
							"targetPw", pw), targetCP, c
							.getParameter("importOptions"));
				}

				if (importer != null)
				{
					printVWSessionInfo(STR_TARGETSYSTEM, importer.getVWSession());

					String s;
					if (importFromFile)
					{
						// With importFromFile the file must already exist, whether it was written
						// by this run's export or earlier.
						if (!f.exists())
						{
							throw new FileNotFoundException(fileName);
						}

						System.out.println(VWSTR_IMPORTFROMFILE.toString(fileName));

						s = importer.importSystemFromFile(fileName);
					} else
					{
						// With no in-memory export this imports nothing and returns null, so
						// nothing is printed.
						s = importer.importSystem(exportedData);
					}

					if (s != null)
					{
						System.out.println(s);
					}
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				// Runs after both success and failure, so each opened session is logged off.
				if (exporter != null)
				{
					exporter.releaseResources();
				}
				if (importer != null)
				{
					importer.releaseResources();
				}
			}

		}
}
