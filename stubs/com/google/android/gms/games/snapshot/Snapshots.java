// Stand-in for Play Games' saved games, with no Play services: each snapshot is a file in the app's
// private storage (files/snapshots/<name>), so a save can be opened, written, committed and read
// back. Calls need a connected client, as the real ones do. The picker is a plain intent.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;

public class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    private static final Status SIGN_IN_REQUIRED = new Status(4, "SIGN_IN_REQUIRED");

    public static class OpenSnapshotResult implements Result {
        private final Status status;
        private final Snapshot snapshot;

        OpenSnapshotResult(Status status, Snapshot snapshot) {
            this.status = status;
            this.snapshot = snapshot;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }

    public static class CommitSnapshotResult implements Result {
        private final Status status;

        CommitSnapshotResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient client, String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT");
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String fileName, boolean createIfNotFound) {
        if (!client.isConnected()) {
            return new PendingResult<>(new OpenSnapshotResult(SIGN_IN_REQUIRED, null));
        }
        File file = new File(new File(client.getContext().getFilesDir(), "snapshots"), fileName);
        if (!file.exists() && !createIfNotFound) {
            return new PendingResult<>(new OpenSnapshotResult(new Status(4000, "SNAPSHOT_NOT_FOUND"), null));
        }
        return new PendingResult<>(new OpenSnapshotResult(Status.SUCCESS, new Snapshot(new SnapshotContents(file))));
    }

    /** Closes an opened snapshot; what was written to it and not committed is dropped with it. */
    public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        if (!client.isConnected()) {
            return new PendingResult<>(new CommitSnapshotResult(SIGN_IN_REQUIRED));
        }
        try {
            snapshot.getSnapshotContents().commit();
            return new PendingResult<>(new CommitSnapshotResult(Status.SUCCESS));
        } catch (IOException e) {
            return new PendingResult<>(new CommitSnapshotResult(new Status(4002, "SNAPSHOT_COMMIT_FAILED " + e)));
        }
    }
}
