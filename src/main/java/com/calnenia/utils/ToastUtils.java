/*
 * Builds a Toast that shows a custom layout, and keeps the toast and its text view so the text,
 * duration and position can be set before show is called. makeText chains these steps, but it
 * passes dialogHeight as the duration and dialogWidth as the gravity that setPosition ignores, so
 * the height slot must hold SHORT or LONG.
 */
package com.calnenia.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calnenia.R;

public class ToastUtils {
    Context context;
    Toast toast;
    TextView textView;
    /**
     * 0 and 1 match the values of Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
     */
    public static final int SHORT=0;
    public static final int LONG=1;
    public ToastUtils(Context context){
        this.context = context;
        this.toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent; the text view is found inside this layout so setText can
        // change it later.
        View layout = inflater.inflate(R.layout.toast_layout, null);
         textView = (TextView) layout.findViewById(R.id.toast_text);
        toast.setView(layout);
    }


    public  void setDuration(int duration){
        toast.setDuration(duration);
    }
    public  void setText(CharSequence charSequence){
        textView.setText(charSequence);
    }
    // 总是显示在底部，gravity参数不使用
    public  void setPosition(int gravity,int xOffset,int yOffset){
        toast.setGravity(Gravity.BOTTOM, xOffset,yOffset);
    }
    public static ToastUtils makeText(Context context,
                           CharSequence insertContentStr, int dialogWidth,
                           int dialogHeight, int dialogXOffset,
                           int dialogYOffset) {
        ToastUtils toastUtils=new ToastUtils(context);
        toastUtils.setText(insertContentStr);
        // dialogHeight becomes the duration, and dialogWidth goes into the gravity parameter that
        // setPosition does not use.
        toastUtils.setDuration(dialogHeight);
        toastUtils.setPosition(dialogWidth, dialogXOffset, dialogYOffset);

        return toastUtils;
    }

    public void show(){
        toast.show();
    }


}
