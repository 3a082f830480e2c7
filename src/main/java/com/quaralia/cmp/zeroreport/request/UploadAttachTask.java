/*
 * Uploads one local file as a report attachment. execute builds an upload URL from the service
 * endpoint, with user, attachment, name, client and validation values added as URL-encoded query
 * parameters. uploadFile then streams the file as a single multipart/form-data part over an HTTP
 * POST. Each attachment gets a fresh UUID, and execute returns the local filePath on an HTTP 200
 * reply and null otherwise.
 */
package com.quaralia.cmp.zeroreport.request;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import com.quaralia.cmp.zeroreport.action.ZReportAction;
import com.quaralia.frame.core.task.BaseTask;

/**
 * 上传附件Task
 */
public class UploadAttachTask extends BaseTask
{
	
	public String attachName;
	public String filePath;
	public String clientGuid;
	
	/**
	 * Returns true only when the server answers 200; any exception, such as a missing file or a
	 * network error, is printed and reported as false.
	 */
	public static boolean uploadFile(String file, String RequestURL)
	{
		String BOUNDARY = "******"; // 请求分割线
		try
		{
			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// The boundary declared in this header must match the delimiter lines written into the
			// body below.
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
			conn.setRequestProperty("enctype", "multipart/form-data");
			
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			FileInputStream fileInputStream = null;
			try
			{
			outStream.writeBytes("--" + BOUNDARY + "\r\n");
			// The part's filename is the text after the last slash of the local path.
			outStream.writeBytes("Content-Disposition:form-data;name=\"file\"; " + "filename=\""
					+ file.substring(file.lastIndexOf("/") + 1) + "\"\r\n");
			outStream.writeBytes("\r\n");
			
			fileInputStream = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int count = 0;
			while ((count = fileInputStream.read(buffer)) != -1)
			{
				outStream.write(buffer, 0, count);
			}
			fileInputStream.close();
			outStream.writeBytes("\r\n");
			// The closing delimiter ends in two extra dashes, which closes the multipart body.
			outStream.writeBytes("--" + BOUNDARY + "--" + "\r\n");
			outStream.flush();
			outStream.close();
			}
			finally
			{
				if (fileInputStream != null)
					fileInputStream.close();
				outStream.close();
			}
			
			if (conn.getResponseCode() == 200)
			{
				InputStream inStream = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] bytes = new byte[256];
				int len = -1;
				while ((len = inStream.read(bytes)) >= 0)
					bos.write(bytes, 0, len);
				byte[] data = bos.toByteArray();
				inStream.close();
				new String(data);
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	@Override
	public Object execute()
	{
		String uploadUrl = ZReportAction.getEndpoint();
		// The upload address comes from swapping the service page name in the endpoint for the
		// upload page; an endpoint without that name is used unchanged.
		uploadUrl = uploadUrl.replace("ZreportServer.asmx", "UpdateAttachFile.aspx");
		String userGuid = ZReportAction.getUserGuid();
		String attachGuid = UUID.randomUUID().toString();
		String uri = "%s?UserGuid=%s&AttachGuid=%s&AttachName=%s&ClientGuid=%s&ValidateData=%s";
		uri = String.format(uri, uploadUrl, encode(userGuid), encode(attachGuid), encode(attachName), encode(clientGuid),
				encode(ZReportAction.getValidateData()));
		System.out.println(filePath);
		if (uploadFile(filePath, uri))
			return filePath;
		else
			return null;
	}
	
	private static String encode(String value)
	{
		try
		{
			// String.valueOf turns a null value into the text "null" before encoding, so no
			// parameter is dropped; UTF-8 is always supported, so the catch is there only for the
			// checked exception.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException(e);
		}
	}
	
}
