/*
 * Sends an encrypted, gzip-compressed POST body to a URL taken from RequestType and returns the
 * decrypted response text. sendRequest encrypts the UTF-8 request with AesCipher, compresses it
 * with gzipBytes, posts it and retries on failure. It then unzips the response with gunzipStream
 * and decrypts it with the same cipher, so the server must use matching gzip and AES settings. The
 * single instance keeps the first Context it was given, and the synchronized sendRequest makes
 * requests through it run one at a time. The retry path flips the shared static
 * SdkConfig.useBackupServer, which stays flipped for later requests.
 */
package com.peldevik.sdk.common.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import com.peldevik.sdk.common.constant.RequestType;
import com.peldevik.sdk.common.constant.SdkConfig;

public class NetworkClient {

    private static NetworkClient instance;
    private Context context;

    private NetworkClient(Context c) {
        context = c;
    }

    /**
     * Only the first context passed in is kept; later calls ignore their argument.
     */
    public synchronized static NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient(context);
        }
        return instance;

    }

    /**
     * Copies the input in 1024-byte chunks. finish writes the gzip trailer, and close also closes
     * os.
     */
    public static void gzipStream(InputStream is, OutputStream os)
            throws IOException {
        GZIPOutputStream gos = new GZIPOutputStream(os);
        byte[] buf = new byte[1024];
        int len;

        while ((len = is.read(buf, 0, buf.length)) != -1) {
            gos.write(buf, 0, len);
        }

        gos.finish();
        gos.close();
    }

    /**
     * Compresses a whole array in memory by feeding it through gzipStream. The result is read from
     * bos after gzipStream has finished and closed it.
     */
    public static byte[] gzipBytes(byte[] input) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(input);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        gzipStream(bis, bos);
        byte[] result = bos.toByteArray();
        bos.flush();
        bos.close();
        bis.close();
        return result;
    }

    //解压缩
    public static byte[] gunzipStream(InputStream inputStream) {
        // Returns null for null input or for any IOException, such as data that is not gzip. The
        // input stream is always closed in the finally block, and a failure while closing is
        // ignored.
        if (inputStream == null) return null;

        try {
            GZIPInputStream gInputStream = new GZIPInputStream(inputStream);
            ByteArrayOutputStream oStream = new ByteArrayOutputStream();
            byte data[] = new byte[1024];
            int count;
            while ((count = gInputStream.read(data)) > 0) {
                oStream.write(data, 0, count);
            }
            Logger.debug("Unzip -> done");
            gInputStream.close();
            oStream.close();
            return oStream.toByteArray();

        } catch (IOException ioe) {
            Logger.errorWithTag("unzip_error",ioe.getLocalizedMessage());
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return null;
    }


    /**
     * Returns null at once for a missing HttpClient or a null or blank request. Otherwise null
     * also means every attempt failed, the thread was interrupted, or the reply could not be
     * unzipped or decrypted.
     */
    public synchronized String sendRequest(RequestType requestType, boolean isBackupRequest, String origRequestData) {
        //步骤1：获取HttpClient对象
        HttpClient httpClient = NetworkUtil.createHttpClient(context);
        if (null == httpClient || null == origRequestData
                || "".equals(origRequestData.trim())) return null;
        //步骤2：创建一个HttpPost对象
        String url = null;

        if (isBackupRequest) {
            url = requestType.getSecondaryRequestUrl();
        } else {
            url = requestType.getRequestUrl();
        }

        HttpPost httpPost = new HttpPost(url);
        httpPost.setHeader("content-type", "application/octet-stream");
        httpPost.setHeader("csd-g", "1");
        httpPost.setHeader("csd-ae", "1");
        ByteArrayEntity byteArrayEntity = null;
        try {
            // Encryption comes before compression, so the server must gunzip first and then
            // decrypt. The response side below undoes the same two steps in that order.
            byte[] encryptedRequestData = AesCipher.getInstance().encrypt(origRequestData.getBytes("utf-8"));
            byteArrayEntity = new ByteArrayEntity(
                    gzipBytes(encryptedRequestData));
            httpPost.setEntity(byteArrayEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //步骤4：使用execute方法发送HTTP Post请求，并返回HttpResponse对象
        int errorTimes = 0;
        boolean isBackupUsed = false;
        InputStream inputStream = null;
        String result = null;
        HttpResponse httpResponse = null;
        // Trace: attempts 1 and 2 fail, so errorTimes reaches 2, the server flag flips, errorTimes
        // resets, and attempts 3 and 4 go out. If the fourth also fails, the loop ends with a null
        // stream. That makes at most four posts, with a 2-second sleep after each failure except
        // the last.
        while (true) {
            try {
                httpResponse = httpClient.execute(httpPost);
                int status = httpResponse.getStatusLine().getStatusCode();
                Logger.debug("status == " + status);
                // Any status other than 200 counts the same as an exception and is retried.
                if (status == HttpStatus.SC_OK) {
                    inputStream = httpResponse.getEntity().getContent();
                    break;
                }
            } catch (Exception e) {
                // failures are retried below
            }

            errorTimes++;
            if (errorTimes == 2) {
                // isBackupUsed allows only one server switch per call.
                if (isBackupUsed) {
                    inputStream = null;
                    break;
                }
                // switch to the other server and retry once more
                if(SdkConfig.useBackupServer){
                    SdkConfig.useBackupServer = false;
                }else{
                    SdkConfig.useBackupServer = true;
                }
                isBackupUsed = true;
                if (isBackupRequest) {
                    url = requestType.getSecondaryRequestUrl();
                } else {
                    url = requestType.getRequestUrl();
                }
                try {
                    httpPost.setURI(new URI(url));
                    httpPost.setEntity(byteArrayEntity);
                    errorTimes = 0;
                } catch (URISyntaxException e) {
                    Logger.logError("------------->doRequest uri hava problem!!");
                    inputStream = null;
                    break;
                }
            }
            //sleep
            try {
                // Interrupting the sleep restores the thread's interrupt flag and returns null,
                // since result is still unset at this point.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return result;
            }
        }

        if (null != inputStream) {
            Logger.debug("start to unzip ");

            // The response is expected to be gzip data wrapping AES ciphertext. If either step
            // fails, result stays null.
            byte[] unzippedData = gunzipStream(inputStream);
            Logger.debug("start to decrypt ");
            byte[] decryptedData = null;
            if (null != unzippedData) {
                decryptedData = AesCipher.getInstance().decrypt(unzippedData, 0, unzippedData.length);
            }
            if (null != decryptedData) {
                try {
                    result = new String(decryptedData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Reads the whole stream with the platform default charset. Null input or any read error gives
     * null, and the stream is not closed here.
     */
    public String readToString(InputStream inputStream) {
        String result = null;
        byte[] readedBytes = null;
        try {
            if (inputStream != null) {
                ByteArrayOutputStream bios = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                while (true) {
                    int i = inputStream.read(b);
                    if (i == -1) {
                        readedBytes = bios.toByteArray();
                        break;
                    } else {
                        bios.write(b, 0, i);
                    }
                }
                result = new String(readedBytes);
            }
        } catch (Exception ex) {

        }
        return result;
    }
}
