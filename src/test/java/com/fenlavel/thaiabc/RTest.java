/*
 * Builds the app's resource package with aapt through a shell, then checks that the badging output
 * carries BuildConfig's version code and name, and that the resource dump lists every field of
 * each nested R class.
 */
package com.fenlavel.thaiabc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RTest {
    @Test
    public void packsManifestAndEveryIdOfR() throws Exception {
        // Standard error is merged into the output, so aapt failures show up in the failure
        // message, which is the dump itself.
        String dump = new String(new ProcessBuilder("sh", "-c", "aapt package -f -M src/main/AndroidManifest.xml"
                + " -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_"
                + " && aapt dump badging target/app.ap_ && aapt dump resources target/app.ap_")
                .redirectErrorStream(true).start().getInputStream().readAllBytes());
        assertTrue(dump, dump.contains("versionCode='" + BuildConfig.VERSION_CODE + "' versionName='"
                + BuildConfig.VERSION_NAME + "'"));
        for (Class<?> type : R.class.getClasses()) {
            for (var field : type.getFields()) {
                // R turns dots in style names into underscores, so they are turned back to match
                // aapt's names.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                // For example, 0x7f030001 becomes "0x7f030001 <application id>:string/<name>:",
                // zero-padded to eight hex digits.
                String entry = String.format("0x%08x %s:%s/%s:", field.getInt(null), BuildConfig.APPLICATION_ID,
                        type.getSimpleName(), name);
                assertTrue(entry, dump.contains(entry));
            }
        }
    }
}
