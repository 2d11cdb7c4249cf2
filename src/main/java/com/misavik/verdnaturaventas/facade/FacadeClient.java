/*
 * Sends one command to the server over HTTP and returns or stores the response body. Each public
 * entry point goes through InnerExecute, which serializes the arguments as a JSON array and picks
 * the target stream: a memory buffer decoded to a String, or a file. WriteResponseToStream then
 * builds the URL from HOST, facade and command, adds credential headers, sends the request and
 * copies the body into that stream. One eagerly built instance shares a single DefaultHttpClient
 * and a single Gson with dd/MM/yyyy dates across all calls. Failures surface as RuntimeException,
 * or FacadeUserException for status 555.
 */
package com.misavik.verdnaturaventas.facade;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sollazo.baselibrary.MyApplication;
import com.misavik.verdnaturaventas.controller.ControllerPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class FacadeClient {

	/**
	 * Seconds to wait for data on an open connection; multiplied by 1000 because SO_TIMEOUT is in
	 * milliseconds, so 10 becomes 10000.
	 */
	static final int DATA_TIMEOUT = 10;
	/**
	 * Seconds allowed to establish the connection, converted to milliseconds the same way.
	 */
	static final int CONNECTION_TIMEOUT = 10;
	/**
	 * One client instance is reused for every request made through the singleton.
	 */
	private DefaultHttpClient httpclient;
	/**
	 * Built when the class loads, so the constructor reads MyApplication.getContext() at that
	 * moment.
	 */
	private static FacadeClient INSTANCE = new FacadeClient();
	private Gson gson;
	private Context context;
	/**
	 * The facade name is appended directly, so the value must end with a slash: host "H/" with
	 * facade "ventas" and command "obtener_stock" gives "H/ventas/obtener_stock".
	 */
	private static final String HOST = System.getProperty("ventas.host", "https://app.ventas.example/");

	private FacadeClient() {
		// The same format is used to serialize outgoing arguments and to parse responses, so date
		// strings must match dd/MM/yyyy on both sides.
		gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();	//custom date format
		httpclient = new DefaultHttpClient();
		HttpParams httparams = httpclient.getParams();
		httparams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT * 1000);
		httparams.setParameter(CoreConnectionPNames.SO_TIMEOUT, DATA_TIMEOUT * 1000);
		httpclient.setParams(httparams);
		context = MyApplication.getContext();
	}

	public static FacadeClient getInstance() {
		return INSTANCE;
	}

	public Object Execute(Type tipo, String facade, String command, Object... args) {
		String msg = InnerExecute(facade, command, args, null);
		return gson.fromJson(msg, tipo);
	}

	public Object Execute(Type tipo, Map<String, Type> politypes, String facade, String command, Object... args) {
		String msg = InnerExecute(facade, command, args, null);
		return gson.fromJson(msg, tipo);
	}

	/**
	 * Returns the body text without parsing it, so the caller can deserialize it with its own full
	 * generic type.
	 */
	public Object ExecuteList(Type tipo, String facade, String command, Object... args) {
		return InnerExecute(facade, command, args, null);
	}

	/**
	 * The FileOutputStream opens before the request, so the file is created or truncated even if
	 * the request then fails.
	 */
	public void Download(File file, String facade, String command, Object[] args) {
		InnerExecute(facade, command, args, file);
	}

	public String DownloadString(String facade, String command, Object[] args) {
		return InnerExecute(facade, command, args, null);
	}

	/**
	 * Arguments become a positional JSON array, e.g. (5, 2) is sent as "[5,2]" and no arguments as
	 * "[]". When a file is given, msg stays "" and the body goes only to the file.
	 */
	private String InnerExecute(String facade, String command, Object[] args, File file) {
		String argsMessage = gson.toJson(args);
		String msg = "";

		try {
			if (file == null) {
				OutputStream output = new ByteArrayOutputStream();
				WriteResponseToStream(facade, command, argsMessage, output);
				// ByteArrayOutputStream.toString() decodes the bytes with the platform default
				// charset.
				msg = output.toString();
				output.close();
			} else {
				OutputStream output = new FileOutputStream(file);
				WriteResponseToStream(facade, command, argsMessage, output);
				output.close();
			}

		} catch (FileNotFoundException e) {
			// Checked stream errors are rethrown unchecked with only their message, dropping the
			// original exception.
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}

		return msg;
	}

	private void WriteResponseToStream(String facade, String command, String argsMessage, OutputStream resultstream) {
		// No separator is added between HOST and facade; see HOST.
		String url = HOST + facade + "/" + command;
		InputStream is = null;
		try {
			HttpRequestBase httpRequest;
			// The "update" and "bin" facades use GET with no body, so any arguments are not sent.
			// Every other facade posts the JSON array as a UTF-8 body.
			if(facade.equals("update") || facade.equals("bin")) {
				httpRequest = new HttpGet(url);
			} else {
				httpRequest = new HttpPost(url);
				StringEntity st = new StringEntity(argsMessage, HTTP.UTF_8);
				((HttpPost) httpRequest).setEntity(st);
			}
			// Preferences are read on every request, so changed credentials take effect from the
			// next call.
			ControllerPreferences preferences = new ControllerPreferences();
			// Para las llamadas siempre vamos a establecer los mismos parámetros aquí
			httpRequest.addHeader("Content-Type", "json");
			httpRequest.addHeader("user", preferences.getUser());
			httpRequest.addHeader("pass", preferences.getPass());
			httpRequest.addHeader("aplicacion", "VENTAS");

			HttpResponse response = httpclient.execute(httpRequest);
			StatusLine sl = response.getStatusLine();
			int sc = sl.getStatusCode();
			// The body of a non-200 response is consumed first so the connection is released
			// before an exception is thrown.
			if (sc != HttpStatus.SC_OK)
				EntityUtils.consume(response.getEntity());

			// Any status other than 200 and 555 becomes a generic error, e.g. 404 gives "Error
			// 404: Not Found".
			if (sc != HttpStatus.SC_OK && sc != 555)
				throw new RuntimeException("Error " + sl.getStatusCode() + ": " + sl.getReasonPhrase());

			// 555: error de usuario, descrito en JSON dentro del reason phrase
			if(sc == 555) {
				// For 555 the body is not used. The error details are parsed from the reason
				// phrase and rethrown as FacadeUserException.
				ErrorInfo error = gson.fromJson(sl.getReasonPhrase(), ErrorInfo.class);
				// The body of a 555 response is not read, so nothing is written to resultstream.
				throw new FacadeUserException(error.getMessage(), error.getType());
			} else {
				is = response.getEntity().getContent();

				// Copies the body in 16 KB chunks until read returns -1, so a download into a file
				// is never held whole in memory.
				byte[] buffer = new byte[16384];
				int len;

				while ((len = is.read(buffer)) != -1) {
					resultstream.write(buffer, 0, len);
				}

			}
		} catch (ClientProtocolException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			// Connection failures and timeouts are reported with a fixed message, discarding the
			// original cause.
			throw new RuntimeException("No se ha podido conectar con el servidor");
		} finally {
			// The close happens in finally, so the stream is released on both the success and the
			// error paths.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw new RuntimeException(e.getMessage());
				}
			}
		}
	}
	
	public void setContext(Context c) {
		this.context = c;
	}
}
