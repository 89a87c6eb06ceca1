package com.fentanix.tools.pe.importexport;

import com.fentanix.api.collection.ContentElementList;
import com.fentanix.api.collection.PageIterator;
import com.fentanix.api.collection.WorkflowDefinitionSet;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.ContentTransfer;
import com.fentanix.api.core.Document;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.EntireNetwork;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.core.WorkflowDefinition;
import com.fentanix.api.util.Id;
import com.fentanix.api.util.UserContext;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWValidationError;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.StringUtils;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

/*
 * This class is an example of how to perform transfer, validate and VWVersion update on workflow definitions in Content Engine.
 * 
 * The VWVersion property on a workflow definition points to the Process Engine version. If we transfer a CE WF to a PE queue, the VWVersion has to be reset to the newly transferred PE queue version.
 * 
 * Transfer - Can be used to transfer all the workflow definitions in a CE OS to a PE queue or it can take a list of workflow GUIDs.
 * If none specified, all the workflow definitions in the CE OS will be transferred.
        NOTE - 
 *     1) If no option (as below) is specified, no action is performed on the workflow definitions.
 *     2) If option=TRANSFER and VWVersion is already set, the workflow definition will not be transferred (since the doc already has a VWVersion).
 *     3) If option=TRANSFERONLY, the workflow definition will be transferred but the VWVersion will NOT be updated on the doc.
 *     4) If option=TRANSFERFORCE, the workflow definition will be transferred AND the VWVersion on the doc will be reset.
 * 
 * Validate - Can be used to validate all the workflow definitions in a CE OS or it can take a list of workflow GUIDs.
 * If none specified, all the workflow definitions in the CE OS will be validated.
 * 
 */
public class WorkflowDefinitions {
	private static String JAAS_Selector = "FileNetP8";
	/**
	 * SimpleDateFormat is not thread-safe; this shared instance relies on only one thread
	 * formatting at a time.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss z");

	private String m_ceuri;
	private String m_user;
	private String m_pw;
	private String m_osName;
	private String m_cp;
	private ObjectStore m_os = null;
	private VWSession m_vwSession = null;

	private enum PEAction
	{
		VALIDATE           ("validate", "Validate the workflow definition.")
		,TRANSFER_ONLY     ("transferOnly", "Transfer the workflow definition only")
		,TRANSFER          ("transfer", "Only transfer the workflow definition if VWVersion is not set for the document.  The VWVersion property for the document will be set to that from the new transfer.")
		,TRANSFER_FORCE    ("transferForce", "Transfer the workflow definition and set VWVersion even if the document already has VWVersion set.")
		,NOOP              ("", "")
		;
		private String action;
		private String desc;
		private static String m_sOptions;	// usage text listing every action and its description
		
		static {
			StringBuffer buf = new StringBuffer();
			buf.append("\n\t[/PEAction={");
			for( PEAction op: values() )
				buf.append(op.action).append(",");
			buf.append("}] where \n");
			for( PEAction op: values() ) {
				if( op == NOOP )
					continue;
				buf.append("\t\t").append(op.action).append("\t").append(op.desc).append("\n");
			}
				
			m_sOptions = buf.toString();
		}
		
		private static String getOptions() {
			return m_sOptions;
		}
		public String toString() {
			return action;
		}
		PEAction (String action, String desc ) {
			this.action = action;
			this.desc = desc;
		}
		/**
		 * Matching ignores case; a null or unknown name maps to NOOP, so a missing /PEAction only
		 * prints each document's properties.
		 */
		private static PEAction getPEAction(String action) {
			if( action != null )
				for( PEAction op: values() ) {
					if( op.action.equalsIgnoreCase(action) )
						return op;
				}
			
			return NOOP;
		}
		
		
		private String run(Document doc, VWSession vwSession ) {

			if( doc == null )
				return "";
			
			switch( this ) {
			
				case TRANSFER:
					// Falls through to the transfer only when there is no VWVersion to keep; an
					// existing version returns the marker string without contacting PE.
					if( !(doc instanceof WorkflowDefinition) || (((WorkflowDefinition)doc).get_VWVersion() == null) )
						break;		// need to transfer VWVersion not set
					return "NOTRANSFER VWVERSION EXISTS";	// if TRANSFER but VWVersion exists, don't transfer - just return!!
				case TRANSFER_ONLY:
				case TRANSFER_FORCE:
					break;
				case NOOP:
					return "";
				case VALIDATE:
					return validateWorkflowDefinition(doc, vwSession);
				default:
					return "";
			}
			
			// The document is updated for TRANSFER and TRANSFER_FORCE and left untouched only for
			// TRANSFER_ONLY.
			return transferWorkflowDefinition(doc, vwSession, !equals(TRANSFER_ONLY));
		}
	}
	
	
	
	public WorkflowDefinitions(String ceuri, String user, String pw, String os, String cp) {
		m_ceuri = ceuri;
		m_user = user;
		m_pw = pw;
		m_osName = os;
		m_cp = cp;
	}

	
	
	/**
	 * The object store is fetched once per instance; the subject is pushed onto the current
	 * thread's UserContext.
	 */
	private void connect() throws Exception {
		if (m_os == null) {
			Connection conn = Factory.Connection.getConnection(m_ceuri);
			UserContext uc = UserContext.get();
			uc.pushSubject(UserContext.createSubject(conn, m_user, m_pw, JAAS_Selector));

			EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(conn, null);
			Domain localDomain = entireNetwork.get_LocalDomain();

			m_os = Factory.ObjectStore.fetchInstance(localDomain, m_osName, null);
		}

		// Always runs, even when the object store is cached, because run() reads the m_vwSession
		// field directly rather than going through getVWSession().
		getVWSession();
	}
	
	
	
	
	
	
	/**
	 * The previous session is logged off before being replaced, and any logoff failure is ignored.
	 */
	public void setVWSession( VWSession vwSession ) {
		try {
			if( m_vwSession != null )
				m_vwSession.logoff();
		} catch( Exception ex ) {
			// do nothing
		}
		
		this.m_vwSession = vwSession;
	}
	
	
	
	
	
	
	/**
	 * Created lazily on first use and bootstrapped from the same CE URI as the object store
	 * connection.
	 */
	public VWSession getVWSession() throws Exception {
		if( m_vwSession == null ) {
			m_vwSession = new VWSession();
			m_vwSession.setBootstrapCEURI(m_ceuri);
			m_vwSession.logon(m_cp);
		}
		return m_vwSession;
	}
	
	
	
	
	
	
	
	
	/**
	 * This method gets the VWWorkflowDefinition objects from a CE Wkf Document
	 * @param doc = CE Wkf Document that is supposed to have the serialized PE object
	 * @return = VWWorkflowDefinition[] - serialized PE Objects
	 * @throws Exception
	 */
	public static VWWorkflowDefinition[] getVWWorkflowDefinitions(Document doc) throws Exception {
		// Returns null, never an empty array, both when there is no content and when no element
		// yields a definition; callers count null as zero.
		ContentElementList list = doc.get_ContentElements();
		if( list == null || list.isEmpty() )
			return null;
		
		Vector<VWWorkflowDefinition> v = new Vector<VWWorkflowDefinition>();
		InputStream inStream;
		
		Iterator iter = list.iterator();
		while( iter.hasNext() ) {
			Object o = iter.next();
			// Content elements that are not ContentTransfer are skipped. A read exception
			// propagates, but the stream is still closed.
			if( o instanceof ContentTransfer ) {
				ContentTransfer c = (ContentTransfer)o;
				VWWorkflowDefinition wfDef;
				inStream = null;
				
				try {
					inStream = c.accessContentStream();
					wfDef = VWWorkflowDefinition.read(inStream);
					if( wfDef != null )
						v.add(wfDef);
					
				} finally {
					if( inStream != null )
						try { inStream.close(); } catch( Exception ex ) {}
				}
			}
		}
		
		return v.isEmpty() ? null : v.toArray(new VWWorkflowDefinition[0]);
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * This method validates a CE Wkf object
	 * @param doc = CE Wkf document that is suppoed to have the serialized PE object
	 * @param vwSession = VWSession with a live pe connection, used to complete some of the validation.
	 * @return = String - VALID or INVALID plus the validation errors for each workflow definition
	 */
	public static String validateWorkflowDefinition(Document doc, VWSession vwSession) {
		StringBuffer buf = new StringBuffer();
		
		try {
			VWWorkflowDefinition[] wfDefs = getVWWorkflowDefinitions(doc);
			int nWFDefs = wfDefs == null ? 0 : wfDefs.length;
			for( int i = 0; i < nWFDefs; i++ ) {
				VWValidationError[] valErrors = wfDefs[i].validate(vwSession,false);
				int nErrors = valErrors == null ? 0 : valErrors.length;
				// One VALID/INVALID token per definition with no separator; errors follow, each
				// ending in a comma. Two definitions, the second with errors e1 and e2, give
				// "VALIDINVALIDe1,e2,".
				buf.append(nErrors == 0 ? "VALID" : "INVALID");
				for( int j = 0; j < nErrors; j++ )
					buf.append(valErrors[j]).append(",");
			}
		} catch( Throwable t ) {
			buf.append("Validation Ex=").append(VWException.DescribeThrowableAndItsCause(t));
		}
		
		return buf.toString();
	}
	
	
	
	
	/**
	 * This method transfers the serialized object back to PE.
	 * @param doc = document with the PE serialized object
	 * @param vwSession = VWSession to transfer to
	 * @param updateDoc = if true, the VWVersion of the doc is set to the newly transferred version and the doc is saved
	 * @return = String - results
	 */
	public static String transferWorkflowDefinition(Document doc, VWSession vwSession, boolean updateDoc) {
		StringBuffer buf = new StringBuffer();
		VWTransferResult transferResult;
		
		try {
			VWWorkflowDefinition[] wfDefs = getVWWorkflowDefinitions(doc);
			int nWFDefs = wfDefs == null ? 0 : wfDefs.length;
			for( int i = 0; i < nWFDefs; i++ ) {
				transferResult = vwSession.transfer(wfDefs[i], "\"QD\"", true, true);
				if( !transferResult.success() ) {
					String[] errStrs = transferResult.getErrors();
					int nErrors = errStrs == null ? 0 : errStrs.length;

					buf.append("TRANSFER FAILED!,");
					for( int j = 0; j < nErrors; j++ ) {
						String s = errStrs[j].trim();
						// Blank error strings are dropped; the rest are joined by spaces after the
						// failure marker.
						if( s.length() != 0 )
							buf.append(s).append(" ");
					}
				} else {
					// on PE transfers, the version number is returned so we can reset the VWVersion on the CE WF.
					String newVWVersion = transferResult.getVersion();
					buf.append("TRANSFER OK,");
					buf.append(newVWVersion);

					// This runs once per successfully transferred definition, so with several
					// definitions in one document, each saves the document and the last version
					// wins.
					if( updateDoc ) {
						((WorkflowDefinition)doc).set_VWVersion(newVWVersion);
						doc.save(RefreshMode.REFRESH);
						buf.append(",DOC UPDATED.");
					}
				}
			}
		} catch( Throwable t ) {
			buf.append("Validation Ex=").append(VWException.DescribeThrowableAndItsCause(t));
		}
		
		return buf.toString();
	}

	
	
	
	
	
	/**
	 * This method takes a PEAction and runs the operation on a WF object
	 * @param sPeAction = name of a PEAction
	 * @param doc = it's already been retrieved from CE
	 * @return = String - result of the operation
	 */
	private String internalExecuteForOneDoc( String sPeAction, Document doc ) {
		PEAction peAction = PEAction.getPEAction(sPeAction);
		return peAction.run(doc, m_vwSession);
	}

	
	
	
	
	
	
	
	/**
	 * This method takes a list of WF objects and runs the operation on them
	 * @param peAction = PEAction defined above
	 * @param docs = a string of wf guids.  Can either be {GUID,GUID,...} or a textfile name with guids in it one per line
	 * @param entireObjectStore = If user doesn't specify a list, we can optionally run it over the OS...
	 * @throws Exception
	 * @return = String
	 */
	public String executeForDocList( String peAction, String docs, boolean entireObjectStore ) throws Exception {
		String[] docList = null;
		
		// A null docs value covers the whole store only when the flag is set; otherwise there is
		// nothing to do and null is returned.
		if( docs == null && entireObjectStore ) {
			return executeForEntireObjectStore(peAction);
		} else if( docs == null )
			return null;
		
		StringBuffer buf = new StringBuffer();
		connect();
		
		// Each comma-separated token keeps its braces and any spaces, e.g. "{a},{b}" gives "{a}"
		// and "{b}", and is passed to Id unchanged.
		if( docs.startsWith("{") )
			docList = docs.split(",");
		else {
			BufferedReader inRdr = null;
			String s;
			
			try {
				// Lines are not trimmed; a blank or malformed line fails in the Id constructor and
				// is reported for that entry only.
				inRdr = new BufferedReader(new InputStreamReader( new FileInputStream(docs), StringUtils.CHARSET_UTF8 ));
				Vector<String> vs = new Vector<String>();
				while( (s = inRdr.readLine()) != null )
					vs.add(s);
				docList = vs.toArray(new String[0]);
				
			} catch( Throwable t ) {
				// On a read failure docList stays null, so no documents are processed and the
				// error text is the whole result.
				buf.append(VWException.DescribeThrowableAndItsCause(t));
			} finally {
				if( inRdr != null )
					try{ inRdr.close(); } catch( Exception ex ) {}
			}
		}
		
		int nDocs = docList == null ? 0 : docList.length;
		Document doc;
		// Numbered from 0 here and only for workflow definitions, so an ID that resolves to
		// another class uses no number.
		int docCount = 0;
		
		for( int i = 0; i < nDocs; i++ ) {
			try {
				doc = Factory.Document.fetchInstance(m_os, new Id(docList[i]), null);
				// IDs of other document classes are silently skipped.
				if( doc instanceof WorkflowDefinition ) {
					buf.append("[").append(docCount++).append("],");
					buf.append(executeForOneDoc(peAction, (WorkflowDefinition)doc));
				}
			} catch( Throwable t ) {
				// A failed fetch is reported with its GUID, and the loop moves on to the next ID.
				buf.append(docList[i]+", ex="+VWException.DescribeThrowableAndItsCause(t)).append("\n");
			}
		}
		
		// Null signals that nothing was processed or reported.
		if( buf.length() == 0 )
			return null;
		
		return buf.toString();
	}
	
	
	/**
	 * This method runs the operation on each WF object in CE
	 * @param peAction = PEAction defined above
	 * @param doc = it's already been retrieved from CE
	 * @return = String
	 */
	public String executeForOneDoc(String peAction, WorkflowDefinition doc) {
		if( doc == null )
			return null;
		
		String vwVersion = doc.get_VWVersion();
		StringBuffer buf = new StringBuffer();
		// The property header ends in a comma so the action result follows directly; each document
		// gives one line ending in a newline.
		buf.append("GUID=").append(doc.get_Id()).append(", Name=").append(doc.get_Name())
			.append(", VWVersion=").append( vwVersion == null ? "" : vwVersion)
			.append(", LastModifier=").append(doc.get_LastModifier())
			.append(", DateLastModified=").append(df.format(doc.get_DateLastModified()))
			.append(", Creator=").append(doc.get_Creator())
			.append(", DateCreated=").append(df.format(doc.get_DateCreated()))
			.append(", ContentSize=").append(doc.get_ContentSize()).append(" bytes")
			.append(", IsReserved=").append( doc.get_IsReserved().booleanValue() ? "true," : "false,");
		
		buf.append(internalExecuteForOneDoc(peAction, doc));
		buf.append("\n");
		
		return buf.toString();
	}
	
	
	
	
	
	
	
	
	/**
	 * This method iterates the workflow definitions in the OS and runs the operation
	 * @param peAction = PEAction defined above
	 * @return = String
	 * @throws Exception
	 */
	public String executeForEntireObjectStore( String peAction ) throws Exception {
		connect();
		
		WorkflowDefinitionSet wfDefSet = m_os.get_WorkflowDefinitions();

		// An empty set returns null, which main reports as "NADA!!".
		if( wfDefSet.isEmpty() )
			return null;
		
		StringBuffer buf = new StringBuffer();
		
		// Numbered from 1 here, unlike the document-list path.
		int docCount = 1;
		PageIterator wfDefPage = wfDefSet.pageIterator();
		while( wfDefPage.nextPage() ) {
			Object[] pageContents = wfDefPage.getCurrentPage();
			// A null page is treated as empty.
			int pageSize = pageContents == null ? 0 : pageContents.length;
			for( int i = 0; i < pageSize; i++ ) {
				if( pageContents[i] instanceof WorkflowDefinition ) {
					buf.append("[").append(docCount++).append("],");
					buf.append(executeForOneDoc(peAction, (WorkflowDefinition)pageContents[i]));
				}
			}
		}
		
		return buf.toString();
	}
	
	
	
	
	
	
	
	
	/**
	 * This logs off the VWSession
	 */
	public void releaseResources() {
		if( m_vwSession != null )
			try { m_vwSession.logoff(); } catch( Exception ex ) {}
	}
	
	
	
	
	private static void printUsage(String msg) {
		System.out.println(msg);
		System.out.println(
			"\t/CEURI <CEURI>\n"
			+"\t/user <username>\n"
			+"\t/pw <password>\n"
			+"\t/objectStore <objectStoreName>\n"
			+"\t/CP <connection Point> "
		);
		System.out.println( PEAction.getOptions() );
		System.out.println("\n[/docs={GUIDs separated by commas, e.g. {xxx-xxx},{xxx-xx}}  or");
		System.out.println("\n[/docs=filename containing the GUIDs, one per line\n");
		System.out.println(
			"docs option lets you specify the GUIDs of the workflow definitions to perform PEAction."
			+"\nIf no specified, the PEAction will be run for all the workflow definitions in the object store...."
		);
		
		// Exits the JVM with status 1, so main never continues past a help request or a missing
		// parameter.
		System.exit(1);
	}
	
	
	public static void main(String[] args) {
		WorkflowDefinitions obj = null;
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);

			if( c.isPresent("h") || c.isPresent("?") || c.isPresent("help") )
				printUsage("HELP");
				
			String CEURI = c.getParameter("CEURI");
			if( CEURI == null )
				printUsage("Missing CEURI.");

			String user = c.getParameter("user");
			if( user == null )
				printUsage("Missing user name.");

			String pw = c.getParameter("pw");
			if( pw == null )
				printUsage("Missing password.");
			
			String os = c.getParameter("objectStore");
			if( os == null )
				printUsage("Missing Object Store.");

			String CP = c.getParameter("CP");
			if( CP == null )
				printUsage("Missing Connection Point.");

			obj = new WorkflowDefinitions(CEURI, user, pw, os, CP);
			// Passing true means that omitting /docs runs the action over every workflow
			// definition in the store.
			String res = obj.executeForDocList(c.getParameter("PEAction"), c.getParameter("docs"), true);
			
			if( res == null )
				System.out.println("NADA!!");
			else
				System.out.println(res);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( obj != null )
				obj.releaseResources();
		}
	}
}
