/*
 * Shows a fixed 140 by 69 dp popup holding one image, used as the drop target at the bottom of the
 * screen while the floating button is dragged. getInstance builds one shared popup lazily; showAt
 * and dismissPopup return without acting when that shared instance is gone or the popup is already
 * in the requested state.
 */
package com.weltenor.sdk.floating;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.weltenor.sdk.utils.ResourceUtil;

public class BottomDeletePopup extends PopupWindow {

    private Context context;
    private View contentView;

    public BottomDeletePopup(Context context) {
        this.context = context;
        setWidth(DensityUtil.dp2px(context, 140));
        setHeight(DensityUtil.dp2px(context, 69));
        setTouchable(true);
        // The popup is not closed by touches outside it, so it stays up for the whole drag until
        // dismissPopup is called.
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the shared reference here makes the next getInstance call build a fresh
                // popup after each dismissal.
                instance = null;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Lets the window reach past the screen bounds instead of being clipped, since showAt
            // places it flush with the bottom edge.
            setClippingEnabled(false);
        }
        contentView = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId(
                "weltenor_float_bottom_delete_layout", "layout", context), null);

        setContentView(contentView);
        setupImage();
    }


    private void setupImage() {
        ImageView iv = contentView.findViewById(ResourceUtil.getResourceId("weltenor_floating_bottom_iv", "id", context));
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // The image view gets the same 140 by 69 dp as the window, so the picture fills the whole
        // popup.
        params.width = DensityUtil.dp2px(context, 140);
        params.height = DensityUtil.dp2px(context, 69);
        iv.setLayoutParams(params);

        iv.setImageResource(ResourceUtil.getResourceId("weltenor_floating_bottom","drawable", context));
    }

    private static BottomDeletePopup instance;

    public static BottomDeletePopup getInstance(Context context) {
        if (instance == null) {
            synchronized (BottomDeletePopup.class) {
                if (instance == null) {
                    instance = new BottomDeletePopup(context);
                }
            }
        }
        return instance;
    }

    public void dismissPopup() {
        if (instance == null || !isShowing()) {
            return;
        }
        dismiss();
    }

    public void showAt(View v, int x, int y) {
        if (instance == null || isShowing()) {
            return;
        }
        // x and y are offsets from the top-start corner; FloatingView passes a horizontally
        // centred x and a y of screen height minus popup height.
        showAtLocation(v, Gravity.TOP | Gravity.START, x, y);
    }
}
