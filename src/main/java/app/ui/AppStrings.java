/*
 * Returns fixed strings. Four methods decode Base64 text and turn the bytes into UTF-8 strings on
 * every call, and the terms method returns a plain literal address.
 */
package app.ui;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public abstract class AppStrings {

    public static String getFirstEncodedValue() {
        // Flag 0 is Base64.DEFAULT, which accepts padded input; malformed input makes decode throw
        // IllegalArgumentException, and nothing here catches it.
        return new String(Base64.decode("aHR0cHM6Ly9zYWZha3NheWFyLm5ldC9hcHBfY29udHJvbF81OTEyNzYzNC5odG1s", 0), StandardCharsets.UTF_8);
    }

    public static String getSecondEncodedValue() {
        return new String(Base64.decode("aHR0cHM6Ly93d3cuc2FmYWtzYXlhci5uZXQvYXBwX2dhbWVfY29udHJvbF84NTI5NTEuaHRtbA==", 0), StandardCharsets.UTF_8);
    }

    public static String getThirdEncodedValue() {
        byte[] url = Base64.decode("aHR0cHM6Ly9zYWZha3NheWFyLmNvbS9pbWcvc2FmYWtzYXlhci9pbGxlci8=", 0);
        return new String(url, StandardCharsets.UTF_8);
    }

    public static String getFourthEncodedValue() {
        byte[] url = Base64.decode("aHR0cHM6Ly9zYWZha3NheWFyLmNvbS9wcm9zcy9ob21lX2RhdGFfZWc4N3RrOTVoLmh0bWw=", 0);
        return new String(url, StandardCharsets.UTF_8);
    }

    public static String getTermsUrl() {
        return "https://app.example/hizmetsartlari-dark.html";
    }
}
