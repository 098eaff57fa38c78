/*
 * Volley request that POSTs an XML string and turns the XML reply into a small map of result keys.
 * The caller must set the body with setParams before queuing, because Volley reads it through
 * getBody. On a reply, Volley runs parseNetworkResponse on its worker thread. That method feeds
 * the bytes through toInputStream into parseXmlResult, and the map then goes through
 * deliverResponse to the listener. Any parse failure becomes a ParseError for the error listener.
 */
package com.obdera.accmobile.jijiao.download;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExamPointRequest extends Request<Map<String, String>> {

	/**
	 * Raw listener that receives the parsed map; when it is null, results are dropped.
	 */
	private Response.Listener listener;
	/**
	 * Body source: only element 0 is read, and it must be a String.
	 */
	private Object[] params;

	public ExamPointRequest(String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		this.listener = listener;
	}

	/**
	 * Reads the reply as XML and reports two facts. code is "0" when the first msg element
	 * anywhere under the root has a child node, "1" when there is no msg element, and absent when
	 * msg exists but is empty. time holds the value of the first child of the first time element.
	 * For example, <r><msg>ok</msg><time>12</time></r> gives code 0 and time 12, while <r/> gives
	 * only code 1. Any parse error, including a null stream, is rethrown as IllegalStateException.
	 */
	public static Map<String, String> parseXmlResult(Object src) {
		Map<String, String> resultMap = new HashMap<String, String>();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities and external DTD loading are switched off
			// when the parser supports these features; unsupported ones are skipped instead of
			// failing the build.
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-general-entities", false);
			setFeatureIfSupported(factory, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeatureIfSupported(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse((InputStream) src);
			Element rootElement = document.getDocumentElement();
			Node msgNode = rootElement.getElementsByTagName("msg").item(0);
			Node timeNode = rootElement.getElementsByTagName("time").item(0);
			if (null != msgNode) {
				if (msgNode.getFirstChild() != null) {
					resultMap.put("code", "0");
				}
			} else {
				resultMap.put("code", "1");
			}
			if (timeNode != null && timeNode.getFirstChild() != null) {
				String time = timeNode.getFirstChild().getNodeValue();
				resultMap.put("time", time);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}

		return resultMap;
	}

	/**
	 * Sets one parser feature, ignoring ParserConfigurationException so that parsers lacking the
	 * feature still work.
	 */
	private static void setFeatureIfSupported(DocumentBuilderFactory factory,
			String feature, boolean value) {
		try {
			factory.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
	}

	/**
	 * Wraps the raw reply bytes. A null response yields null, which makes parseXmlResult fail and
	 * the request end in ParseError.
	 */
	public InputStream toInputStream(NetworkResponse response) {
		if (null != response) {
			return new ByteArrayInputStream(response.data);
		}
		return null;
	}

	protected void notifyListener(Map<String, String> result) {
		if (listener != null) {
			listener.onResponse(result);
		}
	}

	public void setParams(Object[] params) {
		this.params = params;
	}

	@Override
	protected void deliverResponse(Map<String, String> response) {
		notifyListener(response);
	}

	/**
	 * setParams must have been called with a String first, or this throws. String.getBytes uses
	 * the platform default charset, which on Android is UTF-8, matching the declared content type.
	 */
	@Override
	public byte[] getBody() {
		return ((String) params[0]).getBytes();
	}

	@Override
	public String getBodyContentType() {
		return "text/xml; charset=UTF-8";
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Charset", "UTF-8");
		headers.put("Content-Type", "text/xml; charset=UTF-8");
		return headers;
	}

	@Override
	protected Response<Map<String, String>> parseNetworkResponse(
			NetworkResponse response) {
		Map<String, String> result;
		try {
			// Parsing exceptions become a ParseError, so Volley routes them to the error listener
			// instead of the success listener.
			result = ExamPointRequest.parseXmlResult(toInputStream(response));
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError());
		}
		// The reply's cache headers decide how Volley may cache this result.
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

}
