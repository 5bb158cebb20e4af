/*
 * Shows one row per specification group, each with a single-choice tag strip of that group's
 * values, and records the chosen value of every row in SpeList at the row's position. Binding a
 * row records the group's first value as the default. Selecting a tag replaces the row's entry,
 * and deselecting it sets the entry to null. After each change, and when the last row binds, the
 * registered OnSpecSelectedListener is told, so the listener can read getSpeList(). The listener
 * must be set before rows bind, because both paths call it without a null check.
 */
package com.dorvalia.dailyhome.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvalia.dailyhome.R;
import com.dorvalia.dailyhome.model.event.OnSpecSelectedListener;
import com.dorvalia.dailyhome.model.response.SpecBean;
import com.dorvalia.dailyhome.model.response.SpecsModelBean;
import com.dorvalia.dailyhome.ui.view.library.FlowTagLayout;
import com.dorvalia.dailyhome.ui.view.library.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecRvAdapter extends BaseQuickAdapter<SpecsModelBean, BaseViewHolder> {
    private Context mContext;
    private String TAG = "ProductSpecRvAdapter";
    /**
     * The same list that is passed to the base adapter; its size marks which position is the last
     * row.
     */
    private List<SpecsModelBean> mData;
    /**
     * One entry per row position, holding the chosen SpecBean or null when that row has no
     * selection.
     */
    private ArrayList<SpecBean> SpeList = new ArrayList<SpecBean>();
    private OnSpecSelectedListener mSpecSelectedListener;

    public ProductSpecRvAdapter(Context context, int layoutResId, List<SpecsModelBean> data) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, SpecsModelBean bean) {
        holder.setText(R.id.tv_spec_name, bean.getSpecName());

        // Every bind puts the group's first value as the default choice at the row's position, as
        // the tags below start with the first one selected; the first bind of a row appends it.
        // getSpeValues() must not be empty, or get(0) throws.
        SpecBean mDefault = new SpecBean(bean.getSpeValues().get(0).getSpeValueId(), bean.getSpeValues().get(0).getSpeValues(), bean.getSpecId());
        if (holder.getPosition() < SpeList.size()) {
            SpeList.set(holder.getPosition(), mDefault);
        } else {
            SpeList.add(mDefault);
        }
        //得到每个标签的标签值
        final ArrayList<String> list = new ArrayList<>();
        // Values whose text is null are left out of the tags.
        for (SpecBean specBean : bean.getSpeValues()) {
            if (specBean.getSpeValues() != null) {
                list.add(specBean.getSpeValues());
            }
        }

        FlowTagLayout mFlowLayout = holder.getView(R.id.flow_layout);
        // A fresh tag adapter is made on every bind, so recycled rows never keep the tags of
        // another group.
        ProductSpecTagAdapter mAdapter = new ProductSpecTagAdapter<>(mContext);
        mFlowLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mFlowLayout.setAdapter(mAdapter);
        mFlowLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                //选中，得到规格id
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();

                    // In single-check mode there is at most one index, so SpeValues is exactly the
                    // text of the selected tag.
                    for (int index : selectedList) {
                        sb.append(parent.getAdapter().getItem(index));
                    }
                    String SpeValues = sb.toString();
                    // The selected text is matched back to a value by equal text; unlike the
                    // default entry, the entry built here takes its spec id from the value itself
                    // rather than from the group.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).equals(SpeValues)) {
                            SpecBean specBean = new SpecBean(bean.getSpeValues().get(i).getSpeValueId(), bean.getSpeValues().get(i).getSpeValues(), bean.getSpeValues().get(i).getSpecId());
                            if (SpeList.get(holder.getPosition()) == null) {
                                //还没有添加对应position的Bean
                                SpeList.set(holder.getPosition(), specBean);
                            } else {
                                SpeList.set(holder.getPosition(), specBean);
                            }
                        }
                    }
                } else {
                    // An empty or null selection means the tag was deselected, so the row's entry
                    // is cleared to null.
                    SpeList.set(holder.getPosition(), null);
                }
                // Fires on every select or deselect, whether or not any value text matched.
                mSpecSelectedListener.OnSpecChanged();

            }
        });
        // The tags are filled only after the checked mode and listener are in place.
        mAdapter.onlyAddAll(list);

        // When the last row binds, the defaults of every row bound so far are in SpeList, so the
        // listener is told once to read the initial selection.
        if (holder.getPosition() == mData.size() - 1) {
            mSpecSelectedListener.OnSpecChanged();
        }

    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it affect what
     * later binds overwrite.
     */
    public ArrayList<SpecBean> getSpeList() {
        return SpeList;
    }

    public void setOnSpecSelectedListener(OnSpecSelectedListener listener) {
        mSpecSelectedListener = listener;
    }

}
