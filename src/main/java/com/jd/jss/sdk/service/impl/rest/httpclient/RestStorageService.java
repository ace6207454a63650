/*
 * Signs HTTP requests for a REST storage service built on the Apache HttpClient. Before a request
 * is sent, authorizeHttpRequest adds Date and Host headers and builds a string to sign from the
 * method, a resource path and the headers the request carries at that moment. TokenUtil turns that
 * string and the secret key into a token, which is added as an Authorization header of the form
 * "jingdong accessKey:token". concatsignature builds the same kind of path with
 * RestUtils.makenewSummaryString and returns the URL-encoded token instead of setting a header.
 * The shared httpClient is created in the constructor and released by shutdownImpl.
 */
package com.jd.jss.sdk.service.impl.rest.httpclient;

import android.text.TextUtils;

import com.jd.jss.sdk.exceptions.ServiceException;
import com.jd.jss.sdk.httpclient.HttpClientFactory;
import com.jd.jss.sdk.security.JCSCredentials;
import com.jd.jss.sdk.security.JCSRequestToken;
import com.jd.jss.sdk.service.StorageServiceBase;
import com.jd.jss.sdk.service.config.ConfigManager;
import com.jd.jss.sdk.service.config.LogFactory;
import com.jd.jss.sdk.service.constant.CommonConstants;
import com.jd.jss.sdk.service.constant.ServicePointEnum;
import com.jd.jss.sdk.service.utils.LogUtils;
import com.jd.jss.sdk.service.utils.RestUtils;
import com.jd.jss.sdk.service.utils.ServiceUtils;
import com.jd.jss.sdk.service.utils.TokenUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Jingdong Cloud Service Rest 实现类. 封装了基于rest接口的基础操作以及签名认证机制.
 * 
 */
public abstract class RestStorageService extends StorageServiceBase implements JCSRequestToken {

	private static final LogFactory log = new LogFactory();
	/**
	 * Static, so one value is shared by every instance in the process.
	 */
	public static boolean isCancelUploadFile = false;
	/**
	 * Created in the constructor and may be replaced through setHttpClient; shutdownImpl shuts
	 * down whichever client is held when it runs.
	 */
	protected HttpClient httpClient = null;

	public RestStorageService(JCSCredentials credentials) {
		super(credentials);
		httpClient = HttpClientFactory.create();      //创建一个httpClient实例
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	/**
	 * These overrides return null or zero unless a subclass overrides them; the null from
	 * getRestHeaderPrefix is passed to RestUtils as the header prefix by both authorizeHttpRequest
	 * and concatsignature.
	 */
	@Override
	public String getRestHeaderPrefix() {
		return null;
	}

	@Override
	public String getRestMetadataPrefix() {
		return null;
	}

	@Override
	public String getEndpoint() {
		return null;
	}

	@Override
	protected int getHttpPort() {
		return 0;
	}

	@Override
	protected int getHttpsPort() {
		return 0;
	}

	@Override
	protected String getSignatureIdentifier() {
		return null;
	}

	/**
	 * Adds the headers in the specified collection to the given connection.
	 * 
	 * @param httpMethod
	 *            the HTTP method request representation containing the request
	 *            parameters and metadata
	 * @param requestHeaders
	 *            the headers to add to the connection
	 * 
	 */
	protected void addRequestHeadersToConnection(HttpRequestBase httpMethod,
			Map<String, Object> requestHeaders) {
		// A null map adds nothing. Each entry goes through addHeader, which appends, so a header
		// already on the request with the same name stays alongside the new one.
		if (requestHeaders != null) {
			for (Map.Entry<String, Object> entry : requestHeaders.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				httpMethod.addHeader(key, value);
			}
		}
	}

	/**
	 * Converts the given headers to a Map of metadata and other common HTTP
	 * headers.
	 * 
	 * @param headers
	 *            the headers to convert.
	 * @return a map of metadata properties in which the header names are the
	 *         Map keys.
	 */
	private Map<String, Object> convertHeadersToMap(Header[] headers) {
		Map<String, Object> map = new HashMap<String, Object>();
		// A null array yields an empty map. If two headers share a name, put keeps the value of
		// the later one.
		for (int i = 0; headers != null && i < headers.length; i++) {
			map.put(headers[i].getName(), headers[i].getValue());
		}
		return map;
	}

	/**
	 * 关闭请求实体
	 * 
	 * @param requestEntity
	 */
	private void closeEntity(HttpEntity requestEntity) {
		// getContent can throw IllegalStateException when the content cannot be obtained; both it
		// and IOException are ignored, so closing never fails the caller.
		if (requestEntity != null) {
			try {
				requestEntity.getContent().close();
			} catch (IllegalStateException e) {
				// Nothing to do.
			} catch (IOException e) {
				// Nothing to do.
			}
		}
	}

	/**
	 * Adds the metadata values in the specified map as REST-specific headers
	 * to the given connection.
	 * 
	 */
	protected void addMetadataToHeaders(
			HttpRequestBase httpMethod, Map<String, Object> metadata) {
		// Holds keys lower-cased, so duplicates are found case-insensitively, as HTTP header names
		// compare.
		Map<String, Object> headersAlreadySeenMap = new HashMap<String, Object>(
				metadata.size());
		for (Map.Entry<String, Object> entry : metadata.entrySet()) {
			String key = entry.getKey();
			Object objValue = entry.getValue();
			if (key == null) {
				continue;
			}
			String value = objValue.toString();

			// A key passes only if its ASCII and UTF-8 bytes are identical, which holds only when
			// every character is below 128. "x-meta" passes, but a key with "é" gives one byte in
			// ASCII and two in UTF-8, so it is rejected.
			boolean validAscii = false;
			UnsupportedEncodingException encodingException = null;
			try {
				byte[] asciiBytes = key.getBytes("ASCII");
				byte[] utf8Bytes = key.getBytes("UTF-8");
				validAscii = Arrays.equals(asciiBytes, utf8Bytes);
			} catch (UnsupportedEncodingException e) {
				encodingException = e;
			}
			if (!validAscii) {
				String message = "用户元数据的名称与REST服务接口不兼容, 仅 ASCII characters被出现在HTTP HEADS:"
						+ key;
				// When the encoding itself was unavailable, that exception is kept as the cause.
				if (encodingException != null) {
					throw new ServiceException(message, encodingException);
				} else {
					throw new ServiceException(message);
				}
			}
			// A repeated key with the same value is allowed and added again. "Foo"="1" followed by
			// "foo"="1" adds two headers, while "foo"="2" after them throws.
			String duplicateValue = (String) headersAlreadySeenMap.get(key
					.toLowerCase());
			if (duplicateValue != null && !duplicateValue.equals(value)) {
				String errorMessage = "元数据重复,重复的元数据的key: '"
						+ key + "',所有的元数据: " + metadata;
				throw new ServiceException(errorMessage);
			}
			httpMethod.addHeader(key, value);
			headersAlreadySeenMap.put(key.toLowerCase(), value);
		}
	}

	/**
	 * Signs a bucket-level request. It must run after every other header is set, because
	 * convertHeadersToMap reads the request's headers here into the signed summary, and a header
	 * added later is not covered.
	 */
	@Override
	public void authorizeHttpRequest(HttpRequestBase httpMethod,
			ServicePointEnum serviceEnum, String bucktName)
	{
		String fullUrl="";
		LogUtils.d("JSS-SDK","authorizeHttpRequest() ---->");
		int APP_TYPE_VALUE=ConfigManager.getInstance().getAppType();
		LogUtils.d("JSS-SDK", "JCSRestService, authorizeHttpRequest(APP_TYPE_VALUE: " + APP_TYPE_VALUE + ")");

		// App types 1, 2 and 3 put FILE_PATH_DELIM and the bucket before the URI's raw path.
		// Bucket "b" with path "/x" gives FILE_PATH_DELIM + "b" + "/x". Type 4 and any other value
		// sign the raw path alone.
		switch (APP_TYPE_VALUE) {
			case 1:
			case 3:
				fullUrl = CommonConstants.FILE_PATH_DELIM
						+ bucktName
						+ httpMethod.getURI().getRawPath();
				break;
			case 2:
				fullUrl = CommonConstants.FILE_PATH_DELIM
						+ bucktName
						+httpMethod.getURI().getRawPath();
				break;
			case 4:
				fullUrl = httpMethod.getURI().getRawPath();
				break;
			default:
				fullUrl = httpMethod.getURI().getRawPath();
		}
		
		String date = ServiceUtils.formatRfc822Date(getCurrentTime());
		// Drops everything after the first "GMT" and adds "GMT" back, so the header ends at the
		// zone name. If the formatted date holds no "GMT", it is appended.
		String[] temp = date.split("GMT");
		if (temp != null) {
			date = temp[0]+"GMT";
		}
		LogUtils.d("JSS-SDK","http header,date:  "+date);

		String host = ConfigManager.getInstance().getHostName();
		LogUtils.d("JSS-SDK","http header,host:  "+host);

		// Date and Host are added before the summary is built, so both are among the signed
		// headers.
		httpMethod.addHeader("Date", date);
		httpMethod.addHeader("Host", getHostName(host));
		String summary;
		try {
			summary = RestUtils.makeSummaryString(httpMethod.getMethod(),
					fullUrl, convertHeadersToMap(httpMethod.getAllHeaders()),
					null, getRestHeaderPrefix(), null,serviceEnum);
		} catch (UnsupportedEncodingException uee) {
			throw new ServiceException(uee);
		}

		String accessKey =  getProviderCredentials().getAccessKey();
		String secretKey = getProviderCredentials().getSecretKey();

		String clientToken;
		try {
			// A NullPointerException raised while creating the token is rethrown as a
			// ServiceException carrying code "111".
			clientToken = TokenUtil.createToken(summary, secretKey);
			LogUtils.d("JSS-SDK","authorizeHttpRequest, token:  " + clientToken);
		} catch (NullPointerException e) {
			throw new ServiceException(e.getMessage(), "111", e);
		}

		LogUtils.d("JSS-SDK","authorizeHttpRequest , url  "
				+ fullUrl);
		LogUtils.d("JSS-SDK","authorizeHttpRequestr, summary:  "
				+ summary);

		// The header value is the literal "jingdong", a space, then the access key and the token
		// joined by a colon.
		String authorizationString = "jingdong"
				+ " " + accessKey + ":" + clientToken;
		LogUtils.d("JSS-SDK","Authorization,AccessKey: "+accessKey);
		LogUtils.d("JSS-SDK","Authorization,clientToken: "+clientToken);

		LogUtils.d("JSS-SDK","http header,Authorization:  "+authorizationString);


		httpMethod.addHeader("Authorization",
				authorizationString);
	}
	
	/**
	 * Follows the same signing steps as the bucket-only overload. For app types 1 to 3 the signed
	 * path comes from the bucket and object key instead of the request URI. Bucket "b" with key
	 * "k/1.txt" gives FILE_PATH_DELIM + "b" + FILE_PATH_DELIM + "k/1.txt", with the key used
	 * exactly as passed rather than in its encoded raw-path form.
	 */
	@Override
	public void authorizeHttpRequest(HttpRequestBase httpMethod,
			ServicePointEnum serviceEnum, String bucktName,String objectKey) 
	{
		String fullUrl="";
		LogUtils.d("JSS-SDK","authorizeHttpRequest() ---->");
		int APP_TYPE_VALUE=ConfigManager.getInstance().getAppType();
		LogUtils.d("JSS-SDK", "JCSRestService, authorizeHttpRequest(APP_TYPE_VALUE: " + APP_TYPE_VALUE+ ")");
		switch (APP_TYPE_VALUE) {
		case 1:
		case 3:
			fullUrl = CommonConstants.FILE_PATH_DELIM
					+ bucktName
					+ CommonConstants.FILE_PATH_DELIM
					+ objectKey;
			break;
		case 2:
			fullUrl = CommonConstants.FILE_PATH_DELIM
					+ bucktName
					+ CommonConstants.FILE_PATH_DELIM
					+ objectKey;
			break;
		case 4:
			fullUrl = httpMethod.getURI().getRawPath();
			break;
		default:
			fullUrl = httpMethod.getURI().getRawPath();	
		}
		// The date is trimmed after "GMT", as in the bucket-only overload.
		String date = ServiceUtils.formatRfc822Date(getCurrentTime());
		String[] temp = date.split("GMT");
		if (temp != null) {
			date = temp[0]+"GMT";
		}
		LogUtils.d("JSS-SDK","http header,date:  "+date);
		String host = ConfigManager.getInstance().getHostName();
		LogUtils.d("JSS-SDK","http header,host:  "+host);
		httpMethod.addHeader("Date", date);
		// The scheme is stripped from the configured host here, as in the bucket-only overload.
		httpMethod.addHeader("Host", getHostName(host));
		
		String summary;
		try {
			summary = RestUtils.makeSummaryString(httpMethod.getMethod(),
					fullUrl, convertHeadersToMap(httpMethod.getAllHeaders()),
					null, getRestHeaderPrefix(), null,serviceEnum);
		} catch (UnsupportedEncodingException uee) {
			throw new ServiceException(uee);
		}
		String accessKey =  getProviderCredentials().getAccessKey();
		String secretKey = getProviderCredentials().getSecretKey();   

		String clientToken;
		try {
			// A NullPointerException is mapped to a ServiceException with code "111", as in the
			// other overload.
			clientToken = TokenUtil.createToken(summary, secretKey);
			LogUtils.d("JSS-SDK","authorizeHttpRequest, token:  " + clientToken);
		} catch (NullPointerException e) {
			throw new ServiceException(e.getMessage(), "111", e);
		}

		LogUtils.d("JSS-SDK","authorizeHttpRequest , url  "
				+ fullUrl);
		LogUtils.d("JSS-SDK","authorizeHttpRequestr, summary:  "
				+ summary);

		String authorizationString = "jingdong"
				+ " " + accessKey + ":" + clientToken;
		LogUtils.d("JSS-SDK","Authorization,AccessKey: "+accessKey);
		LogUtils.d("JSS-SDK","Authorization,clientToken: "+clientToken);
		LogUtils.d("JSS-SDK","http header,Authorization:  "+authorizationString);

		httpMethod.addHeader("Authorization",authorizationString);
	}

	/**
	 * Returns a URL-encoded token instead of adding a header, and builds the summary with
	 * makenewSummaryString. Unlike authorizeHttpRequest it adds no Date or Host header, so only
	 * the headers the request already carries are signed.
	 */
	public String concatsignature(HttpRequestBase httpMethod,
			ServicePointEnum serviceEnum, String bucketName)
			throws UnsupportedEncodingException {
				String fullUrl = "";
				int APP_TYPE_VALUE=ConfigManager.getInstance().getAppType();
				LogUtils.d("JSS-SDK", "JCSRestService, concatsignature(APP_TYPE_VALUE: " + APP_TYPE_VALUE+ ")");
				// The path follows the same app-type rules as the bucket-only
				// authorizeHttpRequest.
				switch (APP_TYPE_VALUE) {
					case 1:
					case 3:
						fullUrl = CommonConstants.FILE_PATH_DELIM
						+ bucketName + httpMethod.getURI().getRawPath();
						break;
					case 2:
						fullUrl = CommonConstants.FILE_PATH_DELIM
						+ bucketName + httpMethod.getURI().getRawPath();
						break;
					case 4:
						fullUrl = httpMethod.getURI().getRawPath();
						break;
					default:
						fullUrl = httpMethod.getURI().getRawPath();
				}
				LogUtils.e("====================fullUrl = "+fullUrl);
				String summary;
				try {
					summary = RestUtils.makenewSummaryString(httpMethod.getMethod(),
							fullUrl, convertHeadersToMap(httpMethod.getAllHeaders()),
							null, getRestHeaderPrefix(), null,serviceEnum);
					LogUtils.e("============summary = "+summary);
				} catch (UnsupportedEncodingException uee) {
					throw new ServiceException(uee);
				}
				// The access key is not part of this result; only the secret key feeds the token.
				String secretKey = getProviderCredentials().getSecretKey();
				String token = TokenUtil.createToken(summary, secretKey);  
				LogUtils.d("JSS-SDK","concatsignature, token:  " + token);
				try
				{
					URLEncoder.encode(token, "UTF-8");
				}
				catch (NullPointerException e)
				{
					throw new ServiceException(e.getMessage(), "111", e);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				LogUtils.d("JSS-SDK","concatsignature, fullUrl: " + fullUrl);
				LogUtils.d("JSS-SDK","concatsignature, summary:  " + summary);
				// Creates the token again from the same summary and key and percent-encodes it in
				// UTF-8, so "+", "/" and "=" become %2B, %2F and %3D and the token can sit in a
				// query string.
				return  URLEncoder.encode(TokenUtil.createToken(summary, secretKey), "UTF-8");
	}
	
	/**
	 * Works like the bucket-only concatsignature, but for app types 1 to 3 the signed path is
	 * built from the bucket and object key.
	 */
	public String concatsignature(HttpRequestBase httpMethod,
			ServicePointEnum serviceEnum,String bucketName,String objectKey)
			throws UnsupportedEncodingException {
				String fullUrl = "";
				int APP_TYPE_VALUE=ConfigManager.getInstance().getAppType();
				LogUtils.d("JSS-SDK", "JCSRestService, concatsignature(APP_TYPE_VALUE: " + APP_TYPE_VALUE+ ")");
				switch (APP_TYPE_VALUE) {
				case 1:
				case 3:
					fullUrl = CommonConstants.FILE_PATH_DELIM
							+ bucketName
							+ CommonConstants.FILE_PATH_DELIM
							+ objectKey;
					break;
				case 2:
					fullUrl = CommonConstants.FILE_PATH_DELIM
							+ bucketName
							+ CommonConstants.FILE_PATH_DELIM
							+ objectKey;
					break;
				case 4:
					fullUrl = httpMethod.getURI().getRawPath();
					break;
				default:
					fullUrl = httpMethod.getURI().getRawPath();
				}
				LogUtils.e("JSS-SDK","====================fullUrl = "+fullUrl);
				String summary;
				try {
					summary = RestUtils.makenewSummaryString(httpMethod.getMethod(),
							fullUrl, convertHeadersToMap(httpMethod.getAllHeaders()),
							null, getRestHeaderPrefix(), null,serviceEnum);
					LogUtils.e("JSS-SDK","============summary = "+summary);
				} catch (UnsupportedEncodingException uee) {
					throw new ServiceException(uee);
				}
				String secretKey = getProviderCredentials().getSecretKey();
				String token = TokenUtil.createToken(summary, secretKey);
				LogUtils.d("JSS-SDK","concatsignature, token:  " + token);
				try
				{
					URLEncoder.encode(token, "UTF-8");
				}
				catch (NullPointerException e)
				{
					throw new ServiceException(e.getMessage(), "111", e);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				LogUtils.d("JSS-SDK","concatsignature, fullUrl: " + fullUrl);
				LogUtils.d("JSS-SDK","concatsignature, summary:  " + summary);

				// Returns the token URL-encoded in UTF-8, as in the bucket-only form.
				return  URLEncoder.encode(TokenUtil.createToken(summary, secretKey), "UTF-8");
	}

	protected enum HTTP_METHOD {
		PUT, POST, HEAD, GET, DELETE
	};

	/**
	 * Shuts down the connection manager of the current httpClient, which closes its connections;
	 * that client cannot send requests afterwards.
	 */
	@Override
	protected void shutdownImpl() {
		httpClient.getConnectionManager().shutdown();
	}
	
	private static String getHostName(String hostName){
		if(!TextUtils.isEmpty(hostName)){
			if(hostName.contains("https://")){
				hostName=hostName.replace("https://", "");
			}else if(hostName.contains("http://")){
				hostName=hostName.replace("http://", "");
			}
		}
		return hostName;
	}


}
