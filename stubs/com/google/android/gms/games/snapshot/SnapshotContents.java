// Stand-in for Play Games' SnapshotContents: the bytes of a saved game kept as a file. Written bytes
// reach the file when the snapshot is committed.
package com.google.android.gms.games.snapshot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SnapshotContents {
    private final File file;
    private byte[] written;

    SnapshotContents(File file) {
        this.file = file;
    }

    public boolean writeBytes(byte[] content) {
        written = content.clone();
        return true;
    }

    public byte[] readFully() throws IOException {
        if (written != null) {
            return written.clone();
        }
        if (!file.exists()) {
            return new byte[0];
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    void commit() throws IOException {
        if (written == null) {
            return;
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(written);
        }
    }
}
