/*
 * Turns a JSON request into xUtils request parameters whose body is RSA-encrypted with AppConfig's
 * public key, then Base64-encoded on a single line.
 */
package com.torvalia.ratelBox_main.crypto;

import android.util.Base64;

import org.xutils.http.RequestParams;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    /**
     * A POST to url whose body is the JSON encrypted with the service's public key, in Base64.
     */
    public static RequestParams buildRequestParams(String url, String json) {
        RequestParams params = new RequestParams(url);
        try {
            // With PKCS#1 v1.5 padding and one doFinal, the plain text may be at most the key's
            // length in bytes minus 11; longer JSON makes doFinal throw.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(AppConfig.PUBLIC_KEY, Base64.DEFAULT))));
            params.setBodyContent(Base64.encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // Any key or cipher failure becomes an unchecked exception, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return params;
    }
}
