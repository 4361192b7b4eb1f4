package messaging;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

// An intent being processed, completed when done.
public final class IntentTask {
    public final Intent intent;
    public final CompletableFuture completion = new CompletableFuture();

    public IntentTask(Intent intent) {
        this.intent = intent;
    }
}
