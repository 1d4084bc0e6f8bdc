package misavia.com.aeps_lib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the AEPS library: the encryption of the header and body the host app hands to
 * AepsHome, and the dialogs the AEPS screens show.
 */
public class Utility {
    private static Utility instance;

    public static synchronized Utility getInstance() {
        if (instance == null) instance = new Utility();
        return instance;
    }

    public String encryptHeader(String json, String key) {
        return encrypt(json, key);
    }

    public String encryptBody(String json, String key) {
        return encrypt(json, key);
    }

    /**
     * AES-256/CBC/PKCS5 with the SHA-256 of the key string as key; Base64 (no line breaks) of the
     * random 16-byte IV followed by the cipher text. The AEPS service decrypts it with the same key.
     */
    private static String encrypt(String plain, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AEPS encryption failed", e);
        }
    }

    public static String getCurrentTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static void showMessageDialogue(Context context, String message, String title) {
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A message with an OK button; with finish, OK also closes the activity. */
    public static void displayFinishAlert(Activity activity, String message, boolean finish) {
        if (activity == null) return;
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(!finish)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (finish) activity.finish();
                })
                .show();
    }

    public static ProgressDialog getProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.aeps_please_wait));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /** Opens the mail app with an error report addressed to the AEPS support desk. */
    public static void sendReportEmail(Context context, String subject, String report) {
        if (context == null) return;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.aeps_report_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "AEPS error report: " + subject);
        intent.putExtra(Intent.EXTRA_TEXT, report);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, report, Toast.LENGTH_LONG).show();
        }
    }
}
