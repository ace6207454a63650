package com.jd.jss.sdk.service.impl.rest.httpclient;

import com.jd.jss.sdk.exceptions.ServiceException;
import com.jd.jss.sdk.security.JCSCredentials;
import com.jd.jss.sdk.service.JCSService;
import com.jd.jss.sdk.service.OnFileUploadListener;
import com.jd.jss.sdk.service.config.ConfigManager;
import com.jd.jss.sdk.service.constant.ServicePointEnum;
import com.jd.jss.sdk.service.model.StorageObject;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the storage SDK's JCSRestService: PUTs a file to {@code <host>/<bucket>/<key>} of
 * the configured storage host, signed by {@link RestStorageService}, reporting the bytes sent and
 * stopping when the object's (or the service's) cancel flag is set; the out-link is the same
 * address. When the system property {@value #BASE_URL_PROPERTY} is set (the app's setting that
 * points HTTP at this machine), the PUT goes to that base URL instead, with its path kept.
 */
public class JCSRestService extends RestStorageService implements JCSService {
    private static final String BASE_URL_PROPERTY = "jd.api.baseUrl";

    public JCSRestService(JCSCredentials credentials) {
        super(credentials);
    }

    @Override
    public void putObject(String bucketName, StorageObject object) {
        String key = object.getName();
        String host = System.getProperty(BASE_URL_PROPERTY, ConfigManager.getInstance().getHostName());
        HttpPut put = new HttpPut(host + "/" + bucketName + "/" + key);
        put.addHeader("Content-Type", object.getContentType());
        authorizeHttpRequest(put, ServicePointEnum.PUT_OBJECT, bucketName, key);
        put.setEntity(new UploadEntity(object));
        try {
            HttpResponse response = httpClient.execute(put);
            int status = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (status / 100 != 2) {
                throw new ServiceException(status, errorCode(status, body), body);
            }
        } catch (IOException e) {
            throw new ServiceException(e);
        }
    }

    /** The object's address; {@code expires} 0 asks for a link that does not expire. */
    @Override
    public String createOutLink(String bucketName, String objectKey, long expires) {
        return ConfigManager.getInstance().getHostName() + "/" + bucketName + "/" + objectKey;
    }

    /** The "code" of a JSON error body, else the HTTP status. */
    private static String errorCode(int status, String body) {
        try {
            return new JSONObject(body).getString("code");
        } catch (JSONException e) {
            return String.valueOf(status);
        }
    }

    /** The object's file, written in chunks with the bytes sent so far told to its listener. */
    private static class UploadEntity extends AbstractHttpEntity {
        private final StorageObject object;

        UploadEntity(StorageObject object) {
            this.object = object;
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public long getContentLength() {
            return object.getContentLength();
        }

        @Override
        public InputStream getContent() throws IOException {
            return new FileInputStream(object.getFile());
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            OnFileUploadListener listener = object.getOnFileUploadListener();
            byte[] buffer = new byte[8192];
            long sent = 0;
            try (InputStream in = getContent()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    if (object.isCancelFileUploadFlag() || isCancelUploadFile) {
                        if (listener != null) {
                            listener.onStop();
                        }
                        throw new IOException("upload cancelled");
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onProgress(sent);
                    }
                }
            }
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }
}
