// Stand-in for an emoji2 internal that the library doesn't expose:
// the runnable that loads the emoji metadata, handed on to emoji2's own background loader.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import W0.AdFlagsInitializer;

public final class MetadataLoadRunnable implements Runnable {
    public final AdFlagsInitializer loader;
    public final EmojiCompat.MetadataRepoLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public MetadataLoadRunnable(AdFlagsInitializer loader, EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.loader = loader;
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void run() {
        new EmojiCompatInitializer.BackgroundDefaultLoader(loader.appContext).doLoad(callback, executor);
    }
}
