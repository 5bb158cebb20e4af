package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BRVAH's BaseQuickAdapter: a RecyclerView adapter over a list. Each row is inflated
 * from the layout given to the constructor and filled by convert(). The holder is made from the
 * adapter's K type argument (e.g. MyBaseViewHolder), which needs a public (View) constructor.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Load animation: rows fade in the first time they appear.
     */
    public static final int ALPHAIN = 0x00000001;

    /**
     * Context of the RecyclerView, set when the first row is created.
     */
    protected Context mContext;
    protected List<T> mData;
    private int mLayoutResId;

    private OnItemClickListener mOnItemClickListener;
    private SpanSizeLookup mSpanSizeLookup;
    private int mAnimationType;
    private int mLastAnimatedPosition = -1;

    /**
     * A null list is replaced by an empty one.
     */
    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /**
     * Fills one row. helper holds the row's views, item is the list entry at that position.
     */
    protected abstract void convert(K helper, T item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Layout of rows with this view type. The single-layout adapter has only one.
     */
    int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(getLayoutResId(viewType), parent, false);
        return createViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, pos);
                    }
                }
            });
        }
        convert(holder, mData.get(position));
    }

    /**
     * Builds the holder class named by K. Falls back to BaseViewHolder when K cannot be found or
     * has no usable (View) constructor.
     */
    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        Class<?> holderClass = findHolderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (K) constructor.newInstance(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (K) new BaseViewHolder(view);
    }

    /**
     * Walks up from the concrete adapter class to the first type argument that is a
     * BaseViewHolder class.
     */
    private Class<?> findHolderClass() {
        Class<?> c = getClass();
        while (c != null && c != BaseQuickAdapter.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
            c = c.getSuperclass();
        }
        return null;
    }

    /**
     * With ALPHAIN, a row fades in the first time its position comes on screen.
     */
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mAnimationType == ALPHAIN && position > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = position;
        }
    }

    /**
     * Only ALPHAIN has an effect.
     */
    public void openLoadAnimation(int animationType) {
        this.mAnimationType = animationType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Takes effect when the adapter is set on a RecyclerView that already has a
     * GridLayoutManager.
     */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(gridManager, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
