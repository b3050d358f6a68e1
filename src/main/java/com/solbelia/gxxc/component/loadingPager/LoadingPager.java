/*
 * Concrete BaseLoadingPager that forwards all three constructors to the base class and supplies
 * the three state-view factories.
 */
package com.solbelia.gxxc.component.loadingPager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class LoadingPager extends BaseLoadingPager {
    public LoadingPager(@NonNull Context context) {
        super(context);
    }

    public LoadingPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These factories run from the base constructor during construction; each one here returns
     * null as the view for its state, and that result is what the base class adds as a child.
     */
    @Override
    View createLoadingPager(LayoutInflater mInflater) {
        return null;
    }

    @Override
    View createErrorPager(LayoutInflater mInflater) {
        return null;
    }

    @Override
    View createEmptyPager(LayoutInflater mInflater) {
        return null;
    }
}
