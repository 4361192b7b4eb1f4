/*
 * Each broadcast runs TaskRunner kind 14 on this receiver at once, on the receiving thread. The
 * tests show playback stops only while the shared ReceiverState is enabled.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.dispatch.TaskRunner;

// Stops playback when audio is becoming noisy.
public final class AudioReceiver extends BroadcastReceiver {
    public final ReceiverState state;
    public final ReceiverComponent component;

    public AudioReceiver(ReceiverState state, ReceiverComponent component) {
        this.state = state;
        this.component = component;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        new TaskRunner(14, this).run();
    }
}
