/*
 * Binds each EntityCarInfo in the adapter's data to one effective_item row; BaseQuickAdapter
 * inflates the rows and calls convert once per row, which fills three text views.
 */
package com.calnenia.adapter;

import com.calnenia.R;
import com.calnenia.pro808.entity.EntityCarInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Vehicles whose service has expired: plate, device number and the expiry date (remark).
 */
public class EffectiveAdapter extends BaseQuickAdapter<EntityCarInfo, BaseViewHolder> {

    public EffectiveAdapter() {
        // Row layout handed to BaseQuickAdapter, which inflates it for each holder.
        super(R.layout.effective_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntityCarInfo item) {
        helper.setText(R.id.effective_item_plate, item.getVehicleColor());
        helper.setText(R.id.effective_item_dev_no, item.getDeviceNo());
        helper.setText(R.id.effective_item_date, item.getRemark());
    }
}
