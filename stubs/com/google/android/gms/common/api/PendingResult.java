// Stand-in for Play services' PendingResult. The local calls finish at once, so the result is
// already there; then() hands it to the transform on the calling thread (the real one runs
// transforms on a worker thread too).
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public <S extends Result> void then(ResultTransform<? super R, ? extends S> transform) {
        if (result.getStatus().isSuccess()) {
            transform.onSuccess(result);
        } else {
            transform.onFailure(result.getStatus());
        }
    }
}
