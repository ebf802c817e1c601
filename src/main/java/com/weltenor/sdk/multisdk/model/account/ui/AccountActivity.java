/*
 * Hosts the account center. A bottom RadioGroup switches between an account tab and a service tab,
 * and both fragments share one container where they are shown or hidden rather than replaced.
 * onCreate inflates the layout, wires the nav, creates any fragment not already captured and shows
 * the account tab first. A fill view is visible only while the service tab is showing.
 */
package com.weltenor.sdk.multisdk.model.account.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltenor.sdk.utils.ResourceUtil;
import com.weltenor.sdk.multisdk.api.BaseActivity;

public class AccountActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private Fragment accountFragment;
    private Fragment serviceFragment;
    private FragmentManager fragmentManager;
    private TextView fillView;

    /**
     * Adds the account fragment on first use, since a fragment cannot be added twice, and
     * afterwards only toggles visibility.
     */
    private void showAccountFragment(){
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fillView.setVisibility(View.GONE);
        if (!accountFragment.isAdded()) {
            transaction.hide(serviceFragment).show(accountFragment).add(ResourceUtil.getIdentifier("weltenor_main_container", "id", this), accountFragment).commit();
        } else {
            transaction.hide(serviceFragment).show(accountFragment).commit();
        }
    }

    /**
     * Captures each fragment the manager attaches, such as ones restored during super.onCreate, so
     * the null checks in onCreate keep them instead of creating second instances. Only the first
     * fragment of each type is kept.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if(accountFragment==null && childFragment instanceof AccountFragment){
            accountFragment = childFragment;
        } else if(serviceFragment==null && childFragment instanceof ServiceFragment){
            serviceFragment = childFragment;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Checked ids are compared with ids looked up by name at runtime. Any other id begins a
        // transaction that is never committed, so nothing changes.
        if (checkedId == ResourceUtil.getIdentifier("weltenor_nav_home", "id", this)) {
            fillView.setVisibility(View.GONE);
            if (!accountFragment.isAdded()) {
                transaction.hide(serviceFragment).show(accountFragment).add(ResourceUtil.getIdentifier("weltenor_main_container", "id", this), accountFragment).commit();
            } else {
                transaction.hide(serviceFragment).show(accountFragment).commit();
            }
        } else if (checkedId == ResourceUtil.getIdentifier("weltenor_nav_set", "id", this)) {
            // The fill view is shown only with the service tab and hidden again on the account
            // tab.
            fillView.setVisibility(View.VISIBLE);
            if (!serviceFragment.isAdded()) {
                transaction.hide(accountFragment).show(serviceFragment).add(ResourceUtil.getIdentifier("weltenor_main_container", "id", this), serviceFragment).commit();
            } else {
                transaction.hide(accountFragment).show(serviceFragment).commit();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ResourceUtil.getLayoutView(this, "weltenor_account_activity");
        setContentView(view);

        RadioGroup nav = view.findViewById(ResourceUtil.getIdentifier("weltenor_menu_bottom", "id", this));
        fillView = view.findViewById(ResourceUtil.getIdentifier("weltenor_account_activity_tab_fill_view", "id", this));
        nav.setOnCheckedChangeListener(this);

        // Either fragment field may already be set by onAttachFragment during super.onCreate, so
        // only a missing one is created.
        fragmentManager = getFragmentManager();
        if (accountFragment==null) {
            accountFragment = new AccountFragment();
        }

        if (serviceFragment==null) {
            serviceFragment = new ServiceFragment();
        }
        // The account tab is shown directly because no radio selection has changed yet to trigger
        // onCheckedChanged.
        showAccountFragment();
    }
}
