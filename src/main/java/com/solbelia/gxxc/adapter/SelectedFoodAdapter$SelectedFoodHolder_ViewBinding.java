/*
 * Fills the five views of a selected-food row holder by id from its inflated row and clears them
 * on unbind. Each lookup is required and typed, so a missing or mismatched view stops construction
 * with an error naming the field.
 */
package com.solbelia.gxxc.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;

public class SelectedFoodAdapter$SelectedFoodHolder_ViewBinding implements Unbinder {
    private SelectedFoodAdapter.SelectedFoodHolder target;

    @UiThread
    public SelectedFoodAdapter$SelectedFoodHolder_ViewBinding(
            SelectedFoodAdapter.SelectedFoodHolder target, View source) {
        this.target = target;

        target.tvFoodName = Utils.findRequiredViewAsType(source, R.id.tv_food_name, "field 'tvFoodName'", TextView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
        target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
        target.imgReduce = Utils.findRequiredViewAsType(source, R.id.img_reduce, "field 'imgReduce'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedFoodAdapter.SelectedFoodHolder target = this.target;
        // Fails on a second call, because the null target also marks the bindings as cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the holder's view references so they no longer point at the row.
        target.tvFoodName = null;
        target.imgAdd = null;
        target.tvSum = null;
        target.imgReduce = null;
        target.tvPrice = null;
    }
}
