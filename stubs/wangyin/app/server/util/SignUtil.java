// Stand-in for the JD (Wangyin) merchant signing utility: it is not available here. signString
// lists an object's fields as sorted "name=value" pairs joined by '&' (leaving out the named and
// empty ones); sign makes an HMAC-SHA256 of the data with the key.
package wangyin.app.server.util;

import java.lang.reflect.Field;
import java.util.List;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtil {

    public static String signString(Object object, List<String> excluded) throws IllegalAccessException {
        TreeMap<String, String> pairs = new TreeMap<String, String>();
        for (Field field : object.getClass().getDeclaredFields()) {
            Object value;
            field.setAccessible(true);
            value = field.get(object);
            if (!excluded.contains(field.getName()) && value != null && value.toString().length() > 0) {
                pairs.put(field.getName(), value.toString());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : pairs.keySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(name).append('=').append(pairs.get(name));
        }
        return sb.toString();
    }

    public static byte[] sign(byte[] data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return mac.doFinal(data);
    }
}
