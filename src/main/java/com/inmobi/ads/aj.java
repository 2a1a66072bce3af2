package com.inmobi.ads;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

final class aj extends PagerAdapter implements as {

    private static final String a = aj.class.getSimpleName();

    // Are we destroyed?
    boolean b;

    // Pending runnables (that instantiate ads), so that we can cancel them if needed.
    SparseArray<Runnable> f = new SparseArray<>();

    // The ads shown by this adapter.
    private final ai c;

    // Renderer to render the ads
    ao d;

    // This handler will always work on the main thread. Used to post the rendering of the ads.
    private static Handler e = new Handler(Looper.getMainLooper());

    aj(final ai inAdList, ao inRenderer) {
        c = inAdList;
        d = inRenderer;
    }

    /**
     * Returns the position stored in the view's tag, or POSITION_NONE if there is none.
     */
    @Override
    public final int getItemPosition(final Object object) {
        Object tag = object == null ? null : ((View) object).getTag();
        return tag != null && tag instanceof Integer ? (Integer) tag : POSITION_NONE;
    }

    @Override
    public final int getCount() {
        return c.b();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object object) {
        return view.equals(object);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final ag ad = c.a(position);
        if (ad == null) {
            return null;
        }

        final ViewGroup view = d.a(container, ad);

        // Add the ad in a runnable, with a delay.
        final int delay = 50 * Math.abs(d.b - position);
        final Runnable runner = new aj$2(this, position, view, container, ad);
        // Keep the runnable, so that we can cancel it.
        f.put(position, runner);
        e.postDelayed(runner, delay);

        // Common ad setup.
        final ViewGroup.LayoutParams lp = NativeViewFactory.a(ad, container);
        view.setLayoutParams(lp);
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position,
                                  final Object object) {
        // Remove the view from the container.
        container.removeView((View) object);

        // Cancel the runnable still pending for this position, if any.
        final Runnable runnable1 = f.get(position);
        if (runnable1 != null) {
            e.removeCallbacks(runnable1);
            NativeViewFactory.class.getSimpleName();
        }

        // Hand the removed view to the renderer on the main thread.
        e.post(new Runnable() {
            @Override
            public void run() {
                d.d.a((View) object);
            }
        });
    }

    /**
     * Marks this adapter as destroyed and cancels all pending runnables.
     */
    @Override
    public final void destroy() {
        b = true;

        // Remove all pending runnable instantiations.
        final int size = f.size();
        for (int i = 0; i < size; i++) {
            final int key = f.keyAt(i);
            e.removeCallbacks(f.get(key));
        }

        f.clear();
    }

}
