/*
 * Shows customer-service contact details in a fragment. onCreateView inflates the layout, binds
 * the two text views and the close button, and then starts a load through ServiceInfoProviderImpl.
 * The provider reports back through onInfo, which fills in the QQ and notice text. The close
 * button finishes the whole hosting activity.
 */
package com.weltenor.sdk.multisdk.model.account.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.internal.listener.InfoListener;
import com.weltenor.sdk.multisdk.internal.user.model.ServiceInfoProviderImpl;

/**
 * 客服中心Fragment
 */
public class ServiceFragment extends Fragment implements InfoListener {

    private TextView qqText;
    private TextView noticeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the view that onCreateView returns.
        View v = inflater.inflate(ResourceUtil.getResId("weltenor_service_fragment", "layout", getActivity()), container, false);
        qqText = v.findViewById(ResourceUtil.getResId("weltenor_service_qq", "id", getActivity()));
        noticeText = v.findViewById(ResourceUtil.getResId("weltenor_service_ment", "id", getActivity()));
        bindCloseButton(v);
        // The load starts only after qqText and noticeText are assigned, because onInfo writes to
        // them.
        loadServiceInfo();
        return v;
    }

    private void loadServiceInfo() {
        // A new provider is created each time the view is created, with this fragment as its
        // listener.
        new ServiceInfoProviderImpl(this).loadServiceInfo(getActivity());
    }

    private void bindCloseButton(View v) {
        v.findViewById(ResourceUtil.getResId("weltenor_service_close", "id", getActivity())).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onInfo(String qq, String notice) {
        this.qqText.setText(qq);
        this.noticeText.setText(notice);
    }
}
