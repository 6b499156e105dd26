package com.torvalia.ratelBox_main.crypto;

public class AppConfig {

    // The service's RSA public key (X.509, Base64); requests are encrypted with it.
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAm8PaMAvkd5X1AY5L6M+6FVw1hKlbbE6/YyXJPbYZvXzBqCgQlD2f0tW55gxmwir1iKZvGULsTCm5/Klx1erViBsbSxvmE3aYFOgBvTGCa4xaXgciHvfpAaXdY8+3g2P2ErBgddx4hwYs9Q+oi99DD3HF2sWLBtHlIKefeh4qpc56MYQnzt3HkCubpmRQ7eWF0UBM5FPyHXYeGNg6rZMe6ip3Vd5tTZP6PuveyHRLFnTTrOKPNn13fyKRAx7rkMdPe8xQGWbPnYI2Tsn65zeiQr4qZQfSJibTCBjFKx+BrnZvoJC6vUr/F7qGRXvboZGc5l+veJil44rwPanmNmX3fwIDAQAB";

    // The format in which the device's expiry is saved and shown.
    public static String getDateFormat() {
        // Minutes on a 24-hour clock; seconds in an expiry are dropped when it is formatted.
        return "yyyy-MM-dd HH:mm";
    }
}
