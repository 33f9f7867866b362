/*
 * Declares the binding for the activity_recently_view layout: final references to the app bar,
 * toolbar, swipe-refresh container and list, plus one bindable RecentlyViewModel variable. Every
 * static inflate and bind method goes through ViewDataBinding's internals with this layout id. The
 * concrete subclass created there fills the view fields and implements the variable setter.
 */
package com.ralnetor.smaterrparent.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnetor.smaterrparent.R;
import com.ralnetor.smaterrparent.models.RecentlyViewModel;

public abstract class ActivityRecentlyViewBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recentlyViewRV;

  @NonNull
  public final Toolbar recentlyViewToolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRecent;

  /**
   * Holds the variable passed to setRecentlyView; getRecentlyView returns it unchanged, and it
   * stays null until it is set.
   */
  @Bindable
  protected RecentlyViewModel mRecentlyView;

  protected ActivityRecentlyViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, RecyclerView recentlyViewRV, Toolbar recentlyViewToolbar,
      SwipeRefreshLayout swipeRecent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.recentlyViewRV = recentlyViewRV;
    this.recentlyViewToolbar = recentlyViewToolbar;
    this.swipeRecent = swipeRecent;
  }

  public abstract void setRecentlyView(@Nullable RecentlyViewModel recentlyView);

  @Nullable
  public RecentlyViewModel getRecentlyView() {
    return mRecentlyView;
  }

  @NonNull
  public static ActivityRecentlyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The short overloads supply DataBindingUtil's default component and call the overloads that
    // take a component, so all inflation reaches inflateInternal with the same layout id.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRecentlyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRecentlyViewBinding>inflateInternal(inflater, R.layout.activity_recently_view, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRecentlyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityRecentlyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, which leaves attaching the root view to the
    // caller.
    return ViewDataBinding.<ActivityRecentlyViewBinding>inflateInternal(inflater, R.layout.activity_recently_view, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one, using the
   * default component.
   */
  public static ActivityRecentlyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRecentlyViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityRecentlyViewBinding)bind(component, view, R.layout.activity_recently_view);
  }
}
