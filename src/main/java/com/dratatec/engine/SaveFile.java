package com.dratatec.engine;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One string kept in a file of the app's private storage, AES-encrypted with a key derived from
 * the given key string, so the file is not plain text.
 */
public class SaveFile {

    private final File file;
    private final SecretKeySpec key;

    public SaveFile(Context context, String fileName, String key) {
        this.file = new File(context.getFilesDir(), fileName);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored string, or "" when nothing is stored or the file cannot be read with this key. */
    public synchronized String read() {
        if (!file.exists()) {
            return "";
        }
        try {
            byte[] data = Files.readAllBytes(file.toPath());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("SaveFile", "cannot read " + file + ": " + e);
            return "";
        }
    }

    /** Replaces the stored string; may be called from any thread. */
    public synchronized void write(String text) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            out.write(iv);
            out.write(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.e("SaveFile", "cannot write " + file + ": " + e);
        }
    }
}
