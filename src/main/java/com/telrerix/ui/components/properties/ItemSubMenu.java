/*
 * A settings row that, when tapped, opens a configured fragment by pushing a new instance onto the
 * host activity's navigator after a 400 ms delay. Its status text can be preset from the first
 * attribute of the PropertiesItemView styleable. A fragment that implements ControllerAware
 * receives this row's controller, cast to SettingsController, before it is pushed. Any exception
 * raised while creating or pushing the fragment is reported to AppLog instead of being thrown.
 */
package com.telrerix.ui.components.properties;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import base.BaseActivity;
import base.BaseFragment;
import app.settings.view.BaseSettingsItemView;

import com.telrerix.R;
import com.telrerix.ui.fragments.settings.SettingsController;

import logging.AppLog;

public class ItemSubMenu extends BaseSettingsItemView {
    private Class<? extends BaseFragment> fragmentClass;

    public ItemSubMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void configureLayout() {
        setLayoutId(R.layout.settings_item_submenu);
    }

    public interface ControllerAware {
        void attachController(SettingsController controller);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        if (attrs != null) {
            // Index 0 of the styleable supplies the initial status text, and the array is recycled
            // once it has been read.
            TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.PropertiesItemView);
            setStatusText(styledAttrs.getString(0));
            styledAttrs.recycle();
        }
    }


    @Override
    public void onSelected() {
        postDelayed(this::openFragment, 400);
    }

    public void openFragment() {
        if (fragmentClass != null) {
            try {
                // Needs a public no-argument constructor. A failure in newInstance ends up in the
                // catch below.
                BaseFragment fragment = fragmentClass.newInstance();
                if (fragment instanceof ControllerAware) {
                    ((ControllerAware) fragment).attachController((SettingsController) getController());
                }
                ((BaseActivity)getContext()).getNavigator().push(fragment);
            } catch (Exception e) {
                AppLog.reportException(e);
            }
        }
    }

    public void setOpenFragmentClass(Class<? extends BaseFragment> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
