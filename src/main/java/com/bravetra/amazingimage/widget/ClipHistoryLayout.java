package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.application.SquareQuickApplication35;

/**
 * Vertical list of the strings in SquareQuickApplication35.stringList, with a title and a back
 * button.
 */
public class ClipHistoryLayout extends FrameLayout {
    private Context mContext;
    private RecyclerView clipListView;
    private TextView txtClipTitle;
    private FrameLayout btnClipBck;
    private ClipListAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Every constructor chains to the three-argument one, so initView runs exactly once.
     */
    public ClipHistoryLayout(Context context) {
        this(context, null);
    }

    public ClipHistoryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_clip_list, this, true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        btnClipBck = (FrameLayout)findViewById(R.id.btn_clip_back);
        clipListView = (RecyclerView)findViewById(R.id.clip_list);
        txtClipTitle = (TextView)findViewById(R.id.txt_clip_title);
        txtClipTitle.setTypeface(SquareQuickApplication35.TextFont);
        clipListView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to the shared list itself. Changes to that list show only
        // when rows are bound again.
        adapter = new ClipListAdapter(mContext, SquareQuickApplication35.stringList);
        clipListView.setAdapter(adapter);
        // Ripple drawables need API 21. Older devices keep the layout's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btnClipBck.setBackgroundResource(R.drawable.ripple_bg);
        }
    }

    public void setBtnClipBckClickListener(OnClickListener listener) {
        btnClipBck.setOnClickListener(listener);
    }

    /**
     * Set this before rows can be tapped, because the adapter calls the listener without a null
     * check.
     */
    public void setClipListViewOnItemClcikListener(ClipListAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
