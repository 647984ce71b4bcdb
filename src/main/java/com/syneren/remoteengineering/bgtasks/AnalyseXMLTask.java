/*
 * Screens raw response strings in the background before they are deserialised. Each response is
 * rejected if it looks like an HTML page. Otherwise it is checked for well-formed XML, and if
 * malformed it is URI-encoded with a set of characters kept and checked again. Responses are
 * paired by index with the requests in reqs. On the main thread, onPostExecute passes the screened
 * array to XStreamFromXMLTask on the serial executor when the first entry is usable; otherwise it
 * logs the failure and reports SC0007 to the receiver.
 */
package com.syneren.remoteengineering.bgtasks;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.request.AbstractRequest;
import com.syneren.remoteengineering.beans.request.PutAppointmentDetails;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerClients;
import com.syneren.remoteengineering.beans.request.PutRemoteEngineerHistory;
import com.syneren.remoteengineering.beans.request.RemoteAnswers;
import com.syneren.remoteengineering.beans.response.AbstractResponse;
import com.syneren.remoteengineering.interfaces.ReceiveResponseLogin;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.Logger;
import com.thoughtworks.xstream.XStream;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class AnalyseXMLTask extends AsyncTask<String, String, String[]> {

	private ReceiveResponseLogin receiveResponse;
	private AbstractRequest[] reqs;
	private XStream xStream;
	private static final String TAG = "AnalyseXMLTask";
	/**
	 * Characters that Uri.encode leaves as they are, so markup such as angle brackets, slashes and
	 * equals signs survives the encoding.
	 */
	private static final String ALLOWED_URI_CHARS = "<>@#&=*+-_.,:!?()/~'%; ";
	/**
	 * These markers are taken as signs of an HTML page rather than XML; isValidResponse tests for
	 * all three.
	 */
	private static final String ErrorResponseTag = "<link rel=";
	private static final String ErrorResponseHead = "<head>";
	public static final String ErrorResponse = "<!DOCTYPE";
    public AnalyseXMLTask(ReceiveResponseLogin receiveResponse, AbstractRequest[] reqs, XStream xStream) {
        this.receiveResponse = receiveResponse;
        this.reqs = reqs;
        this.xStream = xStream;
    }
    @Override
    protected void onPreExecute() {}

	@Override
	protected String[] doInBackground(String... responses)
	{
		long start = System.currentTimeMillis();
		AbstractRequest request = null;
		// Sized from reqs but indexed by responses, so this needs responses.length <= reqs.length,
		// with response i belonging to request i.
		String [] xmlResponse = new String [reqs.length];
		// The loop walks backward from the last response. Once it finishes, request holds reqs[0],
		// which the timing log below uses.
		int i = responses.length;
		while (--i >= 0) 
		{
			request = reqs[i];
			String response = responses[i];
			// Null, empty or HTML-looking responses become an empty string, so later stages see a
			// blank slot rather than null.
			if(response != null && response.length() > 0 && isValidResponse(request, response)){
                if(isXMLValid(response)){
					xmlResponse[i] = response;
				}
				else{
                   // A second chance for malformed XML. The characters outside ALLOWED_URI_CHARS
                   // are percent-encoded, and the encoded text replaces the original if it then
                   // parses.
                   response = Uri.encode(response,ALLOWED_URI_CHARS);
                    if(isXMLValid(response)){
						Log.d(TAG, "XML response error fixed after encode data, So parsing...");
						xmlResponse[i] = response;
					} else{
						xmlResponse[i] = "";
					}
				}
			}else{
				xmlResponse[i] = "";
			}
		}
		long finish = System.currentTimeMillis();
		// request is still null only when the responses array was empty.
		if(request!=null)
			Log.d(TAG, "AnalyseXMLTask "+request.getClass().getSimpleName()+", elapsed time " + (finish - start));
		return xmlResponse;

	}

	@Override
	protected void onProgressUpdate(String... values) {
		// The progress text is shown only while a refresh is in progress.
		if (AbstractActivity.isPressRefresh)
			receiveResponse.setProgressDialogText("Validating");
	}
	
	@Override
	protected void onPostExecute(String[] result)
	{
		// Only the first slot decides: if it is blank, the whole batch is treated as invalid, even
		// when later slots hold valid XML.
		if(result != null && AppointmentUtil.isNotNull(result[0])){
			new XStreamFromXMLTask(receiveResponse, reqs, xStream)
			.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, result);
		}else{
			// The failure is logged under the first request's class name, and the receiver then
			// gets code SC0007.
			Logger.addRecordToLog(receiveResponse.getAppContext().getString(R.string.invalid_response)+"\n \n API Name --> "+reqs[0].getClass().getSimpleName());
			receiveResponse.afterReceive(AbstractResponse.SC0007);
		}
		
	}

	private boolean isXMLValid(String xml)
	{
		boolean valid = false;
		try {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			// A non-validating parse, so only well-formedness is tested, not any DTD. The
			// DefaultHandler ignores every event.
			factory.setValidating(false);
			factory.setNamespaceAware(true);
			// getBytes encodes with the platform default charset.
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			// Same as SAXParser parser = factory.newSAXParser();
			factory.newSAXParser().parse(stream, new DefaultHandler());
			valid = true;

		} catch (Exception e) {
			// Any exception, from setting up the factory or from parsing, leaves valid false.
			System.err.println(e.toString());
			Log.d(TAG, "isXMLValid --> Error XML response result, So not parsing...");
		}
		return valid;
	}

	private boolean isValidResponse (AbstractRequest request, String  responseXml) {
		// An HTML reply to one of these four upload request types deletes its queued upload item
		// by UUID; other request types are only logged. In every case the response is rejected.
		if(responseXml.startsWith(ErrorResponse) || responseXml.contains(ErrorResponseHead) || responseXml.contains(ErrorResponseTag)){
			if (request instanceof PutRemoteEngineerHistory) {
				receiveResponse.getDbHelper().deleteUploadItemByUUID(request.getUUID());
				Log.d(TAG, "PutRemoteEngineerHistoryResponse----Error Html response result, So not parsing...\n" + responseXml);
			}else if (request instanceof PutRemoteEngineerClients){
				receiveResponse.getDbHelper().deleteUploadItemByUUID(request.getUUID());
				Log.d(TAG, "PutRemoteEngineerClientsResponse----Error Html response result, So not parsing...\n"+responseXml);
			}else if (request instanceof RemoteAnswers){
				receiveResponse.getDbHelper().deleteUploadItemByUUID(request.getUUID());
				Log.d(TAG, "PutRemoteEngineerHistoryResponse----Error Html response result, So not parsing...\n"+responseXml);
			}else if(request instanceof PutAppointmentDetails){
				receiveResponse.getDbHelper().deleteUploadItemByUUID(request.getUUID());
				Log.d(TAG, "PutAppointmentDetails----Error Html response result, So not parsing...\n"+responseXml);
			} else{
				Log.d(TAG, "Error Html response result, So not parsing...\n"+responseXml);
			}
			return false;
		}else
			return true;
	}


}
