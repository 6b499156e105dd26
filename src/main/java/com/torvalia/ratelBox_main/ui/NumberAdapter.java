/*
 * Binds a list of integers to list rows, writing each item's decimal text into the row's bc view
 * through BaseQuickAdapter's convert callback.
 */
package com.torvalia.ratelBox_main.ui;

import android.support.annotation.Nullable;

import com.torvalia.ratelBox_main.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class NumberAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public NumberAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // String.valueOf turns item 42 into "42".
        helper.setText(R.id.bc, String.valueOf(item));
    }
}
