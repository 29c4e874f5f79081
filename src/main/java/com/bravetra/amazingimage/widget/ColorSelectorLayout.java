/*
 * A panel view that inflates the colour selector layout into itself and shows a horizontal list
 * driven by a ColorSelectorAdapter, plus cancel and confirm buttons whose click handlers the owner
 * supplies. The owner's swatch listener, the preselected position and dispose are passed straight
 * through to the adapter.
 */
package com.bravetra.amazingimage.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bravetra.amazingimage.R;
import com.bravetra.amazingimage.activity.SysConfig;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class ColorSelectorLayout extends FrameLayout{
    private RecyclerView color_list_view;
    private FrameLayout btn_color_cancle;
    private FrameLayout btn_color_enter;
    private FrameLayout root_layout;
    private int selectedColor;
    private LinearLayoutManager layoutManager;
    private ColorSelectorAdapter adapter;

    public ColorSelectorLayout(Context context) {
        super(context);
        // The adapter must exist before initUI, which attaches it to the list.
        adapter=new ColorSelectorAdapter(context);
        initUI();
    }

    private void initUI(){
        LayoutInflater layoutInflater
                = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view lets the findViewById calls below find the inflated children.
        layoutInflater.inflate(R.layout.layout_color_selector, this,true);

        root_layout= (FrameLayout) findViewById(R.id.root_layout);
        color_list_view= (RecyclerView) findViewById(R.id.color_list_view);
        btn_color_cancle= (FrameLayout) findViewById(R.id.btn_color_cancel);
        btn_color_enter= (FrameLayout) findViewById(R.id.btn_color_enter);

        // Ripple backgrounds are applied only from Lollipop on; older versions keep whatever
        // background the layout gives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            btn_color_cancle.setBackgroundResource(R.drawable.ripple_bg);
            btn_color_enter.setBackgroundResource(R.drawable.ripple_bg);
        }

        layoutManager=new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        color_list_view.setLayoutManager(layoutManager);
        color_list_view.setAdapter(adapter);
        if(SysConfig.isMinScreen()) {
            // On small screens the panel height is forced to 125dp. The cast expects root_layout
            // to sit inside a FrameLayout.
            LayoutParams p= (LayoutParams) root_layout.getLayoutParams();
            p.height=ScreenInfoUtil.dip2px(getContext(),125);
            root_layout.setLayoutParams(p);
        }

    }

    public void setBtn_color_enter(OnClickListener click) {
        btn_color_enter.setOnClickListener(click);
    }

    public void setBtn_color_cancle(OnClickListener click) {
        btn_color_cancle.setOnClickListener(click);
    }

    public void dispose(){
        adapter.dispose();
    }

    public void setBgFromColor(ColorSelectorAdapter.ColorSelectedItemClickListener l){
        if(adapter!=null){
            adapter.setColorSelectedItemClickListener(l);
        }
    }

    public void setSelected(int pos) {
        // Marks pos as selected without calling the swatch listener, because only a tap calls it.
        adapter.selectItem(pos);
    }
}
