/*
 * Holds four view references for a share screen: a NativeAdsLayout, two TextViews and a toolbar.
 * Each is stored once by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import smarttools.bananaone.ui.widget.medium.NativeAdsLayout;

public abstract class ShareBoostBinding extends ViewDataBinding {
    public final NativeAdsLayout nativeAdsLayout;
    public final TextView boostedMessage;
    public final TextView shareFriends;
    public final Toolbar toolbar;

    /**
     * Keep this order in step with the subclass call.
     */
    protected ShareBoostBinding(Object bindingComponent, View root, int localFieldCount, NativeAdsLayout nativeAdsLayout, TextView boostedMessage, TextView shareFriends, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        // The two TextView parameters differ only by position. Swapping boostedMessage and
        // shareFriends at the call site compiles but exchanges the two labels.
        this.nativeAdsLayout = nativeAdsLayout;
        this.boostedMessage = boostedMessage;
        this.shareFriends = shareFriends;
        this.toolbar = toolbar;
    }
}
