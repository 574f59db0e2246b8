package app.billing;

import android.media.MediaPlayer;
import kotlin.jvm.internal.Intrinsics;

/** Queues a follow-up task on {@link #bridge}'s runner once a sound has finished playing. */
public final class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
	public final BillingBridge bridge;

	public SoundCompletionListener(BillingBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		Intrinsics.checkNotNullParameter(bridge, "this$0");
		Intrinsics.checkNotNullParameter(mediaPlayer, "mediaPlayer");
		BridgeTask task = new BridgeTask(mediaPlayer, 14, bridge);
		bridge.worker.runWhenReady(task);
	}
}
