/*
 * Holds a tab strip, a view pager, an app bar and an action button, plus a visible flag. The flag
 * is set through the abstract setVisible. The subclass decides how the flag affects the tab and
 * button views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public abstract class TabsBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final AppBarLayout appBar;
    protected boolean visible;

    protected TabsBinding(Object bindingComponent, View root, int localFieldCount, AppBarLayout appBarLayout, Button button, TabLayout tabLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBarLayout;
        this.actionButton = button;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setVisible(boolean visible);
}
