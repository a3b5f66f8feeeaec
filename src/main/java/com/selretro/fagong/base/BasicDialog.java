package com.selretro.fagong.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Dialog built from the layout getView() names. The constructor inflates it, sets it as the
 * content and hands it to reader(), so subclasses can bind their views before show().
 * Java, so that reader() accepts both (Context, View) and (Context?, View?) overrides.
 */
public abstract class BasicDialog extends Dialog {

    public BasicDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(getView(), null);
        setContentView(view);
        reader(context, view);
    }

    /**
     * Binds the views of the inflated layout; called once, from the constructor.
     */
    public abstract void reader(Context context, View view);

    /**
     * The layout resource id of the dialog.
     */
    public abstract int getView();
}
