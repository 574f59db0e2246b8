package app.billing;

import android.media.MediaPlayer;

/** Queues a follow-up task on {@link #bridge}'s runner once a sound has finished playing. */
public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	public final BillingBridge bridge;

	public SoundCompletionListener(BillingBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		BillingBridge bridge = this.bridge;
		I3.h_2.e(bridge, "this$0");
		I3.h_2.e(mediaPlayer, "mediaPlayer");
		A1.e_2 task = new A1.e_2(mediaPlayer, 14, bridge);
		bridge.worker.runWhenReady(task);
	}
}
